/*
 * Drives the coupon screens under Robolectric with scripted backend replies: the coupon picker
 * used when paying for an order, the patient's own coupon list and the claim page. openCoupons and
 * openClaim build each screen with the intent extras its caller would pass. The tests then click
 * list rows or buttons and check the request bodies, toasts, dialogs and result intents. Each test
 * registers its replies before the screen is built, because the screens send their requests during
 * setup.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogMessage;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** CONSULT coupons: picking one for an order, my coupons, claiming one. */
public class ConsultCouponJobsTest extends AppTestBase {
    /** The coupon list as the pay screen's coupon row opens it (text consultation, 50 yuan). */
    private CouponActivity openCoupons() {
        // Three coupons cover the picker's cases for a type 1 order priced 50. cp-1 matches the
        // type and its minimum of 30 is below 50. cp-2 has scopeType 2. cp-3 matches the type but
        // needs a minimum of 100, which is above 50.
        backend.answer("STW/ConsultationOrder/getAvailableCoupon", JSONArray.parseArray("["
                + "{\"amount\":\"10.00\",\"couponId\":\"cp-1\",\"scopeType\":\"1\",\"minOrderPrice\":\"30\",\"scope\":\"图文咨询\",\"expireDate\":\"2027-01-31\"},"
                + "{\"amount\":\"20.00\",\"couponId\":\"cp-2\",\"scopeType\":\"2\",\"minOrderPrice\":\"30\",\"scope\":\"语音咨询\",\"expireDate\":\"2027-01-31\"},"
                + "{\"amount\":\"30.00\",\"couponId\":\"cp-3\",\"scopeType\":\"1\",\"minOrderPrice\":\"100\",\"scope\":\"图文咨询\",\"expireDate\":\"2027-02-28\"}]"));
        // The picker reads type and itemPrice from these extras and sends them as category and
        // orderPrice in the availability request, which the assertions below check.
        Intent intent = new Intent(app, CouponActivity.class).putExtra("type", "1").putExtra("itemPrice", "50");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        JSONObject sent = sent("STW/ConsultationOrder/getAvailableCoupon");
        assertEquals("1", sent.getString("category"));
        assertEquals("50", sent.getString("orderPrice"));
        // The request body is checked first, before settle and layout, so the check does not
        // depend on the reply. The list is then laid out so that getChildAt returns row views the
        // tests can click.
        settle();
        layout(coupons);
        return coupons;
    }

    // CONSULT-09
    @Test
    public void consult09PickACouponForTheOrder() {
        CouponActivity coupons = openCoupons();
        List<String> texts = AppTestSupport.texts(coupons);
        assertTrue(texts.toString(), texts.contains("¥10.00"));
        assertTrue(texts.contains("满30元可用"));
        assertTrue(texts.contains("有效期至2027-01-31"));
        ListView list = coupons.findViewById(R.id.activity_coupon_lv);

        // Row 0 is cp-1, which passes both the type and the price checks. The picker finishes with
        // a result holding its amount, its id and its row position, the last under the key postion
        // as spelled.
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertTrue(coupons.isFinishing());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("10.00", result.getStringExtra("message"));
        assertEquals("cp-1", result.getStringExtra("couponId"));
        assertEquals("0", result.getStringExtra("postion"));
    }

    // CONSULT-09: another service's coupon, and a coupon above the order price
    @Test
    public void consult09CouponChecks() {
        CouponActivity coupons = openCoupons();
        ListView list = coupons.findViewById(R.id.activity_coupon_lv);

        // cp-2 fails on type (2 against the order's 1) and cp-3 fails on price (a minimum of 100
        // against 50). Each shows its own toast, and neither finishes the picker.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("请选择对应类型的优惠券!", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("请选择满足条件的优惠券!", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());
    }

    // CONSULT-21
    @Test
    public void consult21MyCoupons() {
        backend.answer("STW/Coupon/getCouponList", JSONArray.parseArray(
                "[{\"amount\":\"20.50\",\"expireDate\":\"2027-03-01\",\"couponId\":7,\"minOrderPrice\":\"60\",\"scope\":\"视频咨询\"}]"));
        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        assertEquals(AppTestSupport.PATIENT, sent("STW/Coupon/getCouponList").getString("patientId"));
        settle();
        layout(mine);

        List<String> texts = AppTestSupport.texts(mine);
        // The amount 20.50 is expected as two separate texts, "20." and "50", so the row shows the
        // integer and decimal parts in different views.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("20.", "50", "满60可用", "视频咨询", "有效期至2027-03-01")));
        assertFalse(texts.contains("暂无优惠券"));
    }

    // CONSULT-21: none yet
    @Test
    public void consult21NoCouponsShowsTheEmptyView() {
        // Nothing is answered for the list request here. The empty view's text is what the test
        // expects once the request has gone out and the screen has settled.
        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        awaitRequest("STW/Coupon/getCouponList");
        settle();
        assertTrue(AppTestSupport.texts(mine).contains("暂无优惠券"));
    }

    /**
     * buttonState selects the page's mode. With 1 the phone field shows and the button works. With
     * 2 the field is gone and the button is not clickable. buttonText is only checked on screen in
     * the second case.
     */
    private GetCouponActivity openClaim(String buttonState) {
        Intent intent = new Intent(app, GetCouponActivity.class).putExtra("contentUrl", "https://app.patient-care.example/coupon/ad.html")
                .putExtra("couponPubId", "pub-3").putExtra("name", "新人券").putExtra("buttonState", buttonState).putExtra("buttonText", "已领完");
        return Robolectric.buildActivity(GetCouponActivity.class, intent).setup().get();
    }

    // CONSULT-14
    @Test
    public void consult14ClaimACouponWithAPhoneNumber() {
        backend.answer("STW/Coupon/getCoupon", JSONObject.parseObject("{\"message\":\"领取成功\"}"));
        GetCouponActivity claim = openClaim("1");
        assertEquals("https://app.patient-care.example/coupon/ad.html",
                shadowOf((WebView) claim.findViewById(R.id.advertise_WebView)).getLastLoadedUrl());
        assertTrue(AppTestSupport.texts(claim).containsAll(java.util.Arrays.asList("新人券", "领取优惠券")));

        ((EditText) claim.findViewById(R.id.phone_number_EditText)).setText("13900001111");
        // An 11-digit number passes the phone check, and the click sends the couponPubId from the
        // intent together with the typed number as mobilePhone.
        claim.findViewById(R.id.getCoupon_TextView).performClick();

        JSONObject sent = sent("STW/Coupon/getCoupon");
        assertEquals("pub-3", sent.getString("couponPubId"));
        assertEquals("13900001111", sent.getString("mobilePhone"));
        settle();
        assertEquals("领取成功", dialogMessage());
    }

    // CONSULT-14: a short phone number; a coupon that can't be claimed
    @Test
    public void consult14ClaimChecks() {
        GetCouponActivity claim = openClaim("1");
        ((EditText) claim.findViewById(R.id.phone_number_EditText)).setText("1390000");
        // Seven digits fail the phone check. A dialog shows and no claim request goes out.
        claim.findViewById(R.id.getCoupon_TextView).performClick();
        assertEquals("请输入正确的手机号码！", dialogMessage());

        GetCouponActivity closed = openClaim("2");
        assertEquals(View.GONE, closed.findViewById(R.id.phoneNumber_LL).getVisibility());
        assertFalse(closed.findViewById(R.id.getCoupon_TextView).isClickable());
        assertTrue(AppTestSupport.texts(closed).contains("已领完"));
        // settle runs before the null check, so a claim request still pending from either screen
        // would be caught.
        settle();
        assertNull(backend.lastRequest("STW/Coupon/getCoupon"));
    }
}
