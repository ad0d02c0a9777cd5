/*
 * A ScrollView that copies its vertical scroll offset onto a paired instance and also hosts a tab
 * strip of radio buttons with a sliding indicator that drives a ViewPager. sync links two views
 * both ways. Every onScrollChanged then writes getScrollY onto the partner. When syncOnTouch is
 * true, touch moves and releases also copy the offset, and a handler-posted runnable keeps copying
 * after release until the offset stops changing. setSomeParam must run before the tab strip, the
 * indicator or the edge images do anything, since it inflates the content, measures the screen and
 * wires the check listener.
 */
package com.valneto.common.imap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.valneto.yidianzhan.R;

public class SyncVerticalScrollView extends ScrollView {

	private static final String TAG = "iMap";
	/**
	 * Static, so one Handler is shared by every instance; it binds to the looper of the thread
	 * that first loads this class.
	 */
	private static Handler mHandler = new Handler();
	private Activity mContext;
	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private RadioGroup rg_nav_content;
	private ImageView leftImage;
    private ImageView rightImage;
    private int count;
    private View view;

    /**
     * Last offset copied to the partner; it starts at a value no real scroll offset takes.
     */
    private int currentY = -9999999;
    /**
     * Milliseconds between polls of scrollRunnable while a fling is still moving.
     */
    private int scrollDealy = 10;
    private boolean syncOnTouch = false;
    private SyncVerticalScrollView syncView = null;
    
    /**
     * Polls after release: if the offset equals the last one recorded, the scroll has settled, so
     * it copies once more and stops; otherwise it copies and reposts itself. Example: fling
     * reaches 280 then 300, so it reposts; the next run sees 300 == 300 and stops.
     */
    Runnable scrollRunnable = new Runnable() {
        public void run() {
            if(getScrollY() == currentY){
            	Log.i(TAG,"EQ");
                onScroll();
                if(mHandler != null) mHandler.removeCallbacks(this);
            }else{
            	Log.i(TAG,"NEQ");
                onScroll();
                if(mHandler != null) mHandler.postDelayed(scrollRunnable,scrollDealy);
            }
        }
    };
	
	private int windowWitdh = 0;		// 屏幕宽度
	private int currentIndicatorLeft = 0;
	private int scrollX;

	
	private ImageView iv_nav_indicator;		// 动画图片
	private int indicatorWidth;		// 动画图片宽度
	
	

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
        // Touch-driven syncing runs only when syncOnTouch is true.
        if(syncOnTouch) {
            // Masking strips the pointer index bits, so multi-touch variants of these actions
            // still match.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "Move");
                    onScroll();
                    if (mHandler != null) {
                        // While the finger drives the scroll, a poll loop left from an earlier
                        // release is cancelled so only this path copies offsets.
                        mHandler.removeCallbacks(scrollRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "Up");
                    onScroll();
                    if (mHandler != null) {
                        // Starts the poll loop so a fling that continues after release is still
                        // mirrored.
                        mHandler.post(scrollRunnable);
                    }
                    break;
            }
        }
        // Always delegates, so normal scrolling works whether or not syncing is on.
        return super.onTouchEvent(ev);
	}
	
	@SuppressLint("NewApi")
	private void onScroll() {
        currentY = getScrollY();
        Log.i(TAG, "Scroll"+currentY);
        // syncView is dereferenced here and in onScrollChanged, so sync must be called before any
        // scroll happens.
        syncView.setScrollY(currentY);
	}
	
	public SyncVerticalScrollView(Context context) {
		super(context);
	}

    public SyncVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	/**
	 * Each view writes into the other. The echo ends because scrolling the partner to an offset it
	 * already has does not raise onScrollChanged again.
	 */
	public void sync(SyncVerticalScrollView syncScrollView) {
		syncView = syncScrollView;
		syncScrollView.syncView = this;
	}

	@SuppressLint("InflateParams")
	public void setSomeParam(ViewPager viewPager, ImageView leftImage, ImageView rightImage, String[] tabTitle, int count, Activity context) {
		mContext = context;
		mViewPager = viewPager;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.activity_main, null);
		// ScrollView accepts a single child, so this method can only succeed once per view.
		addView(view);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
		windowWitdh = dm.widthPixels;
		this.count = count;
		indicatorWidth = windowWitdh / count;
		init(tabTitle);
	}
	
	@SuppressLint("CutPasteId")
	private void init(String[] tabTitle) {
		rg_nav_content = (RadioGroup) view.findViewById(R.id.action_settings);
		iv_nav_indicator = (ImageView) view.findViewById(R.id.action_settings);
		// 页卡头标
		initIndicatorWidth();
		initNavigationHSV(tabTitle);
		setListener();
	}
	
	/**
	 * 设置滑动条的宽度为屏幕宽度/Tab个数
	 */
	private void initIndicatorWidth() {
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动条的宽度为屏幕宽度/Tab个数
		iv_nav_indicator.setLayoutParams(cursor_Params);
	}
	
	@SuppressLint("InflateParams")
	private void initNavigationHSV(String[] tabTitle) {
		// Clears earlier buttons so a repeated call does not duplicate tabs.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.activity_main, null);
			// The id equals the tab index, so checkedId in the listener doubles as the child index
			// and the ViewPager page.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new FrameLayout.LayoutParams(indicatorWidth, LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
		// 设置Tab间间隔
        RadioButton rb = (RadioButton) mInflater.inflate(R.layout.activity_main, null);
		rg_nav_content.addView(rb);
	}
	
	/**
	 * 让RadioGroup中的checkbutton 一切换就改变背景动画
	 */
	private void setListener() {
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Skips ids with no matching child.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							moveAnimation(checkedId);
							mViewPager.setCurrentItem(checkedId);
						}
					}
				});
	}

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // mContext is set only by setSomeParam, so edge-image updates wait until setup.
        if (mContext != null) {
            onScrollChange(l, t, oldl, oldt);
        }
        currentY = getScrollY();
        Log.i(TAG, "Scroll to "+currentY);
        syncView.setScrollY(currentY);
    }

	/**
	 * 点击哪个RadioGroup中的RadioButton，则（Indicator）粉块动画就开始移动到该button
	 * 
	 * @param checkedId
	 */
	private void moveAnimation(int checkedId) {
		// Slides from the previous left edge to the checked tab's edge, e.g. width 270, tab 1 to
		// tab 3 moves 270 to 810.
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,  indicatorWidth * checkedId, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		// true:图片停在动画结束位置
		iv_nav_indicator.startAnimation(animation);
		currentIndicatorLeft = indicatorWidth * checkedId;
		// Target keeps the checked tab two widths from the start: tab 3 gives 810 - 540 = 270;
		// tabs 0 and 1 give -540, which lands at the start.
		scrollX = (checkedId>1)? currentIndicatorLeft : 0;
		scrollX -= indicatorWidth * 2;
		// Posted so the scroll runs after the current event finishes.
		post(runnable);
	}
	
	/**
	 * Ignores calls before setup or with an index past the last child; performClick checks the
	 * button, which fires the listener.
	 */
	public void performLabelClick(int itemPosition) {
		if (rg_nav_content == null) {
			return;
		}
		if (rg_nav_content.getChildCount() > itemPosition) {
			((RadioButton) rg_nav_content.getChildAt(itemPosition))
					.performClick();
		}

	}
	
	private Runnable runnable = new Runnable() {

		public void run() {
			SyncVerticalScrollView.this.smoothScrollTo(0, scrollX);
		}
	};
	
	/**
	 * scrollview滑动的监听时间，因为 两侧的gradient在view滑动时要消失，所以要进行监听。
	 * Called from onScrollChanged once setSomeParam has run.
	 */
	protected void onScrollChange(int l, int t, int oldl, int oldt){
		// Skips visibility changes once the activity is finishing.
		if(mContext.isFinishing()){
			return;
		}
        if (view == null || rightImage == null || leftImage == null) {
			return;
		}
        // Example: content 1500 px on a 1080 px screen: at l = 0 only the right image shows; at l
        // = 420 the end is reached, so only the left image shows.
        if (view.getWidth() <= windowWitdh) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        } else if (l == 0) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
        } else if (view.getWidth() - l == windowWitdh) {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        }
	}

	public int getIndicatorWidth() {
		return indicatorWidth;
	}
}
