package com.garveria.jsz.savepatient.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.d_2;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class CollectNewsAdapter extends c_2<PatientCollectNewsData, d_2> {

    public CollectNewsAdapter(int layoutResId, List<PatientCollectNewsData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(d_2 helper, PatientCollectNewsData item) {
        bindNews(helper, item);
    }

    protected void bindNews(d_2 helper, PatientCollectNewsData item) {
        // The title is parsed as HTML. An empty title writes "" so a recycled row does not keep
        // the previous item's title.
        if (!TextUtils.isEmpty(item.getShowTitle())) {
            helper.a(R.id.title_tv, Html.fromHtml(item.getShowTitle()));
        } else {
            helper.a(R.id.title_tv, "");
        }
        helper.a(R.id.num_tv, "阅读 " + item.getClickCount());
        helper.a(R.id.time_tv, item.getPublishedOn());
        FileImageView.getFileImageView(helper.b(R.id.cover_iv).getContext(), item.getCoverImageUrl(), R.drawable.default_img, (ImageView) helper.b(R.id.cover_iv));
        PatientCollectNewsData.DocInfo docInfo = item.getDocInfo();
        // Both branches run so a recycled row never keeps the doctor block of an earlier item.
        if (docInfo != null) {
            helper.a(R.id.doctor_info_rl, true);
            FileImageView.getFileCircleImageView(helper.b(R.id.head_iv).getContext(), docInfo.getPortraitUri(),
                    R.drawable.icon_head, (ImageView) helper.b(R.id.head_iv));
            helper.a(R.id.doctor_name, docInfo.getName());
        } else {
            helper.a(R.id.doctor_info_rl, false);
        }
        helper.a(R.id.article_rl);
        helper.a(R.id.doctor_info_rl);
    }
}
