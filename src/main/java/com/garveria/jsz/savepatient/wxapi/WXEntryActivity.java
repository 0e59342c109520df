/*
 * Receives results that the WeChat app sends back through the OpenSDK. The launching intent, and
 * any later one, is passed to an IWXAPI built in onCreate, which calls onReq or onResp here.
 * Requests are ignored, and only send-message responses close the activity.
 */
package com.garveria.jsz.savepatient.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evvinix.common.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns this newest intent rather than the launching
        // one.
        setIntent(intent);
        // api is set in onCreate, which always runs before onNewIntent can be delivered.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both branches close the activity only for COMMAND_SENDMESSAGE_TO_WX responses; a non-OK
        // code is logged first, and other response types leave the activity open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    finish();
                }
                break;
            default:
                if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Log.i("WXEntryActivity", ">>>errCode = " + baseResp.errCode);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }
}
