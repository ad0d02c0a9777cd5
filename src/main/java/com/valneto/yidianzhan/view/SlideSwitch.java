/*
 * Draws a two-state switch whose touch handling, animation and drawing all share one value,
 * knobPos, which runs from 0 (off) to 1 (on). onDraw reads knobPos both for the knob's place and
 * for how strongly the theme colour covers the grey track. onTouchEvent writes knobPos while
 * dragging, and slideTo animates it to 0 or 1 after a release or cancel. isOpen is the committed
 * state: setState and ACTION_UP set it at once, before any animation ends. A running animation is
 * cancelled by setState and by a new touch, so the two writers never overlap.
 */
package com.valneto.yidianzhan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valneto.yidianzhan.R;

/**
 * On/off switch drawn as a track with a sliding knob. A tap toggles it; a slide moves the knob and
 * the switch takes the side the knob is released on. Attributes (styleable slideswitch):
 * themeColor (track colour when on), isOpen (initial state), shape (rect = 1, circle = 2).
 */
public class SlideSwitch extends View {

	private static final int SHAPE_RECT = 1;
	private static final int SHAPE_CIRCLE = 2;
	private static final int DEFAULT_COLOR = 0xFF00C853;
	private static final int OFF_COLOR = 0xFFCCCCCC;

	private final int themeColor;
	private final int shape;
	private boolean isOpen;

	/** Knob position: 0 = off (left), 1 = on (right). */
	private float knobPos;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Distance in pixels a finger must move from the down point before the touch counts as a drag
	 * rather than a tap.
	 */
	private final int touchSlop;
	private float downX;
	/**
	 * Knob position at ACTION_DOWN; a drag is applied as an offset from it, so a drag started
	 * mid-animation continues from where the knob stood.
	 */
	private float downPos;
	private boolean moved;
	private ValueAnimator animator;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
		themeColor = a.getColor(R.styleable.slideswitch_themeColor, DEFAULT_COLOR);
		isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
		shape = a.getInt(R.styleable.slideswitch_shape, SHAPE_RECT);
		a.recycle();
		knobPos = isOpen ? 1 : 0;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean getState() {
		return isOpen;
	}

	public void setState(boolean open) {
		if (animator != null) {
			animator.cancel();
		}
		isOpen = open;
		knobPos = open ? 1 : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Wanted size is 50 x 28 dp plus padding, e.g. 100 x 56 px at density 2 with no padding;
		// resolveSize lets the parent's spec cap or replace it.
		int w = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float w = getWidth() - getPaddingRight() - left;
		float h = getHeight() - getPaddingBottom() - top;
		if (w <= 0 || h <= 0) {
			return;
		}
		// Rim is the gap between the track edge and the knob, at least 2 px; for h = 56 it is 56 /
		// 12 ≈ 4.67, leaving a knob of 56 - 2 × 4.67 ≈ 46.7.
		float rim = Math.max(2, h / 12);
		float trackRadius = shape == SHAPE_CIRCLE ? h / 2 : 0;
		rect.set(left, top, left + w, top + h);

		// The theme colour fades in over the grey track as the knob moves towards "on".
		paint.setColor(OFF_COLOR);
		canvas.drawRoundRect(rect, trackRadius, trackRadius, paint);
		paint.setColor(themeColor);
		// Alpha scales with knobPos: an opaque theme colour at knobPos 0.5 is drawn with alpha
		// 127.
		paint.setAlpha((int) (Color.alpha(themeColor) * knobPos));
		canvas.drawRoundRect(rect, trackRadius, trackRadius, paint);

		float knobSize = h - 2 * rim;
		// The knob travels w - 2·rim - knobSize, which equals w - h; with w = 100 and h = 56 it
		// moves 44 px.
		float knobLeft = left + rim + knobPos * (w - 2 * rim - knobSize);
		paint.setColor(Color.WHITE);
		if (shape == SHAPE_CIRCLE) {
			canvas.drawCircle(knobLeft + knobSize / 2, top + h / 2, knobSize / 2, paint);
		} else {
			rect.set(knobLeft, top + rim, knobLeft + knobSize, top + rim + knobSize);
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			downX = event.getX();
			downPos = knobPos;
			moved = false;
			if (getParent() != null) {
				// Stops an enclosing scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Once past the slop, the touch stays a drag until it ends.
			if (!moved && Math.abs(dx) > touchSlop) {
				moved = true;
			}
			if (moved) {
				// Same travel as in onDraw (inner width minus inner height); with 44 px of travel,
				// a 22 px drag from off gives knobPos 0.5, clamped to 0..1.
				float travel = getWidth() - getPaddingLeft() - getPaddingRight()
						- (getHeight() - getPaddingTop() - getPaddingBottom());
				if (travel > 0) {
					knobPos = Math.max(0, Math.min(1, downPos + dx / travel));
					invalidate();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (moved) {
				isOpen = knobPos >= 0.5f;
			} else {
				// A tap flips the state and reports a click; the knob then animates from where it
				// stood.
				isOpen = !isOpen;
				performClick();
			}
			slideTo(isOpen ? 1 : 0);
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture returns the knob to the side of the unchanged isOpen.
			slideTo(isOpen ? 1 : 0);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void slideTo(float target) {
		animator = ValueAnimator.ofFloat(knobPos, target);
		// Duration is proportional to the distance left: 200 ms for a full slide, 100 ms from the
		// middle, 0 ms if the knob is already there.
		animator.setDuration((long) (200 * Math.abs(target - knobPos)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				knobPos = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}
}
