/*
 * A HorizontalScrollView that copies its horizontal scroll offset between two paired views and
 * reports touch-scroll, fling and idle states to an optional listener. sync or sync1 must set both
 * peers before any touch arrives. onTouchEvent copies the offset on move and on release. On
 * release it also posts scrollRunnable, which keeps copying the offset every scrollDealy ms until
 * two polls read the same X and then reports IDLE. The Handler is static and shared by every
 * instance, while each instance posts its own runnable.
 */
package com.valneto.yidianzhan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 解决表格水平滚动条联动的问题
 */
public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {
    /*需要关联的两个scrollview*/
    private ScrollListenerHorizontalScrollView topSyncView, bottomSyncView;
    /*标记判断,标记哪个view在滚动*/
    private int flagview = 0;
    /**
     * Being static, one Handler serves all instances; removeCallbacks still only drops this view's
     * posts because each instance has its own scrollRunnable.
     */
    private static Handler mHandler = new Handler();

    // 记录上次滚动的X坐标
    private int currentX = -9999999;

    // 记录当前滚动的状态
    private ScrollType scrollType = ScrollType.IDLE;

    // 设置监听时间. Longer than a frame (about 16 ms), so two polls never read the offset of the
    // same frame while a fling still runs.
    private int scrollDealy = 50;

    /**
     * Optional; every notification is skipped while it is null.
     */
    private ScrollViewListener scrollViewListener;

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * view == 1 makes onScoll copy from top into bottom; any other value copies bottom into top.
     */
    public void sync(ScrollListenerHorizontalScrollView topSyncView, ScrollListenerHorizontalScrollView bottomSyncView, int view) {
        this.topSyncView = topSyncView;
        this.bottomSyncView = bottomSyncView;
        flagview = view;
    }

    /**
     * Leaves flagview as it was, so a view that never had sync called keeps 0 and copies bottom
     * into top.
     */
    public void sync1(ScrollListenerHorizontalScrollView topSyncView, ScrollListenerHorizontalScrollView bottomSyncView) {
        this.topSyncView = topSyncView;
        this.bottomSyncView = bottomSyncView;
    }

    /**
     * 当前View的滚动监听，促使头部view或底部view引动
     */
    @SuppressLint("NewApi")
    private void onScoll() {
        // Both peers must be non-null here, or the first touch or poll throws a
        // NullPointerException.
        if (flagview == 1) {
            bottomSyncView.setScrollX(topSyncView.getScrollX());
        } else {
            topSyncView.setScrollX(bottomSyncView.getScrollX());
        }

    }

    /**
     * Polls until the offset settles. For example, after a release at X=100 with currentX=-9999999
     * it reports FLING and stores 100; 50 ms later X=180 gives FLING again; the next read of 180
     * equals currentX, so it reports IDLE and stops.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {

            if (getScrollX() == currentX) {
                Log.d("", "停止滚动");

                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                onScoll();
                // Also drops any other pending post of this runnable, such as one from a second
                // release.
                mHandler.removeCallbacks(this);
                return;
            } else {
                Log.d("", "Fling。。。。。");

                scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

                onScoll();
                currentX = getScrollX();
                mHandler.postDelayed(this, scrollDealy);
            }

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                // The pending poll is cancelled below, so a fling loop left from an earlier
                // gesture cannot report FLING or IDLE while the finger is down.
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

                onScoll();
                if (mHandler != null) {
                    mHandler.removeCallbacks(scrollRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
            // post defers the first poll until after super.onTouchEvent has handled the release
            // and started any fling.
            case MotionEvent.ACTION_UP:
                onScoll();
                if (mHandler != null) {
                    mHandler.post(scrollRunnable);
                }

                break;
            default:
                break;

        }

        // The peer is updated before the base class applies this event, so it receives the offset
        // from before this move.
        return super.onTouchEvent(ev);
    }

    /*
     * 为HorizontalScrollView设置一个滚动的状态改变事件
     */
    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * HorizontalScrollView滚动的三种状态
     */
    public enum ScrollType {
        IDLE,   // 空闲状态静止

        TOUCH_SCROLL,   //按住后滑动

        FLING,  //松手后惯性滑动
    }

    /*
     * HorizontalScrollView滚动状态的接口
     */
    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

}
