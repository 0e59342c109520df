/*
 * Lists teams through the quick-adapter library: convert passes each bean to bindTeam, which fills
 * name, service type and institution, loads the team image or a default icon, hides the confirm
 * view and wires a tap that opens DoctorTeamDetailActivity for that team. The context field is
 * shared with the click handlers and is reset from the row's root view on every bind.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.DoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

//与我相关的团队
public class DrainagePrescriptionAdapter extends BaseQuickAdapter<ApplyDoctorTeamListBean, BaseViewHolder> {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, ApplyDoctorTeamListBean item) {
        bindTeam(helper, item);
    }


    protected void bindTeam(BaseViewHolder helper, final ApplyDoctorTeamListBean bean) {
        // Set from the row on each bind; the click listener reads this field when tapped, not when
        // bound.
        context = helper.getView(R.id.rl).getContext();
        helper.setText(R.id.myapplydoctor_name, bean.getName());
        helper.setText(R.id.myapplydoctor_pro, bean.getServiceType());
        helper.setText(R.id.myapplydoctor_hospital, bean.getInstitutionName());
        helper.setVisible(R.id.myapplydoctor_sure, false);
        // A null or empty URI skips the loader and shows icon_sy_touxiang directly; otherwise the
        // loader also gets that icon as its fallback drawable.
        if (bean.getTeamImageUri() != null && !bean.getTeamImageUri().equals("")) {
            FileImageView.getFileCircleImageView(context, bean.getTeamImageUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.myapplydoctor_iv));
        } else {
            helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_touxiang);
        }
        // bean is final, so each row's listener keeps its own bean even after the holder is
        // rebound to another item.
        helper.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DoctorTeamDetailActivity.class);
                // The detail screen receives the team id under the "teamId" extra key.
                intent.putExtra("teamId", bean.getTeamId());
                context.startActivity(intent);
            }
        });

    }

    protected DrainagePrescriptionAdapter() {
        super(0);
    }
}
