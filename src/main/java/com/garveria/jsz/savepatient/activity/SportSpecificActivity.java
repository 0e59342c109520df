/*
 * Lists the sport types and their items fetched from the server, and returns the tapped item to
 * the caller as an activity result. onCreate sets the layout, binds llViewContent through
 * ButterKnife, reads the intentType extra, starts the request and then sets up the title bar. On
 * success, each type adds a header text view followed by one row per item, and the row whose name
 * equals intentType gets a check mark. Tapping a row packs the choice into a Bundle, sets
 * RESULT_OK and finishes; a failed request logs the error and shows a toast.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SportAllTypeBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class SportSpecificActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView rightButton;
    private TextView titleText;

    /**
     * Filled by ButterKnife.inject; every header and item row is appended to it.
     */
    @InjectView(R.id.ll_view_content)
    LinearLayout llViewContent;
    /**
     * Name of the caller's currently selected item. It is null when the extra is absent, and then
     * no row gets a check mark.
     */
    private String intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_specific);
        // Must come after setContentView so ll_view_content exists, and before readIntent, because
        // the response handler adds views to llViewContent.
        ButterKnife.inject(this);

        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        intentType = intent.getStringExtra("intentType");
        // The load is started from here so that intentType is already set when rows are compared
        // against it.
        loadActivityTypes();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightButton.setText("");
        titleText.setText("运动");

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    private void loadActivityTypes() {
        String patientId = PreferenceHelper.getInstance(getApplicationContext())
                .getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext())
                .getString(Constants.SecretKey, null);
        // Fixed module, action and method values plus the stored token; if the token preference is
        // missing, string concatenation writes the literal text null.
        String url = "module=STW&action=ActivityType&method=getActivityMetadata" + "&token="
                + PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        // secretKey travels with the query, and the reply arrives as a SportAllTypeBean array.
        ServiceServletProxy.getDefault().request(url, null, secretKey,
                new ServiceServletProxy.Callback<SportAllTypeBean[]>() {
                    @Override
                    public void success(SportAllTypeBean[] o) {
                        showActivityTypes((SportAllTypeBean[]) o);
                    }

                    public void showActivityTypes(SportAllTypeBean[] data) {
                        // A null or empty response leaves the list blank and shows no message.
                        if (data == null || data.length == 0) {
                            return;
                        }
                        for (final SportAllTypeBean bean : data) {
                            // The inflated root is itself the TextView, which is why layout is
                            // cast directly.
                            final View layout = View.inflate(SportSpecificActivity.this, R.layout.item_sport_type_title, null);
                            TextView tv_text = (TextView) layout;
                            if (bean.getActivityTypeInfo().getTypeId().equals("1")) {
                                tv_text.setText(bean.getActivityTypeInfo().getName());
                            } else if (bean.getActivityTypeInfo().getTypeId().equals("2")) {
                                tv_text.setText(bean.getActivityTypeInfo().getName());
                            } else {
                                tv_text.setText(bean.getActivityTypeInfo().getName());
                            }
                            // Each header is added before its items, so the container reads type,
                            // its items, next type, its items.
                            llViewContent.addView(layout);

                            List<SportAllTypeBean.ActivityItemListBean> itemListBeans = bean.getActivityItemList();

                            if (itemListBeans.size() > 0) {
                                for (final SportAllTypeBean.ActivityItemListBean itemListBean : itemListBeans) {
                                    final LinearLayout ll_item = (LinearLayout) View.inflate(SportSpecificActivity.this,
                                            R.layout.item_sport_type_itemm, null);
                                    TextView tv_item = (TextView) ll_item.findViewById(R.id.tv_text);
                                    ImageView iv_text = (ImageView) ll_item.findViewById(R.id.iv_right);
                                    // The match is exact and case-sensitive; comparing against a
                                    // null intentType gives false.
                                    if (itemListBean.getName().equals(intentType)) {
                                        iv_text.setVisibility(View.VISIBLE);
                                    }
                                    tv_item.setText(itemListBean.getName());
                                    ll_item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            // Under the key typeId the bundle carries the header's
                                            // displayed text, that is the type name, trimmed of
                                            // surrounding whitespace.
                                            bundle.putString("typeId", ((TextView)layout).getText().toString().trim());
                                            bundle.putString("sportName", itemListBean.getName());
                                            bundle.putString("itemId", itemListBean.getItemId());
                                            Log.e("test",((TextView)layout).getText().toString().trim() + "itemListBean.getItemId()__" + itemListBean.getName());
                                            //返回数据到上一个页面
                                            Intent intent = new Intent();
                                            intent.putExtra("bundle", bundle);
                                            // The Bundle goes back under the extra key bundle with
                                            // RESULT_OK; it reaches only a caller that started
                                            // this screen for a result.
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                    llViewContent.addView(ll_item);
                                }
                            }
                        }
                    }
                    @Override
                    public void error(SystemException ex) {
                        // The error is logged with the callback as its source, then a toast asks
                        // the user to retry later; rows already shown stay in place.
                        com.evvinix.common.Log.error(this, ex);
                        Toast.makeText(SportSpecificActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
