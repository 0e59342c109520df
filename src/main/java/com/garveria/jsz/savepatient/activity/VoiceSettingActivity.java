/*
 * Shows a voice on/off switch and a row that opens VoiceSkillCenterActivity. initView reads the
 * saved switch value from SharedPreferences to set the icon's selected state. Each tap flips the
 * icon, then calls setVoiceSwitch, which posts the new value to the server. The same preference
 * key is written only after a non-null reply, so the icon's selected state leads and the stored
 * value follows the server.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class VoiceSettingActivity extends BaseVoiceInteractionActivity {

    /**
     * Set in initView and used later by the click listeners and the request callback, which need
     * the activity as a Context.
     */
    private Context context;

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_voice_setting, null);
    }

    @Override
    public void initView(View root) {
        context = this;

        RelativeLayout user_help_rl = findViewById(R.id.user_help_rl);
        ImageView open_voice_iv = findViewById(R.id.open_voice_iv);

        user_help_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VoiceSkillCenterActivity.class);
                startActivity(intent);
            }
        });

        String voiceSetting = SharedPreferencesUtil.getInstance(context).getString(Constants.voiceSetting, null);
        // No saved value (null or empty) counts as on, so a first launch shows the switch
        // selected. Otherwise only "1" is on, and any other stored text, such as "0", is off.
        if (TextUtils.isEmpty(voiceSetting)) {
            open_voice_iv.setSelected(true);
        } else {
            if ("1".equals(voiceSetting)) {
                open_voice_iv.setSelected(true);
            } else {
                open_voice_iv.setSelected(false);
            }
        }

        open_voice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is flipped before the request is sent, so the new state shows at once.
                // Selected means on and sends "1"; unselected sends "0".
                if (open_voice_iv.isSelected()) {
                    open_voice_iv.setSelected(false);
                    setVoiceSwitch("0");
                } else {
                    open_voice_iv.setSelected(true);
                    setVoiceSwitch("1");
                }
            }
        });
    }

    // 提交语音开关设置，成功后保存到本地
    public void setVoiceSwitch(String voiceSetting) {
        // The token travels in the query string, patientId and the chosen value go in the JSON
        // body, and the login secret key is handed to the proxy with the request. All three come
        // from the current login info.
        String url = "module=STW&action=Patient&method=setVocieSwitch&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        params.put("voiceSetting", voiceSetting);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleResponse((JSONObject) object);
            }

            public void handleResponse(JSONObject response) {
                // A null reply leaves the stored preference as it was, even though the icon has
                // already changed.
                if (response == null) return;

                // Only "0" is stored as off; any other argument is stored as "1", which matches
                // how initView reads the key back.
                if ("0".equals(voiceSetting)) {
                    SharedPreferencesUtil.getInstance(context).putString(Constants.voiceSetting, "0");
                } else {
                    SharedPreferencesUtil.getInstance(context).putString(Constants.voiceSetting, "1");
                }
            }

            @Override
            public void error(SystemException ex) {
                // On failure the error is only logged; neither the preference nor the icon is
                // changed back.
                Log.error(this, ex);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "语音设置";
    }
}
