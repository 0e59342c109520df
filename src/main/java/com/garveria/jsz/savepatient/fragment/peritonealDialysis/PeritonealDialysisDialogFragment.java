/*
 * Dialog that pages through three guide fragments in a ViewPager. onCreateView inflates the
 * layout, records the dialog in the static field, and builds pages of types "1", "2" and "3" with
 * the current Type as their effect. It also makes the window full width with a transparent
 * background. setType must be called before the dialog creates its view, because each page copies
 * Type into its arguments when it is built.
 */
package com.garveria.jsz.savepatient.fragment.peritonealDialysis;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garveria.jsz.savepatient.R;

import java.util.ArrayList;
import java.util.List;

public class PeritonealDialysisDialogFragment extends DialogFragment {


    /**
     * Set to the dialog each time its view is created; never cleared here.
     */
    public static PeritonealDialysisDialogFragment intance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_peritoneal_dialysis_dialog, container);
        intance=this;
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        List<Fragment> fragments = getFragments();
        // The child fragment manager nests the pages under this dialog, which lets a recreated
        // page find the dialog through getParentFragment.
        AcoesMuscularesAdapter acoesMuscularesAdapter = new AcoesMuscularesAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(acoesMuscularesAdapter);

        final Window window = getDialog().getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout is drawn, not the default
            // dialog background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            final WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, with the height taken from the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setAttributes(params);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LogGuidanceFragment.newInstance(this,"1",Type));
        fragments.add(LogGuidanceFragment.newInstance(this,"2",Type));
        fragments.add(LogGuidanceFragment.newInstance(this,"3",Type));
        return fragments;
    }
    /**
     * Day handed to each page as its effect; see setType.
     */
    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Serves the prebuilt page list by position; the count is the list size, three here.
     */
    class AcoesMuscularesAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public AcoesMuscularesAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size() ;

        }
    }
}
