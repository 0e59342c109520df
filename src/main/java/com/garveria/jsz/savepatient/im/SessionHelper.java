/*
 * Sets up this app's custom chat messages in two steps. First, a parser is registered with the
 * message service, so the attachment text of an incoming or stored custom message becomes one of
 * the attachment classes. Then each of twenty attachment classes is paired with the view holder
 * class that the UIKit message list uses to draw it as a card. A pair only takes effect if the
 * parser yields an object of exactly that class, so a new card type needs both a case in
 * CustomAttachParser and a pair in registerViewHolders.
 */
package com.garveria.jsz.savepatient.im;

import com.garveria.jsz.savepatient.im.imutils.AppointmentAttachment;
import com.garveria.jsz.savepatient.im.imutils.AppointmentSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.savepatient.im.imutils.ApplyForRelateDoctorHelper;
import com.garveria.jsz.savepatient.im.imutils.BuyGuessAttachment;
import com.garveria.jsz.savepatient.im.imutils.BuyMedicineHelper;
import com.garveria.jsz.savepatient.im.imutils.BuyMedicineManagerAttachment;
import com.garveria.jsz.savepatient.im.imutils.BuySessionHelper;
import com.garveria.jsz.savepatient.im.imutils.ChronicDiseaseAttachment;
import com.garveria.jsz.savepatient.im.imutils.ChronicDiseaseHelper;
import com.garveria.jsz.savepatient.im.imutils.ComeAppointmentAttachment;
import com.garveria.jsz.savepatient.im.imutils.ComeAppointmentSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.CustomAttachParser;
import com.garveria.jsz.savepatient.im.imutils.CustomGuessAttachment;
import com.garveria.jsz.savepatient.im.imutils.CustomIntegralAttachment;
import com.garveria.jsz.savepatient.im.imutils.CustomIntegralSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.CustomSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.FDAttachment;
import com.garveria.jsz.savepatient.im.imutils.FDSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.FHAttachment;
import com.garveria.jsz.savepatient.im.imutils.FHSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.OpenInspectionAttachment;
import com.garveria.jsz.savepatient.im.imutils.OpenInspectionSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.PackageServiceAttachment;
import com.garveria.jsz.savepatient.im.imutils.PackageServiceHelper;
import com.garveria.jsz.savepatient.im.imutils.PreApplicationAttachment;
import com.garveria.jsz.savepatient.im.imutils.PrescribingApplicationHelper;
import com.garveria.jsz.savepatient.im.imutils.QuestionnaireAttachment;
import com.garveria.jsz.savepatient.im.imutils.QuestionnaireHelper;
import com.garveria.jsz.savepatient.im.imutils.RecommendedAttachment;
import com.garveria.jsz.savepatient.im.imutils.RecommendedPackageHelper;
import com.garveria.jsz.savepatient.im.imutils.ReferralAttachment;
import com.garveria.jsz.savepatient.im.imutils.ReferralSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.SearchMedicalAttachment;
import com.garveria.jsz.savepatient.im.imutils.SearchMedicalHelper;
import com.garveria.jsz.savepatient.im.imutils.ShopGuessAttachment;
import com.garveria.jsz.savepatient.im.imutils.ShopSessionHelper;
import com.garveria.jsz.savepatient.im.imutils.VoiceTimeAttachment;
import com.garveria.jsz.savepatient.im.imutils.VoiceTimeHelper;
import com.garveria.jsz.savepatient.im.imutils.fghGuessAttachment;
import com.garveria.jsz.savepatient.im.imutils.fghSessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 会话相关的初始化：注册自定义消息的解析器，以及每种自定义消息卡片的显示方式。
 * Runs once at start (PatientApplication), after the SDK and the UIKit are initialised.
 */
public class SessionHelper {

    /**
     * The parser is registered before the view holders because the view holder lookup is keyed on
     * the attachment's class. That class only appears on a message once the parser has built the
     * attachment from its text.
     */
    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
    }

    /**
     * Each call maps an attachment class to a view holder class, and the UIKit creates the holder
     * itself when a message with that attachment is shown in the list. No attachment class appears
     * twice, so the order of the calls does not change which holder draws a card.
     */
    private static void registerViewHolders() {
        // Holder names do not always follow attachment names. For example, CustomGuessAttachment
        // is drawn by CustomSessionHelper and PreApplicationAttachment by
        // PrescribingApplicationHelper, so when adding or changing a pair, go by this table and
        // not by the names.
        NimUIKit.registerMsgItemViewHolder(fghGuessAttachment.class, fghSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(ShopGuessAttachment.class, ShopSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(BuyGuessAttachment.class, BuySessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(BuyMedicineManagerAttachment.class, BuyMedicineHelper.class);
        NimUIKit.registerMsgItemViewHolder(SearchMedicalAttachment.class, SearchMedicalHelper.class);
        NimUIKit.registerMsgItemViewHolder(VoiceTimeAttachment.class, VoiceTimeHelper.class);
        NimUIKit.registerMsgItemViewHolder(CustomGuessAttachment.class, CustomSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(FDAttachment.class, FDSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(FHAttachment.class, FHSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(ChronicDiseaseAttachment.class, ChronicDiseaseHelper.class);
        NimUIKit.registerMsgItemViewHolder(ComeAppointmentAttachment.class, ComeAppointmentSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(PackageServiceAttachment.class, PackageServiceHelper.class);
        NimUIKit.registerMsgItemViewHolder(CustomIntegralAttachment.class, CustomIntegralSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(RecommendedAttachment.class, RecommendedPackageHelper.class);
        NimUIKit.registerMsgItemViewHolder(PreApplicationAttachment.class, PrescribingApplicationHelper.class);
        NimUIKit.registerMsgItemViewHolder(AppointmentAttachment.class, AppointmentSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(ReferralAttachment.class, ReferralSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(QuestionnaireAttachment.class, QuestionnaireHelper.class);
        NimUIKit.registerMsgItemViewHolder(ApplyForRelateDoctorAttachment.class, ApplyForRelateDoctorHelper.class);
        // A custom attachment class with no line in this table gets no view holder of this app's
        // own.
        NimUIKit.registerMsgItemViewHolder(OpenInspectionAttachment.class, OpenInspectionSessionHelper.class);
    }
}
