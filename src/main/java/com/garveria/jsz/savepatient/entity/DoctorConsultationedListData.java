package com.garveria.jsz.savepatient.entity;

import com.garveria.jsz.savepatient.bean.ConsultationBean;

// 医生的咨询服务项, 与 ConsultationBean 相同
public class DoctorConsultationedListData extends ConsultationBean {
}
