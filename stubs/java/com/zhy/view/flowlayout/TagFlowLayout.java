// Stand-in for the hongyangAndroid FlowLayout library (com.zhy.view.flowlayout; not served by Maven
// Central): a FlowLayout of the tag views its TagAdapter makes. A tap on a tag selects it or takes
// the selection away (at most max_select tags, from the layout's attribute of that name; any number
// when not given, none when 0), shows it on the tag view (selected / checked state), tells the
// OnSelectListener the selected positions and the OnTagClickListener the tap.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    mSelectedMax = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.attach(this);
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            if (tagView.getParent() != null) {
                ((android.view.ViewGroup) tagView.getParent()).removeView(tagView);
            }
            if (tagView.getLayoutParams() != null) {
                // Each tag view is added as a direct child, and its own selected or checked state
                // is set. The library instead wraps every tag in a checkable TagView and also
                // reports each change through the adapter's onSelected and unSelected callbacks.
                addView(tagView, tagView.getLayoutParams());
            } else {
                addView(tagView);
            }
            if (preChecked.contains(i)) {
                mSelectedView.add(i);
            }
            showSelected(tagView, mSelectedView.contains(i));
            final int position = i;
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(v, position);
                }
            });
        }
    }

    private static void showSelected(View tagView, boolean selected) {
        tagView.setSelected(selected);
        if (tagView instanceof Checkable) {
            ((Checkable) tagView).setChecked(selected);
        }
    }

    private void onTagTapped(View tagView, int position) {
        if (mSelectedMax != 0) {
            if (mSelectedView.contains(position)) {
                mSelectedView.remove(position);
                showSelected(tagView, false);
            } else if (mSelectedMax == 1) {
                for (Integer old : mSelectedView) {
                    showSelected(getChildAt(old), false);
                }
                mSelectedView.clear();
                mSelectedView.add(position);
                showSelected(tagView, true);
            } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
                mSelectedView.add(position);
                showSelected(tagView, true);
            }
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
            }
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
