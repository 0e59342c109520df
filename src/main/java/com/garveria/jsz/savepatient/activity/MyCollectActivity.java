/*
 * Runs the "my collection" screen on top of the voice-interaction base activity. The base activity
 * asks inflateContentView for the view, then initView looks up the search box, tab strip and pager
 * in it and creates the two collection pages once, keeping them in fields. The search button and
 * the keyboard's search action both end in search(), which sends the same trimmed query to both
 * pages, so each tab filters on the same words. loadData adds nothing of its own.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.TabPagerAdapter;
import com.garveria.jsz.savepatient.fragment.myCollectfragment.DoctorCollectFragment;
import com.garveria.jsz.savepatient.fragment.myCollectfragment.ScienceCollectFragment;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：医生文章、科普文章两页，上方搜索框按标题搜索两页的收藏。
 * The search text goes to each page's setSearch (DoctorArticle.getPatientCollectArticle,
 * PatientCollectNews.searchAllPatientCollectNews); the pages open the articles themselves.
 */
public class MyCollectActivity extends BaseVoiceInteractionActivity {

    /**
     * Set in initView and read only by search(), so search must not run before initView has run.
     */
    private EditText searchEdit;
    /**
     * Kept after being passed to the adapter, so search() can call setSearch on the same
     * instances.
     */
    private DoctorCollectFragment doctorCollectFragment;
    private ScienceCollectFragment scienceCollectFragment;

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_my_collect, null);
    }

    @Override
    public void initView(View contentView) {
        searchEdit = (EditText) contentView.findViewById(R.id.et_search);
        TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.tb_collect);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_collect);

        doctorCollectFragment = new DoctorCollectFragment();
        scienceCollectFragment = new ScienceCollectFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(doctorCollectFragment);
        fragments.add(scienceCollectFragment);
        List<String> titles = new ArrayList<>();
        titles.add("医生文章");
        titles.add("科普文章");
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit of 2 with only two pages keeps both pages alive, so neither is torn down when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // Tab labels come from the adapter's titles, in the same index order as the fragments:
        // 医生文章 first, 科普文章 second.
        tabLayout.setupWithViewPager(viewPager);

        contentView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action, such as done or next, keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty or all-space box trims to "". That empty query is still sent to both pages: the
     * call is never skipped.
     */
    private void search() {
        String text = searchEdit.getText().toString().trim();
        doctorCollectFragment.setSearch(text);
        scienceCollectFragment.setSearch(text);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public String getTitleText() {
        return "我的收藏";
    }

    /**
     * Together with hasRightButton returning false, no right-side text or button is offered in the
     * title bar.
     */
    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }
}
