/*
 * A horizontal scroll view that tracks touch and fling scrolling, reports larger position changes
 * to a listener that may refuse them, and hosts a tab strip of radio buttons with a sliding
 * indicator tied to a ViewPager. When trackScrollState is set, onTouchEvent marks TOUCH_SCROLL on
 * move and, on release, posts scrollRunnable, which re-posts itself on the shared static Handler
 * until getScrollX stops changing. onScrollChanged compares each new left edge with the
 * currentLeft baseline and calls the listener only once the offset reaches stepPixel;
 * setInitialPos resets that baseline. setSomeParam must run before the tab methods, since it
 * inflates the content, sizes tabs and wires the check listener.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valneto.yidianzhan.R;

public class CalibrateHorizontalScrollView extends HorizontalScrollView {
	private static final String TAG = "iMap";
	/**
	 * Sentinel for currentLeft meaning no baseline is recorded; the next onScrollChanged stores
	 * its position instead of comparing against it.
	 */
	public static final int INVALID_SCROLL = -999999999;
	/**
	 * Partner view, linked in both directions by sync.
	 */
	protected CalibrateHorizontalScrollView syncView = null;
	/**
	 * Gates the touch tracking in onTouchEvent; false by default.
	 */
	private boolean trackScrollState = false;
	
	private ScrollViewListener scrollViewListener = null;
	/**
	 * Last scroll x recorded by onScoll and onScrollChanged; scrollRunnable compares the live
	 * offset against it to tell when a fling has stopped.
	 */
	private int currentX = -9999999;
	protected ScrollType scrollType = ScrollType.IDLE;
	/**
	 * Delay in milliseconds between successive fling checks.
	 */
	private int scrollDealy = 1;
	/**
	 * Static, so every instance posts to and removes from the same Handler; removeCallbacks with a
	 * given runnable only drops that view's pending posts.
	 */
	private static Handler mHandler = new Handler();
	private Runnable scrollRunnable = new Runnable(){
		@Override
		public void run() {
			// Polls the offset: if it equals the value saved on the previous run (say 120 and
			// 120), scrolling has stopped, so the state goes IDLE and polling ends; otherwise the
			// state is FLING, the new offset is saved and the check is re-posted after
			// scrollDealy.
			if (getScrollX() == currentX){
				Log.d("", "停止滚动");
				onScoll();
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null){
				}
				
				if (mHandler != null)
					mHandler.removeCallbacks(this);
				
			}else{
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				onScoll();

				if (scrollViewListener != null){
				}
				
				if (mHandler != null)
					mHandler.postDelayed(this, scrollDealy);
			}
			
		}
	};
	
	public CalibrateHorizontalScrollView(Context context) {
		super(context);
	}

	public CalibrateHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalibrateHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
    
    /**
     * Sets syncView on both views, so each points at the other; a null argument throws when the
     * partner's field is written.
     */
    public void sync(CalibrateHorizontalScrollView syncView){
    	this.syncView = syncView;
    	syncView.syncView = this;
    }
    
    /**
     * Saves the current offset as the reference for the next fling check.
     */
    private void onScoll(){
    		currentX = getScrollX();
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev){
    		// Scroll-state tracking runs only while trackScrollState is true. Either way the event
    		// still reaches the superclass.
    		if (trackScrollState){
    		  // Masking with ACTION_MASK strips the pointer index bits, so multi-touch moves and
    		  // releases match these cases too.
    		  switch (ev.getAction()&MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    scrollType = ScrollType.TOUCH_SCROLL;
                    onScoll();

                    if (scrollViewListener != null){
                    }
                    
                    // A new move cancels any pending fling check, so polling restarts only after
                    // the next release.
                    if (mHandler != null)
                    		mHandler.removeCallbacks(scrollRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                     // Snapshots the offset at release and starts polling at once; the first run
                     // sees whether the view is still moving.
                     onScoll();
                     if (mHandler != null)
                    		 mHandler.post(scrollRunnable);

                    break;

            }
    		}
        return super.onTouchEvent(ev);
    }
    
    public void setOnScrollStateChangedListener(ScrollViewListener l){
    		scrollViewListener = l;
    }
    
    /**
     * Baseline left edge last accepted by the listener; changes are measured against it, not
     * against the previous frame.
     */
    private int currentLeft = INVALID_SCROLL;
    /**
     * Minimum distance from currentLeft before the listener is called: with 5 and a baseline of
     * 100, a left edge of 103 is ignored while 105 or 95 is reported.
     */
    private int stepPixel = 5;
    
    private int initialPos = 0;
    private Runnable scrollToInitialPos = new Runnable(){
    public void run(){
    		setScrollX(initialPos);
    }};
    
    /**
     * Clears the baseline so the jump to pos is recorded rather than compared with the old one;
     * the scroll itself is applied 100 ms later by scrollToInitialPos.
     */
    public void setInitialPos(int pos){
    		currentLeft = INVALID_SCROLL;
    		initialPos = pos;
    		mHandler.postDelayed(scrollToInitialPos, 100);
    }
    
    /**
     * Same as the int version, but pos is in dp and converted to pixels with CalendarView.dip2px.
     */
    public void setInitialPos(float pos){
		currentLeft = INVALID_SCROLL;
		initialPos = CalendarView.dip2px(getContext(), pos);
		mHandler.postDelayed(scrollToInitialPos, 100);
    }
    
    public static enum ScrollType{
		IDLE,TOUCH_SCROLL,FLING
	}

	/**
	 * Returning true accepts l as the new baseline; returning false makes the view scroll back to
	 * the old baseline oldl.
	 */
	public interface ScrollViewListener{
		public boolean onScrollChanged(int l, int oldl);
	}
	
	public int getStepPixel() {
		return stepPixel;
	}

	public void setStepPixel(int stepPixel) {
		this.stepPixel = stepPixel;
	}

	/**
	 * Number of tabs the screen width is split into; only used to derive indicatorWidth.
	 */
	private int count;

	private int indicatorWidth;

	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private Activity mContext;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView leftImage;
	private ImageView rightImage;
	private View view ;
	
	/**
	 * count: show how many titles in the top navigation bar
	 */
	@SuppressLint("InflateParams")
	public void setSomeParam(ViewPager mViewPager, ImageView leftImage, ImageView rightImage, 
			String[] tabTitle, int count, Activity context) {
		this.mContext=context;
		this.mViewPager = mViewPager;
		mInflater = LayoutInflater.from(context);
		// The content is inflated without a parent and then added as this scroll view's child.
		view = mInflater.inflate(R.layout.activity_main, null);
		addView(view);
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWitdh = dm.widthPixels;
		this.count = count;
		// Each tab is the screen width divided by count, e.g. 1080 px over 4 tabs gives 270 px; a
		// count of 0 throws ArithmeticException.
		indicatorWidth = windowWitdh / count;
		init(tabTitle);

	}

	@SuppressLint("CutPasteId")
	private void init(String[] tabTitle) {
		rg_nav_content = (RadioGroup) view.findViewById(R.id.action_settings);
		iv_nav_indicator = (ImageView) view.findViewById(R.id.action_settings);
		initIndicatorWidth();
		initNavigationHSV(tabTitle);
		setListener();
	}

	private void initIndicatorWidth() {
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// mContext is only set by setSomeParam, so arrow visibility is updated only after it has
		// run.
		if (mContext != null) {
			onScrollChange(l, t, oldl, oldt);
		}
		currentX = getScrollX();
		Log.i(TAG, "Scroll to " + currentX);
		// The first change after a reset only records the baseline.
		if (this.currentLeft == INVALID_SCROLL){
			currentLeft = l;
		}else{
			// The left edge must move at least stepPixel either way from the baseline; with no
			// listener set, the baseline never advances.
			if (l >= currentLeft + stepPixel || l <= currentLeft - stepPixel){
				//need to call the scroll listener's callback method
				if (this.scrollViewListener != null){
					boolean result = this.scrollViewListener.onScrollChanged(l, this.currentLeft);
					if (result){
						this.currentLeft = l;
					}else{
						// the listener rejected the new position, restore the previous one
						setScrollX(currentLeft);
					}
				}
				
			}
		}
	}

	@SuppressLint("InflateParams") 
	private void initNavigationHSV(String[] tabTitle) {
		rg_nav_content.removeAllViews();
		// This local count shadows the field, so the number of buttons follows the titles array
		// rather than the count passed to setSomeParam.
		int count = tabTitle.length;
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.activity_main, null);
			// The id equals the index, so checkedId in the change listener doubles as the child
			// index, the indicator slot and the pager page.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new LayoutParams(indicatorWidth, LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
		// One more button follows the titles, with no id or text set here.
		RadioButton rb = (RadioButton) mInflater.inflate(R.layout.activity_main, null);
		rg_nav_content.addView(rb);
	}

	private void setListener() {
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Skips ids that have no child at that index.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					moveAnimation(checkedId);
					mViewPager.setCurrentItem(checkedId);
				}
			}
		});

	}

	private void moveAnimation(int checkedId){
		// Animates from the last recorded indicator left to the new tab's left; fillAfter keeps
		// the indicator at the end point, and currentIndicatorLeft is updated so the next
		// animation starts there.
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, indicatorWidth * checkedId, 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		iv_nav_indicator.startAnimation(animation);
		currentIndicatorLeft = indicatorWidth * checkedId;

		// 移动头部横向滚动条
		int i = checkedId > 1 ? currentIndicatorLeft : 0;
		// Aims to keep the selected tab two widths from the left edge: at 270 px, tab 3 has left
		// 810, giving a target of 270. Tabs 0 and 1 use 0, giving -540, which smoothScrollTo
		// clamps to the left edge.
		scrollX = i - indicatorWidth * 2;
		// scrollX is read only when the runnable runs, so a later selection made before then
		// replaces the target.
		post(runnable);

	}

	private int currentIndicatorLeft = 0;
	private int windowWitdh = 0;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			smoothScrollTo(scrollX, 0);
		}
	};

	private int scrollX;

	/**
	 * Clicking the button checks it, which fires the RadioGroup listener and so moves the
	 * indicator and the pager; positions at or beyond the child count are ignored.
	 */
	public void performLabelClick(int position) {
		if (rg_nav_content != null
				&& rg_nav_content.getChildCount() > position) {
			((RadioButton) rg_nav_content.getChildAt(position)).performClick();
		}
	}

	/**
	 * Called from onScrollChanged once setSomeParam has run. Hides both arrows when the content
	 * fits the window. Otherwise the left arrow shows unless at the left edge, and the right arrow
	 * unless at the right edge.
	 */
	protected void onScrollChange(int l, int t, int oldl, int oldt) {
		if(!mContext.isFinishing()){
			if(view!=null&&rightImage!=null&&leftImage!=null){
				// The right edge is reached when the content minus the offset equals the window
				// width, e.g. 1500 − 420 = 1080.
				int contentWidth=view.getWidth();
				if (contentWidth<=windowWitdh) {
						leftImage.setVisibility(View.GONE);
						rightImage.setVisibility(View.GONE);
				} else if(l==0){					
						leftImage.setVisibility(View.GONE);
						rightImage.setVisibility(View.VISIBLE);
				}else if((contentWidth-l)==windowWitdh){
						leftImage.setVisibility(View.VISIBLE);
						rightImage.setVisibility(View.GONE);
				}else{					
						leftImage.setVisibility(View.VISIBLE);
						rightImage.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	public int getIndicatorWidth(){
		return this.indicatorWidth;
	}
}
