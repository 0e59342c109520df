/*
 * Shows the details of one complaint about a paid consultation order. It fills the header from
 * Intent extras, then asks the server for the complaint by its id and fills the rest of the screen
 * from the reply. The reply drives everything else: the reason and description text, a
 * three-column grid of evidence images that opens a full-screen viewer, an optional rejection
 * reason, and a three-node progress timeline. How much of the timeline is highlighted depends on
 * the complaint state. onCreate must run setup in a fixed order: context, then views, then data.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ImageAppealBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class AppealDetailActivity extends AppCompatActivity {
    private ImageView overImage;
    private ImageView centerImage;
    private View endLeftView;
    private View centerLeftView;
    private View centerRightView;
    private View startRightView;
    private TextView centerHoursTv;
    private TextView centerDate;
    private TextView startHoursTv;
    private TextView startDateTv;
    private RecyclerView recyclerView;
    private AppealDetailActivity.ImageAdapter picAdapter;
    private TextView imTv;
    private TextView errorTv;
    private TextView overTitle;
    /**
     * Backing list handed to the adapter itself, so entries appended here show up after
     * notifyDataSetChanged. Its indexes match imageUrls because both are filled in the same loop.
     */
    private List<ImageAppealBean> imageList = new ArrayList<>();
    private String categoryName;
    private String createTime;
    private String state;
    private String realPrice;
    private Context context;
    private TextView consultationTv;
    private TextView orderTimeTv;
    private TextView orderStateTv;
    private String orderId;
    private TextView appealDetailTv;
    private TextView closePriceTv;
    private TextView appealExplainTv;
    private TextView rejectionDetailTv;
    private TextView appealTimeTv;
    private TextView appealTypeTv;

    private RelativeLayout orderEndLayout;
    /**
     * Plain image paths passed to the viewer activity. Index i here is the same image as position
     * i in the grid.
     */
    final ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_detail);
        StatusBarUtils.setStatusBar(this);
        // context must be set before initViews, because the GridLayoutManager and the click
        // listener use it. initViews must run before bindOrderInfo, because bindOrderInfo writes
        // into the views it looks up.
        context = this;
        initViews();
        bindOrderInfo();
    }

    private void bindOrderInfo() {
        orderId = getIntent().getStringExtra("orderId");
        String complaintId = getIntent().getStringExtra("complaintId");
        categoryName = getIntent().getStringExtra("categoryName");
        createTime = getIntent().getStringExtra("createTime");
        state = getIntent().getStringExtra("state");
        // This realPrice from the Intent is used only in the header line. The close price shown
        // later comes from the server reply's own realPrice, which shadows this field inside the
        // callback.
        realPrice = getIntent().getStringExtra("realPrice");

        // Header reads as category, a full-width space, then the price after a yuan sign.
        consultationTv.setText(categoryName + "　¥" + realPrice);
        orderTimeTv.setText("订单日期：" + createTime);
        orderStateTv.setText(state);

        // Only complaintId is sent to the server; the other extras are display-only.
        loadComplaintDetail(complaintId);
    }

    private void initViews() {
        appealTypeTv = findViewById(R.id.appealtype_tv);
        appealTimeTv = findViewById(R.id.appealtime_tv);
        rejectionDetailTv = findViewById(R.id.rejectiondetail_tv);
        // 申诉原因
        appealDetailTv = findViewById(R.id.appeal_detail_tv);
        // 申诉说明
        appealExplainTv = findViewById(R.id.appeal_explain_tv);
        closePriceTv = findViewById(R.id.close_price);
        orderEndLayout = findViewById(R.id.order_end);
        overTitle = findViewById(R.id.over_title);
        errorTv = findViewById(R.id.error_tv);
        imTv = findViewById(R.id.im_tv);

        startDateTv = findViewById(R.id.start_date);
        startHoursTv = findViewById(R.id.start_hours);
        startRightView = findViewById(R.id.start_right);

        centerDate = findViewById(R.id.center_date);
        centerHoursTv = findViewById(R.id.center_hours);
        centerLeftView = findViewById(R.id.centerleft);
        centerImage = findViewById(R.id.center);
        centerRightView = findViewById(R.id.center_right);

        endLeftView = findViewById(R.id.end_left);
        overImage = findViewById(R.id.over);



        ImageView leftButton = findViewById(R.id.iv_title_bar_left);
        TextView titlename = findViewById(R.id.tv_title_bar_text);
        TextView tv_title_bar_right = findViewById(R.id.tv_title_bar_right);
        // The title bar's right-hand text is not used on this screen, so it is hidden.
        tv_title_bar_right.setVisibility(View.GONE);
        titlename.setText("申诉详情");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        consultationTv = findViewById(R.id.consultation_tv);
        orderTimeTv = findViewById(R.id.order_time);
        orderStateTv = findViewById(R.id.order_state);
        recyclerView = findViewById(R.id.rv);
        // The adapter keeps a reference to imageList rather than a copy of its own, so the
        // response handler fills it in place.
        picAdapter = new AppealDetailActivity.ImageAdapter(R.layout.item_pic, imageList);
        recyclerView.setAdapter(picAdapter);
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the viewer with the whole URL list plus the tapped position, so the viewer
                // can start on that image and page through the rest.
                Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                intent.putExtra("imageGroup", imageUrls);
                intent.putExtra("current", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Raw-typed adapter whose convert casts each item to ImageAppealBean, so imageList must hold
     * only that type.
     */
    public class ImageAdapter extends BaseQuickAdapter {
        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            loadImage(helper, (ImageAppealBean) item);
        }

        protected void loadImage(BaseViewHolder helper, ImageAppealBean imListBean) {
            RoundImageView iv = (RoundImageView) helper.getView(R.id.item_picture_image);
            // Passes the bean's image path, the icon_shenqing_baogao drawable and the target round
            // image view to FileImageView to load the picture.
            FileImageView.getFileImageView(mContext, imListBean.getImg(), R.drawable.icon_shenqing_baogao, iv);
        }
    }
    private void loadComplaintDetail(String complaintId) {
        // Token and secret come from SharedPreferences with null as the fallback. The token goes
        // into the query string, and the secret is given to the proxy with the request.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey1 = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String params = "module=STW&action=ConsultationComplaint&method=getComplaintDetail&token=" + tokenId;

        JSONObject pos = new JSONObject();
        pos.put("complaintId", complaintId);
        ServiceServletProxy.getDefault().request(params, pos, secretKey1, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The reply is expected to be a JSONObject; a null reply leaves the screen with
                // only the header filled.
                JSONObject object = (JSONObject) data;
                if (object == null || "".equals(object)) {
                    return;
                }
                // Logs the full reply at error level.
                Logger.e(JSON.toJSONString(object), new Object[0]);
                // 申诉凭证
                JSONArray imgArray = object.getJSONArray("img");

                // Serialises the array and parses it back to get typed beans. The null check
                // guards against a null result when the array is absent.
                List<ImageAppealBean> imgList = JSON.parseArray(JSON.toJSONString(imgArray), ImageAppealBean.class);
                if (imgList != null) {
                    for(int i = 0;i < imgList.size();i++) {
                        imageList.add(imgList.get(i));
                        imageUrls.add(imgList.get(i).getImg());
                    }
                }
                // 申诉原因
                String complaintReason = object.getString("complaintReason");
                // 申诉说明
                String complaintDesc = object.getString("complaintDesc");
                // 申诉状态
                String complaintState = object.getString("complaintState");
                //  驳回原因
                String rejectionReason = object.getString("rejectionReason");
                //申诉时间
                String complaintCreateOn = object.getString("complaintCreateOn");
                // 申诉状态修改时间
                String complaintAuditedOn = object.getString("complaintAuditedOn");

                // 支付价格
                String realPrice = object.getString("realPrice");

                // Reason code "1" selects the first text; any other value, including null, selects
                // the second.
                if ("1".equals(complaintReason)) {
                    appealDetailTv.setText("申诉原因：医生没有解决我的问题");
                } else {
                    appealDetailTv.setText("申诉原因：医生服务态度差");
                }

                // An empty or missing description shows a "none" label instead of an empty field.
                if (TextUtils.isEmpty(complaintDesc)) {
                    appealExplainTv.setText("申诉说明：无");
                } else {
                    appealExplainTv.setText("申诉说明：" + complaintDesc);
                }

                // The grid is refreshed only when at least one image came back. A missing or empty
                // array just shows the "none" label.
                if (imgArray != null) {
                    if (imgArray.size() > 0) {
                        imTv.setText("上传凭证：");
                        picAdapter.notifyDataSetChanged();
                    } else {
                        imTv.setText("上传凭证：无");
                    }
                } else {
                    imTv.setText("上传凭证：无");
                }

                // The rejection line is shown only when the server sent a non-empty reason.
                if (TextUtils.isEmpty(rejectionReason)) {
                    rejectionDetailTv.setVisibility(View.GONE);
                } else {
                    rejectionDetailTv.setVisibility(View.VISIBLE);
                    rejectionDetailTv.setText("驳回原因：" + rejectionReason);
                }

                if (!TextUtils.isEmpty(complaintCreateOn)) {
                    // Timestamps are split on the first space into date and time, so a value "D T"
                    // puts D in the date view and T in the hours view.
                    String[] split = complaintCreateOn.split(" ");
                    startDateTv.setText(split[0]);
                    startHoursTv.setText(split[1]);
                }
                //申诉中
                if ("1".equals(complaintState)) {
                    appealTypeTv.setText("申诉中");
                    // While in progress the shown time is the submission time; the other two
                    // branches show the audit time instead.
                    appealTimeTv.setText(complaintCreateOn);
                    closePriceTv.setText("¥" + realPrice);
                    orderEndLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(complaintAuditedOn)) {
                        String[] split = complaintAuditedOn.split(" ");
                        centerDate.setText(split[0]);
                        centerHoursTv.setText(split[1]);

                        // Once an audit time exists, the connector out of the start node, the one
                        // into the centre node and the centre node itself get the highlight
                        // resources. The end of the timeline stays as the layout defines it.
                        startRightView.setBackgroundResource(R.color.newbuletextcolor);
                        centerLeftView.setBackgroundResource(R.color.newbuletextcolor);
                        centerImage.setBackgroundResource(R.drawable.bule_corners);
                    }
                } else if ("2".equals(complaintState)) { //申诉成功
                    appealTypeTv.setText("申诉成功");
                    appealTimeTv.setText(complaintAuditedOn);
                    closePriceTv.setText("¥" + realPrice);
                    orderEndLayout.setVisibility(View.VISIBLE);
                    overTitle.setText("申诉成功");
                    if (!TextUtils.isEmpty(complaintAuditedOn)) {
                        String[] split = complaintAuditedOn.split(" ");
                        centerDate.setText(split[0]);
                        centerHoursTv.setText(split[1]);

                        startRightView.setBackgroundResource(R.color.newbuletextcolor);
                        centerLeftView.setBackgroundResource(R.color.newbuletextcolor);
                        centerImage.setBackgroundResource(R.drawable.bule_corners);
                        // On success the two connectors into the end node are highlighted as well,
                        // and the end node gets the icon_liaotian_lscf image, so the whole
                        // timeline is marked.
                        centerRightView.setBackgroundResource(R.color.newbuletextcolor);
                        endLeftView.setBackgroundResource(R.color.newbuletextcolor);
                        overImage.setImageResource(R.drawable.icon_liaotian_lscf);
                    }
                } else{  // 申诉失败
                    appealTypeTv.setText("申诉失败");
                    overTitle.setText("申诉失败");
                    // Failure colours both the status label and the end title with
                    // text_color_ff6e6e, and shows the error text view.
                    appealTypeTv.setTextColor(getResources().getColor(R.color.text_color_ff6e6e));
                    overTitle.setTextColor(getResources().getColor(R.color.text_color_ff6e6e));

                    errorTv.setVisibility(View.VISIBLE);
                    appealTimeTv.setText(complaintAuditedOn);
                    // The close-price block is hidden only in this branch; both other branches
                    // show it with the server's price.
                    orderEndLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(complaintAuditedOn)) {
                        String[] split = complaintAuditedOn.split(" ");
                        centerDate.setText(split[0]);
                        centerHoursTv.setText(split[1]);

                        startRightView.setBackgroundResource(R.color.newbuletextcolor);
                        centerLeftView.setBackgroundResource(R.color.newbuletextcolor);
                        centerImage.setBackgroundResource(R.drawable.bule_corners);
                        // On failure the segments after the centre node are set to
                        // line_color_f0f0f0, and the end node shows icon_ss_jdt_sb instead of the
                        // success image.
                        centerRightView.setBackgroundResource(R.color.line_color_f0f0f0);
                        endLeftView.setBackgroundResource(R.color.line_color_f0f0f0);
                        overImage.setImageResource(R.drawable.icon_ss_jdt_sb);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged. The screen keeps the header from the Intent,
                // and the image grid stays empty.
                Log.error(this, e);
            }
        });
    }
}
