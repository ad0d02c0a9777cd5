/*
 * The list carries a pull-to-refresh header and a load-more footer. The header starts hidden by a
 * top padding of minus its own height. onTouchEvent moves the header through DONE, PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH while the first row is visible, revealing it by the finger travel divided
 * by RATIO. Lifting in RELEASE_TO_REFRESH enters REFRESHING and calls onRefresh.
 * onScrollStateChanged starts a load-more when the footer comes into view. Each stays active until
 * the owner calls onRefreshComplete or onLoadMoreComplete, and changeHeaderViewByState redraws the
 * header for every state change.
 */
package com.valneto.yidianzhan.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneto.yidianzhan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-to-refresh (header head_listview, pulled down at the top of the list) and
 * load-more (footer loadmore_footer, reached by scrolling to the end). The owner ends each with
 * onRefreshComplete() / onLoadMoreComplete().
 */
public class CusListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Header states; REFRESHING lasts until onRefreshComplete sets DONE again.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger travel per pixel of header shown. */
	private static final int RATIO = 3;

	private final View headView;
	private final ImageView arrowImageView;
	private final ProgressBar headProgressBar;
	private final TextView tipsTextView;
	private final TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor; a top padding of minus this value hides the whole header.
	 */
	private final int headHeight;

	private final ProgressBar loadMoreProgress;
	private final TextView loadMoreText;

	private final RotateAnimation animation;
	private final RotateAnimation reverseAnimation;

	private int state = DONE;
	/**
	 * True once a pull started with the first row visible; only then do move events change the
	 * state.
	 */
	private boolean isRecorded;
	/**
	 * Set when the finger falls back below the threshold, so changeHeaderViewByState flips the
	 * arrow back with reverseAnimation.
	 */
	private boolean isBack;
	/**
	 * Touch Y where recording started; every pull offset is measured from here.
	 */
	private float startY;
	/**
	 * Blocks another onLoadMore until onLoadMoreComplete clears it.
	 */
	private boolean isLoadingMore;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public CusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.head_listview, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		lastUpdatedTextView.setText(lastUpdatedText());
		// UNSPECIFIED specs let the header report its natural height before any layout has
		// happened.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, with no data object, so it does not act as a list item.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.loadmore_footer, this, false);
		loadMoreProgress = (ProgressBar) footView.findViewById(R.id.loadmore_progress);
		loadMoreText = (TextView) footView.findViewById(R.id.loadmore_text);
		addFooterView(footView, null, false);

		// Turns the arrow 180 degrees about its centre; fillAfter keeps it turned once the
		// animation ends.
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setonLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Called by the owner after the refresh data arrives; hides the header and stamps the update
	 * time.
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(lastUpdatedText());
		changeHeaderViewByState();
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more once a scroll comes to rest with the footer on screen, if the list was
		// scrolled at all (the header is off screen) and no refresh is running.
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && !isLoadingMore
				&& state == DONE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// Set before the listener runs, so an onLoadMoreComplete made inside onLoadMore still
			// clears it.
			isLoadingMore = true;
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreText.setText("正在加载...");
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling is skipped with no refresh listener or while refreshing; the event still
		// reaches the list's own handling.
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// The down event may have gone to a row, so recording can also start here.
				if (!isRecorded && getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = y;
				}
				if (!isRecorded) {
					break;
				}
				// Finger travel is divided by RATIO: with a 90 px header, 150 px down gives offset
				// 50 and PULL_TO_REFRESH; 300 px gives 100, which is at least 90, so
				// RELEASE_TO_REFRESH.
				int offset = (int) ((y - startY) / RATIO);
				if (state == DONE && offset > 0) {
					state = PULL_TO_REFRESH;
					changeHeaderViewByState();
				}
				if (state == PULL_TO_REFRESH) {
					// Keeps the list pinned at the top while the header is being pulled.
					setSelection(0);
					if (offset >= headHeight) {
						state = RELEASE_TO_REFRESH;
						isBack = false;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == RELEASE_TO_REFRESH) {
					setSelection(0);
					if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					} else if (offset < headHeight) {
						state = PULL_TO_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					}
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// Padding goes from -headHeight upward: offset 50 with a 90 px header gives
					// -40, showing 50 px; offset 100 gives 10 px of space above the full header.
					headView.setPadding(0, offset - headHeight, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Released short of the threshold, so the header hides again without refreshing.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					// The header stays fully open (padding 0) until onRefreshComplete.
					refreshListener.onRefresh();
				}
				isRecorded = false;
				isBack = false;
				break;
			}
		}
		// The super call runs for every event, so the list still scrolls and handles taps during a
		// pull.
		return super.onTouchEvent(ev);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			// Only when moving back from RELEASE_TO_REFRESH; coming from DONE the arrow is already
			// unrotated.
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
			// Hides the header again by restoring the negative top padding.
			headView.setPadding(0, -headHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}

	private String lastUpdatedText() {
		// Minute precision, formatted with the China locale.
		return "最近更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
