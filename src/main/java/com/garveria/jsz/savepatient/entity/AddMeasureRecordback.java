package com.garveria.jsz.savepatient.entity;

// 提交后的处理结果, 与 SendResult 相同
public class AddMeasureRecordback extends SendResult {
}
