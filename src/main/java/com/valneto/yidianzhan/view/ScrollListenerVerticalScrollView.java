/*
 * A ScrollView that copies its vertical scroll offset between a left and a right peer, for
 * side-by-side panes that must scroll together. sync or sync1 sets the peers, and flagview == 1
 * copies left into right, otherwise right into left. Touch moves copy the offset at once. A
 * release starts a Handler loop that copies again every scrollDealy ms until two polls read the
 * same Y. Unlike the horizontal view, there is no state listener and each instance owns its
 * Handler.
 */
package com.valneto.yidianzhan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollListenerVerticalScrollView extends ScrollView
{
	private ScrollListenerVerticalScrollView leftSyncView, rightSyncView;
	public ScrollListenerVerticalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ScrollListenerVerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollListenerVerticalScrollView(Context context)
	{
		super(context);
	}
	
	
	public void sync(ScrollListenerVerticalScrollView tableView, 
			ScrollListenerVerticalScrollView textView,int view)
	{
		this.leftSyncView = tableView;
		this.rightSyncView = textView;
		// Read by onScroll to pick the copy direction; sync1 leaves it unchanged.
		flagview = view; 
	}
	
	public void sync1(ScrollListenerVerticalScrollView tableView, 
			ScrollListenerVerticalScrollView textView)
	{
		this.leftSyncView = tableView;
		this.rightSyncView = textView;
	}
	
	/*标记判断,标记哪个view在滚动*/
	private int flagview = 0;
	private  Handler mHandler = new  Handler();
	
	//记录上次滚动的Y坐标
	private int currentY = -9999999;

	//设置监听时间
	private int scrollDealy = 1;

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			
			onScroll();
			if (mHandler != null)
			{
				mHandler.removeCallbacks(scrollRunnable);
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			
			break;
		case MotionEvent.ACTION_UP:
			onScroll();
			if (mHandler != null)
			{
				mHandler.post(scrollRunnable);
			}
			
			break;
		default:
			break;

		}

		return super.onTouchEvent(ev);
	}
	
	/*
	 * 当前View的滚动监听，促使左侧view或右侧view联动
	 * */
	@SuppressLint("NewApi")
	private void onScroll(){
		// Both peers must be set or this throws a NullPointerException.
		if (flagview == 1) {
			rightSyncView.setScrollY(leftSyncView.getScrollY());
		}else {
			leftSyncView.setScrollY(rightSyncView.getScrollY());
		}
		
	}
	Runnable scrollRunnable = new Runnable()
	{

		@Override
		public void run()
		{	
			// Equal to the previous poll means scrolling has stopped; the final copy then runs and
			// the loop ends without reposting.
			if (getScrollY() == currentY)
			{
				onScroll();
				mHandler.removeCallbacks(this);
				return;
			}else{
				onScroll();
			}
			
			currentY = getScrollY();
		    mHandler.postDelayed(scrollRunnable, scrollDealy);

		}
	};
	
}
