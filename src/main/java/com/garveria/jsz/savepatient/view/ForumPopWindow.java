/*
 * Shows the popupwindow_forum layout as a full-width popup whose height wraps its content and
 * which is focusable and touchable outside. Taps on the attention, me and comment rows are
 * forwarded to the forumViewLister set with setForumViewLister. While no listener is set, a tap
 * does nothing. Each row calls exactly one matching method of that interface.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garveria.jsz.savepatient.R;

public class ForumPopWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mllAttention, mllMe, mllComment, mLlAll;
    private View mContentView;

    private forumViewLister forumViewLister;

    public ForumPopWindow(Context context) {
        mContext = context;
        forumViewLister = forumViewLister;
        mContentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_forum, null);
        setContentView(mContentView);
        mllAttention = (LinearLayout) mContentView.findViewById(R.id.ll_attention);
        mllMe = (LinearLayout) mContentView.findViewById(R.id.ll_me);
        mllComment = (LinearLayout) mContentView.findViewById(R.id.ll_comment);
        mLlAll = (LinearLayout) mContentView.findViewById(R.id.ll_all);
        // Each handler reads the field when it is tapped, so a listener set after construction is
        // still used.
        mllAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forumViewLister != null) {
                    forumViewLister.onAttention();
                }
            }
        });
        mllMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forumViewLister != null) {
                    forumViewLister.onMe();
                }
            }
        });
        mllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forumViewLister != null) {
                    forumViewLister.onComment();
                }
            }
        });

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);

    }

    /**
     * Replaces any earlier listener; passing null makes row taps do nothing again.
     */
    public void setForumViewLister(ForumPopWindow.forumViewLister forumViewLister) {
        this.forumViewLister = forumViewLister;
    }

    /**
     * One method for each forwarded row.
     */
    public interface forumViewLister {
        void onAttention();

        void onMe();

        void onComment();
    }


}
