package com.garveria.jsz.savepatient.entity;

// getPatientInfo 的应答, 与 Patient 相同
public class PatientInfoData extends Patient {
}
