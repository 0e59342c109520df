/*
 * Converts the JSON envelope of a custom message into a CustomAttachment, and builds that envelope
 * for sending. parse reads the integer "type", creates the subclass mapped to it, then passes the
 * "data" object to that subclass through fromJson. packData does the reverse, and
 * CustomAttachment.toJson calls it, so both directions depend on KEY_TYPE and KEY_DATA. Types with
 * no mapped subclass, and input that throws before a subclass is created, give null instead of an
 * exception.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器，针对CustomAttachment.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Envelope key names. Every attachment's toJson goes out through packData and comes back
     * through parse, so both must use these same names.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger returns an Integer, so a missing "type" unboxes from null and throws, and
            // the catch turns that into a null result; unparseable json ends in the catch the same
            // way.
            int type = object.getInteger(KEY_TYPE);
            // Null when the envelope has no "data" key, which is what packData produces for null
            // data; fromJson then skips parsing.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                // Guess, SnapChat, Sticker, RTS, RedPacket and OpenedRedPacket (1 to 4, 6 and 7)
                // have no subclass, so they leave the switch with attachment still null.
                case CustomAttachmentType.Guess:
                    break;
                case CustomAttachmentType.SnapChat:
                    break;
                case CustomAttachmentType.Sticker:
                    break;
                case CustomAttachmentType.RTS:
                    break;
                case CustomAttachmentType.RedPacket:
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    break;
                case CustomAttachmentType.SHARE:
                    attachment = new fghGuessAttachment();
                    break;
                case CustomAttachmentType.SHOPURL:
                    attachment = new ShopGuessAttachment();
                    break;
                case CustomAttachmentType.BuyM:
                    attachment = new BuyGuessAttachment();
                    break;
                case CustomAttachmentType.BuyMM:
                    attachment = new BuyMedicineManagerAttachment();
                    break;
                case CustomAttachmentType.SreachMedical:
                    attachment = new SearchMedicalAttachment();
                    break;
                case CustomAttachmentType.VoiceTime:
                    attachment = new VoiceTimeAttachment();
                    break;
                // findDoctor (21) and findDoctorIntegral (25) map to two classes with identical
                // payloads, so the type code alone decides which class is built.
                case CustomAttachmentType.findDoctor:
                    attachment = new CustomGuessAttachment();
                    break;
                //咨询人绪
                case CustomAttachmentType.FD:
                    attachment = new FDAttachment();
                    break;
                //资询机构
                case CustomAttachmentType.FH:
                    attachment = new FHAttachment();
                    break;
                //集简人绪 自定义消息
                case CustomAttachmentType.ChronicDisease:
                    attachment = new ChronicDiseaseAttachment();
                    break;
                //服务包到院
                case CustomAttachmentType.ComeAppointment:
                    attachment = new ComeAppointmentAttachment();
                    break;
                //服务包
                case CustomAttachmentType.PackageService:
                    attachment = new PackageServiceAttachment();
                    break;
                //咨询医生积分卡片 自定义消息
                case CustomAttachmentType.findDoctorIntegral:
                    attachment = new CustomIntegralAttachment();
                    break;
                 //机构推荐给用户 自定义消息
                case CustomAttachmentType.Recommended:
                    attachment = new RecommendedAttachment();
                    break;
                 //预申告 自定义消息
                case CustomAttachmentType.PreApp:
                    attachment = new PreApplicationAttachment();
                    break;
                //预约回复预申告 自定义消息
                case CustomAttachmentType.Appointment:
                    attachment = new AppointmentAttachment();
                    break;
                //转诊
                case CustomAttachmentType.Referral:
                    attachment = new ReferralAttachment();
                    break;
                //问卷
                case CustomAttachmentType.Questionnaire:
                    attachment = new QuestionnaireAttachment();
                    break;
                //未建立医患关系时医生发送信息，点击进入医生开通服务包
                case CustomAttachmentType.ApplyFor:
                    attachment = new ApplyForRelateDoctorAttachment();
                    break;
                //开通检查
                case CustomAttachmentType.OpenInspection:
                    attachment = new OpenInspectionAttachment();
                    break;
                // Any value not listed, for example 12, returns null.
                default:
                    break;
            }

            // Only a created subclass receives the payload; fromJson itself ignores a null data
            // object.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
        }

        // If parseData throws after a subclass was created, the catch still lets this return that
        // object, with only the fields set before the failure.
        return attachment;
    }

    /**
     * For example, packData(22, d) yields a JSON string holding "type":22 and "data":d; with null
     * data the "data" key is left out.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
