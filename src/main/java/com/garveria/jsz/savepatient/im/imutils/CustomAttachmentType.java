package com.garveria.jsz.savepatient.im.imutils;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {
    /**
     * These values travel in the "type" field and are matched in CustomAttachParser's switch, so
     * each must stay unique and unchanged or stored messages parse differently.
     */
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int SHARE =5 ;
    int OpenedRedPacket = 6;
    int RedPacket = 7;
    int SHOPURL = 8;//自定义商品链接
    int BuyM = 9;//自定义购药
    int BuyMM = 10;//自定义购药管理
    int SreachMedical = 11;//问诊单

    int VoiceTime = 20;//语音时间的附件
    int findDoctor = 21;//咨询医生
    int FD = 22;//咨询人绪
    int FH = 23;//咨询机构

    int ComeAppointment =24;//服务包到院

    int findDoctorIntegral = 25;//咨询医生积分卡片


    //集简人绪 自定义消息
    int ChronicDisease = 2020;
    //服务包
    int PackageService = 31;
    //机构推荐给用户
    int Recommended = 33;
    //签约申请
    int ApplyFor = 51;

    //问卷
    int Questionnaire = 77;

    //预申告做为医生端显示的第一条消息
    int PreApp = 87;
    //预申告用户回复医生消息
    int Appointment = 88;
    //转诊
    int Referral = 99;
    //开通检查
    int OpenInspection = 100;
}
