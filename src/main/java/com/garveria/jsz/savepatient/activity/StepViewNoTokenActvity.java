/*
 * Shows a vertical list of three image steps under a fixed title, with a back icon and a button
 * that opens the login page. onCreate inflates the layout, lets ButterKnife fill the annotated
 * fields and wire the two clicks, then loadImages builds the list data and the adapter. Only the
 * third image row opens login when tapped.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.StrpImageBean;

import java.util.ArrayList;
import java.util.List;

public class StepViewNoTokenActvity extends AppCompatActivity {

	/**
	 * ButterKnife.inject assigns these fields. They are not private because the injector writes
	 * them directly.
	 */
	@InjectView(R.id.step_rv)
	RecyclerView stepRv;
	@InjectView(R.id.iv_top_back)
	ImageView ivTopBack;
	@InjectView(R.id.rl)
	RelativeLayout rl;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.bt_back_logoin)
	TextView btBackLogoin;
	private List<StrpImageBean> images = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_view_no_token_actvity);
		// Must run after setContentView, since the views are looked up in the inflated layout. It
		// must also run before loadImages, which uses stepRv and tvTitle.
		ButterKnife.inject(this);
		loadImages();

	}

	private void loadImages() {
		// Builds three entries, all with the same drawable id, so adapter position 2 is the last
		// one.
		for (int i = 0; i < 3; i++) {
			StrpImageBean strpImageBean = new StrpImageBean();
			strpImageBean.setImage(R.drawable.test);
			images.add(strpImageBean);
		}
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		stepRv.setLayoutManager(layoutManager);
		final StepViewAdapter stepViewAdapter = new StepViewAdapter(R.layout.item_stepview, images);
		stepRv.setAdapter(stepViewAdapter);

		tvTitle.setText("流程图");

	}

	public class StepViewAdapter extends BaseQuickAdapter<StrpImageBean, BaseViewHolder> {

		public StepViewAdapter(int layoutResId, List<StrpImageBean> data) {
			super(layoutResId, data);
		}


		@Override
		protected void convert(BaseViewHolder baseViewHolder, StrpImageBean strpImageBean) {
			bindImage(baseViewHolder, strpImageBean);
		}

		protected void bindImage(BaseViewHolder baseViewHolder, final StrpImageBean strpImageBean) {
			baseViewHolder.setBackgroundColor(R.id.iv, strpImageBean.getImage());
			// only the last image leads to the login page
			if (baseViewHolder.getPosition() == 2) {
				baseViewHolder.setOnClickListener(R.id.iv, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(StepViewNoTokenActvity.this, LoginActivity.class));
					}
				});
			} else {
				// Other positions get a listener that does nothing. This replaces any login
				// listener a recycled row may still carry from position 2.
				baseViewHolder.setOnClickListener(R.id.iv, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}

		}

	}


	/**
	 * The injector wires both ids to this method, and the switch dispatches on the clicked view's
	 * id.
	 */
	@OnClick({R.id.iv_top_back, R.id.bt_back_logoin})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_top_back:
				finish();
				break;
			case R.id.bt_back_logoin:
				//跳轉到登錄頁面
				startActivity(new Intent(StepViewNoTokenActvity.this, LoginActivity.class));
				break;
		}
	}

}
