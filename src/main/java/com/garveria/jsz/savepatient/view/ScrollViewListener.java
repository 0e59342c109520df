/*
 * Callback for scroll changes of an ObservableScrollView, with new and previous offsets.
 */
package com.garveria.jsz.savepatient.view;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
			int oldy);

}
