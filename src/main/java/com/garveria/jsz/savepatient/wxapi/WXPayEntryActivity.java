/*
 * Receives WeChat payment results. The launching or new intent is handed to an IWXAPI, which calls
 * onResp. A pay response becomes a PaySuccessBean posted on the default EventBus, with a long
 * toast, and the activity then closes.
 */
package com.garveria.jsz.savepatient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PaySuccessBean;
import com.evvinix.common.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 **/
public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Kept current so getIntent matches the intent just handled.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Zero is the SDK's OK code; any other value, whatever its cause, posts false.
            if (resp.errCode==0){
                EventBus.getDefault().post(new PaySuccessBean(true));
                finish();
                // Still shown after finish(), because finish only schedules the close.
                Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(this,"支付失败",Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new PaySuccessBean(false));
                finish();
            }
        }
        else {
            // Responses of any other type only show a short toast, post no event and leave the
            // activity open.
            Toast.makeText(this,"支付返回",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
