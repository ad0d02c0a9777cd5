package com.valneto.yidianzhan.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.valneto.yidianzhan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The current item sits in the middle under the wheel_val1 highlight, with
 * the neighbouring items above and below. Dragging or flinging scrolls it; when it stops it snaps
 * to the nearest item. Changing listeners hear about each change of the current item.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 300;
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int itemHeight = 0;
	private int itemsWidth = 0;
	/** Distance of the current item from the centre in pixels, positive when dragged down. */
	private int scrollingOffset = 0;
	private float scrollRemainder;

	private boolean justifying;
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Drawable centerDrawable;
	/** Item views kept per drawing slot and handed back to the adapter as convertView. */
	private View[] itemViews = new View[0];

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrollRemainder -= distanceY;
			int delta = (int) scrollRemainder;
			scrollRemainder -= delta;
			doScroll(delta);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			justifying = false;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			removeCallbacks(animator);
			post(animator);
			return true;
		}
	};

	/** Moves the wheel along the scroller (fling or snap), one step per frame. */
	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (justifying) {
				justifying = false;
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val1);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg1);
		}
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		resetItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects an item without animation; an index outside the adapter is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void resetItems() {
		itemHeight = 0;
		itemsWidth = 0;
		itemViews = new View[0];
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/** Measures the items once per adapter: the first item's height, the widest item's width. */
	private void measureItems() {
		if (itemHeight > 0 || viewAdapter == null) {
			return;
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int count = getItemsCount();
		View view = null;
		if (count == 0) {
			view = viewAdapter.getEmptyItem(null, null);
			view.measure(unspecified, unspecified);
			itemHeight = view.getMeasuredHeight();
			return;
		}
		for (int i = 0; i < count; i++) {
			view = viewAdapter.getItem(i, view, null);
			view.measure(unspecified, unspecified);
			if (i == 0) {
				itemHeight = view.getMeasuredHeight();
			}
			itemsWidth = Math.max(itemsWidth, view.getMeasuredWidth());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureItems();
		int width = Math.max(itemsWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		int height = Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		measureItems();
		int count = getItemsCount();
		if (itemHeight == 0 || count == 0) {
			return;
		}
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		int centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
		// Items on each side of the current one, plus one that scrolls in.
		int half = getHeight() / itemHeight / 2 + 1;
		if (itemViews.length != half * 2 + 1) {
			itemViews = new View[half * 2 + 1];
		}
		canvas.save();
		canvas.clipRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
		for (int slot = 0; slot < itemViews.length; slot++) {
			int index = currentItem - half + slot;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = viewAdapter.getItem(index, itemViews[slot], null);
			itemViews[slot] = view;
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			int top = centerY - itemHeight / 2 + (index - currentItem) * itemHeight + scrollingOffset;
			canvas.save();
			canvas.translate(left, top);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemHeight == 0 || getItemsCount() == 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			removeCallbacks(animator);
			scroller.forceFinished(true);
			justifying = false;
			scrollRemainder = 0;
		}
		gestureDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the wheel by delta pixels. Every whole item passed makes the next item current (and
	 * tells the changing listeners); the wheel stops at the first and the last item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int offset = scrollingOffset + delta;
		int pos = currentItem - offset / itemHeight;
		pos = Math.max(0, Math.min(count - 1, pos));
		offset -= (currentItem - pos) * itemHeight;
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
			if (!justifying) {
				scroller.forceFinished(true);
			}
		}
		scrollingOffset = offset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	/** Snaps to the item nearest the centre. */
	private void justify() {
		int offset = scrollingOffset;
		int distance;
		if (offset > itemHeight / 2) {
			distance = itemHeight - offset;
		} else if (offset < -itemHeight / 2) {
			distance = -itemHeight - offset;
		} else {
			distance = -offset;
		}
		if (distance == 0) {
			return;
		}
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
		removeCallbacks(animator);
		post(animator);
	}
}
