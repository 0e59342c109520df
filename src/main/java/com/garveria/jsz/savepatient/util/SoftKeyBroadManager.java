/*
 * Detects the soft keyboard opening and closing from layout changes. The constructor registers the
 * manager as a global layout listener on the root view. Each layout pass compares the root view's
 * height with the visible window frame, and an open or closed event goes to the listeners only
 * when the stored state flips.
 */
package com.garveria.jsz.savepatient.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听虚拟键盘的显示与隐藏：根布局的可见区域比根布局矮了超过四分之一屏时，认为键盘已弹出
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners are called in the order they were added. A listener added while the keyboard is
     * already open hears nothing until the next change.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * The last reported state. Repeated layouts while the keyboard stays up or down send no event.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyBroadManager(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // 根布局当前可见的区域，键盘弹出时底部被键盘挡住
        activityRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activityRootView.getRootView().getHeight();
        // The part of the root height not visible. For example, with a 2000 px screen and a
        // visible frame 1200 px tall, the difference is 800 px, which is above 500, so listeners
        // get onSoftKeyboardOpened(800).
        int heightDiff = screenHeight - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= screenHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
