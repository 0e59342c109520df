/*
 * Shows expert-field names fetched from the server as selectable tags and records which tag
 * positions the user selects. onCreate must run initView before initAdapter, because the tag views
 * built by the adapter use the layout params and parent set up there. getSpeciality then fills the
 * shared name list and asks the adapter to redraw. Names go into list for display and matching
 * beans go into searchDCCommonBeenlist at the same index, so a selected position identifies both.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LabelActivity extends AppCompatActivity {
    private TagFlowLayout tagLayout;
    private LinearLayout.LayoutParams lp;
    private Context context;
    /**
     * Backing list handed to the TagAdapter; new tags appear only after names are added here and
     * notifyDataChanged is called.
     */
    private List<String> list = new ArrayList<>();
    private Button btn_reset, btn_correct;
    private TagAdapter<String> adapter;
    /**
     * Latest selected positions as reported by the flow layout, replaced as a whole on every
     * selection change.
     */
    final Set<Integer> selectedList1 = new HashSet<>();
    /**
     * Holds the same positions as selectedList1 in list form; its order follows HashSet iteration,
     * not tag order.
     */
    private List<Integer> seletedposition = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> searchDCCommonBeenlist = new ArrayList<>();
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        context=this;
        initView();
        initAdapter();
        getSpeciality();
    }

    private void initView() {
        tagLayout = (TagFlowLayout) findViewById(R.id.illness_flowlayout);

        btn_reset = (Button) findViewById(R.id.illness_reset);
        btn_correct = (Button) findViewById(R.id.illness_correct);
        back = (ImageView) findViewById(R.id.be_good_at_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each tag gets 26 px left, 26 px top, 0 right and 20 px
        // bottom.
        int w = 13;
        int h = 13;
        int m = 10;
        lp.setMargins(2*w, 2*h, 0, 2*m);

        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initAdapter() {
        adapter = new TagAdapter<String>(list) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag inflates flag_adapter with tagLayout as parent but without attaching,
                // so the returned view is the TextView itself; it then receives the shared
                // margins.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flag_adapter, tagLayout, false);
                tv.setText(s);
                tv.setLayoutParams(lp);
                return tv;
            }
        };
        tagLayout.setAdapter(adapter);
        adapter.notifyDataChanged();
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout parent) {
                return false;
            }
        });
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The set passed in holds every currently selected position, so clearing first
                // drops positions the user has deselected.
                selectedList1.clear();
                selectedList1.addAll(selectPosSet);
                seletedposition.clear();
                for (Integer i : selectedList1) {
                    seletedposition.add(i);
                }
                Log.e("LabelActivity", "onSelected: " + selectedList1);
            }
        });
    }

    public void resetClick(View view) {
        Log.e("LabelActivity", "resetClick: ~~~~~~~~");
    }

    public void correctClick(View view) {
        Log.e("LabelActivity", "correctClick: ~~~~~~~~~~~~");
    }

    //查询专门领域
    private void getSpeciality() {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String SecretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String initService = "module=STW&action=ExpertField&method=getExpertFields&token=" + TokenId;

        // The request carries no parameters, and the callback is typed so that success receives
        // the decoded array directly.
        ServiceServletProxy.getDefault().request(initService, null, SecretKey, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void success(SearchDCCommonBean[] object) {
                showExpertFields((SearchDCCommonBean[]) object);
            }

            public void showExpertFields(SearchDCCommonBean[] responseValue) {
                // A null or empty reply returns early, so the reset and confirm buttons keep their
                // layout visibility and no tags are drawn.
                if (null == responseValue || responseValue.length == 0)
                    return;

                Log.e("LabelActivity", "responseValue: "+responseValue );

                for (int i = 0; i < responseValue.length; i++) {
                   // Each entry is copied into a new bean with flag 0; getSpeciality runs only
                   // from onCreate here, so the two lists grow once per reply entry and stay
                   // index-aligned.
                   SearchDCCommonBean searchDCCommonBean = new SearchDCCommonBean();
                    searchDCCommonBean.setOrdinal(responseValue[i].getOrdinal());
                    searchDCCommonBean.setExpertFieldCode(responseValue[i].getExpertFieldCode());
                    searchDCCommonBean.setExpertFieldName(responseValue[i].getExpertFieldName());
                    searchDCCommonBean.setFlag(0);

                    list.add(responseValue[i].getExpertFieldName());
                    searchDCCommonBeenlist.add(searchDCCommonBean);
                    Log.e("LabelActivity", "list[ "+i+" ]"+searchDCCommonBean.getExpertFieldCode() +"~"+searchDCCommonBean.getExpertFieldName() );
                }

                // The buttons appear only after at least one field has loaded.
                btn_reset.setVisibility(View.VISIBLE);
                btn_correct.setVisibility(View.VISIBLE);
                adapter.notifyDataChanged();
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, and the tag area stays empty.
                com.evvinix.common.Log.error(this, e);
            }

        }
        );

    }
}
