package com.valneto.common.imap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that copies its horizontal offset onto a partner set through sync().
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private SyncHorizontalScrollView syncView = null;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Links both views. The partner echoes the same X back, and setScrollX with an unchanged value
	 * does not call onScrollChanged again, so the echo stops.
	 */
	public void sync(SyncHorizontalScrollView syncScrollView) {
		syncView = syncScrollView;
		syncScrollView.syncView = this;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (syncView != null) {
			syncView.setScrollX(getScrollX());
		}
	}
}
