/*
 * One page of a three-step guide shown inside PeritonealDialysisDialogFragment. The page type from
 * the arguments picks which of three sections is visible, which image is shown and which close
 * control is offered. newInstance builds the arguments, onCreate reads them and recovers the
 * hosting dialog, and onCreateView inflates once, injects the views and runs init. Both close
 * controls dismiss the hosting dialog, and on the last page the button can first open the drainage
 * entry screen for the day passed as effect.
 */
package com.garveria.jsz.savepatient.fragment.peritonealDialysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AddDrainageNewActivity;

public class LogGuidanceFragment extends Fragment {

    @InjectView(R.id.ll_one)
    RelativeLayout mLlOne;
    @InjectView(R.id.ll_two)
    LinearLayout mLlTwo;
    @InjectView(R.id.ll_there)
    LinearLayout mLlThere;

    @InjectView(R.id.iv_state)
    ImageView mIvState;
    @InjectView(R.id.iv_dismiss)
    ImageView mIvDismiss;
    @InjectView(R.id.tv_know)
    TextView mTvKnow;

    @InjectView(R.id.tv_content_there_one)
    TextView mTvContentThereOne;
    @InjectView(R.id.tv_content_there_two)
    TextView mTvContentThereTwo;
    @InjectView(R.id.tv_content_one_one)
    TextView mTvContentOneOne;
    /**
     * Page type from the "type" argument. "2" and "3" pick their own sections; anything else, null
     * included, gets the first section.
     */
    private String mType;
    /**
     * Hosting dialog; the click handlers set in init need it to be non-null by the time they fire.
     */
    private PeritonealDialysisDialogFragment peritonealDialysisDialogFragment;

    public LogGuidanceFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    private onItemClickListener onItemClickListener;
    private View rootView;
    private Context mContext;
    /**
     * Day from the "effect" argument. When it is null or empty, the button on page "3" only closes
     * the dialog.
     */
    private String mEffect;

    /**
     * Creates a guide page of the given type for the hosting dialog.
     *
     * @param peritonealDialysisDialogFragment dialog that hosts the page
     * @param param1 guide page type
     * @param effect day passed on when a drainage record is added
     * @return A new instance of fragment LogGuidanceFragment.
     */
    public static LogGuidanceFragment newInstance(PeritonealDialysisDialogFragment peritonealDialysisDialogFragment,String param1,String effect) {
        LogGuidanceFragment fragment = new LogGuidanceFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        // The hosting dialog is kept in a field, not in the arguments bundle. A recreated instance
        // takes it from its parent fragment in onCreate. Both click handlers call dismiss on it.
        fragment. peritonealDialysisDialogFragment = peritonealDialysisDialogFragment;
        args.putString("effect", effect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed when the system recreates the fragment through the empty constructor and the
        // field set by newInstance is gone. Under any other parent the instanceof check leaves the
        // field null.
        if (peritonealDialysisDialogFragment == null && getParentFragment() instanceof PeritonealDialysisDialogFragment) {
            peritonealDialysisDialogFragment = (PeritonealDialysisDialogFragment) getParentFragment();
        }
        if (getArguments() != null) {
            mType = getArguments().getString("type");
            mEffect = getArguments().getString("effect");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept. A later onCreateView on the same instance, such as when the
        // pager detaches and reattaches the page, returns it without injecting views or running
        // init again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_log_guidance, container, false);
            ButterKnife.inject(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {

        // Page "2" shows the middle section with the dismiss icon and hides the button.
        if ("2".equals(mType)) {
            mIvState.setImageDrawable(getResources().getDrawable(R.drawable.ic_guide_two_five));
            mLlOne.setVisibility(View.GONE);
            mLlThere.setVisibility(View.GONE);
            mLlTwo.setVisibility(View.VISIBLE);
            mIvState.setVisibility(View.VISIBLE);
            mTvKnow.setVisibility(View.GONE);
            mIvDismiss.setVisibility(View.VISIBLE);
        } else if ("3".equals(mType)) {
            mIvState.setImageDrawable(getResources().getDrawable(R.drawable.ic_gulde_there_there));
            mLlOne.setVisibility(View.GONE);
            mLlThere.setVisibility(View.VISIBLE);
            mLlTwo.setVisibility(View.GONE);
            mTvKnow.setVisibility(View.VISIBLE);
            // The font tag colours the marked phrase in the same teal used by the spans below.
            mTvContentThereTwo.setText(Html.fromHtml("将留腹过夜的腹透引流，填写至第二天的<font color=\"#2ac8c2\">排空昨夜留腹液</font>中。"));

            SpannableString mSsString= new SpannableString("若您是腹透液需留在腹腔中过夜的患者。选择留腹过夜，系统会自动为您生成引流时间。");
            // The span offsets count characters of the string above: characters 3 to 16 and 20 to
            // 23 are coloured, start included and end excluded. Changing the text means recounting
            // both ranges.
            mSsString.setSpan(new ForegroundColorSpan(Color.parseColor("#2ac8c2")),3,17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSsString.setSpan(new ForegroundColorSpan(Color.parseColor("#2ac8c2")),20,24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvContentThereOne.setText(mSsString);
            mIvDismiss.setVisibility(View.GONE);
        } else {
            mIvState.setImageDrawable(getResources().getDrawable(R.drawable.log_guide_one_there));
            mLlOne.setVisibility(View.VISIBLE);
            mLlThere.setVisibility(View.GONE);
            mLlTwo.setVisibility(View.GONE);
            mIvState.setVisibility(View.VISIBLE);
            mTvKnow.setVisibility(View.GONE);
            mTvContentOneOne.setText(Html.fromHtml("一般情况下，清晨需将腹内透析液、毒素和多余水分引流出腹腔。为确保您的腹透数据准确 请将引流开始时间和引流量记录在<font color=\"#2ac8c2\">排空昨夜留腹液</font>。"));
            mIvDismiss.setVisibility(View.VISIBLE);

        }


        // The dismiss icon is hidden on page "3", so this handler only runs on page "2" and the
        // default page.
        mIvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peritonealDialysisDialogFragment.dismiss();
            }
        });


        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so a dialog shown without setType
                // only closes here.
                if (TextUtils.isEmpty(mEffect)){
                    peritonealDialysisDialogFragment.dismiss();
                }else {
                    // Opens the drainage screen in add mode with the day under "yearDay"; the
                    // dialog is dismissed in both branches.
                    Intent intent = new Intent(getContext(), AddDrainageNewActivity.class);
                    intent.putExtra("type","add");
                    intent.putExtra("yearDay",mEffect);
                    startActivity(intent);
                    peritonealDialysisDialogFragment.dismiss();
                }

            }
        });

    }


    public LogGuidanceFragment.onItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(LogGuidanceFragment.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface onItemClickListener {

        void onItemChaClick(View view);
        void onItemKnowClick(View view);
    }
}
