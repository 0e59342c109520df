/*
 * Binds the views of a department-card fragment to its fields and routes three of them to one
 * click handler. `inject` looks up each view by id in `source` through the finder and casts it to
 * the field's type. The department name, consult button and doctor info row also get a listener
 * that passes the clicked view to `onViewClicked`, where the view id selects the action. `reset`
 * nulls the same eight fields that `inject` sets.
 */
package com.garveria.jsz.savepatient.fragment.mymaindoctorteam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class MyMainDepartmentFragment$$ViewInjector {
    public MyMainDepartmentFragment$$ViewInjector() {
    }

    /**
     * The quoted description is what the finder reports if a required view is absent, so it names
     * both the field and, where present, the click method.
     */
    public static void inject(final ButterKnife.Finder finder, final MyMainDepartmentFragment target, Object source) {
        // The shared `view` local lets the listener go onto the exact view just stored in the
        // field, before `view` is reused for the next lookup.
        View view = finder.findRequiredView(source, R.id.department_name, "field 'departmentName' and method 'onViewClicked'");
        target.departmentName = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.headIv = (ImageView)finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.departmentNameTv = (TextView)finder.findRequiredView(source, R.id.department_name_tv, "field 'departmentNameTv'");
        target.nameTv = (TextView)finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.jobtitleTv = (TextView)finder.findRequiredView(source, R.id.jobtitle_tv, "field 'jobtitleTv'");
        view = finder.findRequiredView(source, R.id.con_bt, "field 'conBt' and method 'onViewClicked'");
        target.conBt = (Button)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.doctor_info_rl, "field 'doctorInfoRl' and method 'onViewClicked'");
        target.doctorInfoRl = (RelativeLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.departmentRv = (RecyclerView)finder.findRequiredView(source, R.id.department_rv, "field 'departmentRv'");
    }

    /**
     * After this, the fragment's view fields are null until `inject` runs again, so code that
     * touches them in between gets null.
     */
    public static void reset(MyMainDepartmentFragment target) {
        target.departmentName = null;
        target.headIv = null;
        target.departmentNameTv = null;
        target.nameTv = null;
        target.jobtitleTv = null;
        target.conBt = null;
        target.doctorInfoRl = null;
        target.departmentRv = null;
    }
}
