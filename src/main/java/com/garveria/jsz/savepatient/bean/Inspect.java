package com.garveria.jsz.savepatient.bean;

// 检查记录, 与 InspectionBean 相同
public class Inspect extends InspectionBean {
}
