/*
 * Binds collected news items into rows that show a title, read count, publish time and cover
 * image, plus an optional doctor block. The quick-adapter base calls convert for each row and
 * forwards taps on the article and doctor areas to its child-click listener.
 */
package com.garveria.jsz.savepatient.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class CollectNewsAdapter extends BaseQuickAdapter<PatientCollectNewsData, BaseViewHolder> {

    public CollectNewsAdapter(int layoutResId, List<PatientCollectNewsData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientCollectNewsData item) {
        bindNews(helper, item);
    }

    protected void bindNews(BaseViewHolder helper, PatientCollectNewsData item) {
        // HTML in the title is rendered. An empty title is set to blank so that a recycled row
        // does not keep the previous text.
        if (!TextUtils.isEmpty(item.getShowTitle())) {
            helper.setText(R.id.title_tv, Html.fromHtml(item.getShowTitle()));
        } else {
            helper.setText(R.id.title_tv, "");
        }
        helper.setText(R.id.num_tv, "阅读 " + item.getClickCount());
        helper.setText(R.id.time_tv, item.getPublishedOn());
        // The cover is loaded with default_img passed as its default image.
        FileImageView.getFileImageView(helper.getView(R.id.cover_iv).getContext(), item.getCoverImageUrl(), R.drawable.default_img, (ImageView) helper.getView(R.id.cover_iv));
        PatientCollectNewsData.DocInfo docInfo = item.getDocInfo();
        // setGone with true shows the doctor block, and the portrait is loaded as a circle with
        // icon_head passed as its default; with no doctor info the block is hidden.
        if (docInfo != null) {
            helper.setGone(R.id.doctor_info_rl, true);
            FileImageView.getFileCircleImageView(helper.getView(R.id.head_iv).getContext(), docInfo.getPortraitUri(),
                    R.drawable.icon_head, (ImageView) helper.getView(R.id.head_iv));
            helper.setText(R.id.doctor_name, docInfo.getName());
        } else {
            helper.setGone(R.id.doctor_info_rl, false);
        }
        helper.addOnClickListener(R.id.article_rl);
        helper.addOnClickListener(R.id.doctor_info_rl);
    }
}
