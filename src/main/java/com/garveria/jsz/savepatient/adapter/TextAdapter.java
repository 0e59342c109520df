package com.garveria.jsz.savepatient.adapter;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.d_2;
import com.garveria.jsz.savepatient.R;

import java.util.List;

public class TextAdapter extends c_2<String, d_2> {
    public TextAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(d_2 helper, String item) {
        bindText(helper, item);
    }

    /**
     * Subclasses can override this to change the binding without touching convert.
     */
    protected void bindText(d_2 helper, String item) {
        helper.setText(R.id.tv, item);
    }
}
