/*
 * Shows a card whose text views are filled from a ChongDianZhanData object, with a detail section
 * (ll_fragment_topcontent) that can be shown or hidden. onAttach stores the activity as listener
 * and onCreateView binds every view, so any method that touches a view needs onCreateView to have
 * run first. Vertical swipes on the root view become up/down callbacks on the listener, while taps
 * and clicks on the baidunav icon are routed through onClick to it. Expanded or collapsed state
 * comes only from the detail section's visibility, and the heights reported are read from laid-out
 * views.
 */
package com.valneto.yidianzhan.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentAction;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentListener;

public class ContentTopFragment extends Fragment implements View.OnTouchListener, ContentTopFragmentAction, View.OnClickListener{
    private static final String TAG = "ContentTopFragment";

    /**
     * Target of the slide animation in collapse(true); the detail section's visibility is handled
     * separately through ll_fragment_topcontent.
     */
    private RelativeLayout rootLayout = null;
    private LinearLayout ll_fragment_topcontent;
    /**
     * Stays null unless the attached activity implements the interface; each forwarding method
     * checks instanceof, which is false for null, so events are dropped when there is no listener.
     */
    private ContentTopFragmentListener contentTopListener = null;

    /**
     * Bound in onCreateView and written by setData; these are null until the view is created.
     */
    private TextView chongdianzhanmingcheng = null;
    private TextView chongdianzhandizhi = null;
    private TextView chongdianzhanjuli = null;
    private TextView tuijianmincheng = null;
    private TextView tuijianshijian = null;
    private TextView chongdianzhuangshuliang = null;
    private TextView acnum = null;
    private TextView dcnum = null;
    private TextView chongdianzhuangfeiyong = null;
    private TextView chongdianzhuangchexing = null;
    private TextView chongdianzhuangweizhi = null;
    private TextView chongdianzhuangdianhua = null;
    private ImageView baidunav = null;

    private View rootView = null;

    /** keeps the activity as listener only if it implements ContentTopFragmentListener
     *
     * @param activity attached activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(activity instanceof ContentTopFragmentListener) {
            this.contentTopListener = (ContentTopFragmentListener)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_topcontent, container, false);

        rootLayout = (RelativeLayout)rootView.findViewById(R.id.topcontent);
        // The root view has both listeners: onTouch handles swipes, and for a tap it calls
        // performClick, which reaches onClick.
        rootView.setOnTouchListener(this);
        rootView.setOnClickListener(this);

        ll_fragment_topcontent = (LinearLayout)rootView.findViewById(R.id.ll_fragment_topcontent);

        baidunav = (ImageView)rootView.findViewById(R.id.baidunav);
        baidunav.setOnClickListener(this);

        chongdianzhanmingcheng = (TextView)rootView.findViewById(R.id.chongdianzhanmingcheng);
        chongdianzhandizhi = (TextView)rootView.findViewById(R.id.chongdianzhandizhi);
        chongdianzhanjuli = (TextView)rootView.findViewById(R.id.chongdianzhanjuli);
        tuijianmincheng = (TextView)rootView.findViewById(R.id.tuijianmincheng);
        tuijianshijian = (TextView)rootView.findViewById(R.id.tuijianshijian);
        chongdianzhuangshuliang = (TextView)rootView.findViewById(R.id.chongdianzhuangshuliang);
        acnum = (TextView)rootView.findViewById(R.id.acnum);
        dcnum = (TextView)rootView.findViewById(R.id.dcnum);
        chongdianzhuangfeiyong = (TextView)rootView.findViewById(R.id.chongdianzhuangfeiyong);
        chongdianzhuangchexing = (TextView)rootView.findViewById(R.id.chongdianzhuangchexing);
        chongdianzhuangweizhi = (TextView)rootView.findViewById(R.id.chongdianzhuangweizhi);
        chongdianzhuangdianhua = (TextView)rootView.findViewById(R.id.chongdianzhuangdianhua);

        return rootView;
    }

    @Override
    public void expand(boolean animated)
    {
        // Shows the detail section at once, whatever the value of animated.
        ll_fragment_topcontent.setVisibility(View.VISIBLE);
        Log.i(TAG, "ContentTopFragment expanded.");
    }

    @Override
    public void collapse(boolean animated)
    {
        // Slides rootLayout up into place over 2000 ms. A start Y of RELATIVE_TO_SELF 1.0 means
        // one full own height below, so a 300 px tall layout starts 300 px lower and ends at
        // offset 0. Only the non-animated branch hides the detail section.
        if(animated) {
            TranslateAnimation an = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            an.setDuration(2000); // Animation time in milliseconds
            rootLayout.startAnimation(an);
            new Handler().postDelayed(new Runnable() {
                // Using handler with postDelayed called runnable run method
                @Override
                public void run() {
                }
            }, 2000); // Animation time in milliseconds

        } else {
            ll_fragment_topcontent.setVisibility(View.GONE);
        }

        Log.i(TAG, "ContentTopFragment collapsed.");
    }

    /**
     * Shows the detail section without any animation or listener call.
     */
    public void onexpand() {
        ll_fragment_topcontent.setVisibility(View.VISIBLE);
        if(contentTopListener instanceof ContentTopFragmentListener) {
        }
    }

    /**
     * Hides the detail section; GONE also removes its space from the layout.
     */
    public void oncollapse() {
        ll_fragment_topcontent.setVisibility(View.GONE);
        if(contentTopListener instanceof ContentTopFragmentListener) {
        }
    }

    /**
     * Position recorded at ACTION_DOWN; only the Y value is used later to tell a swipe from a tap.
     */
    private float prevX = 0.0f, prevY = 0.0f;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking keeps only the action code and drops the pointer index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // handle actions here
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prevX = event.getX();
                prevY = event.getY();
                // Returning true on DOWN makes the view keep receiving this gesture, including the
                // UP handled below.
                return true;
            case MotionEvent.ACTION_UP:
                float curX = event.getX();
                float curY = event.getY();

                // A move of more than 1 px either way counts as a swipe. For example, down at
                // y=100 and up at y=140 gives 40 > 1, so onUpToDown runs; up at y=100.5 gives 0.5,
                // which is treated as a click. X movement is ignored.
                if ((curY - prevY) > 1.0) { // Up to Down
                    System.out.println("Up to Down");
                    onUpToDown();
                } else if ((curY - prevY) < -1.0) { // Down to Up
                    System.out.println("Down to Up");
                    onDownToUp();
                } else {
                    System.out.println("clicked");
                    // Goes to onClick with the root view, which is not baidunav, so it ends in
                    // onClicked.
                    v.performClick();
                }

                break;

            default:
                break;
        }

        // For every event other than DOWN, the view's own handling decides the return value.
        return (v.onTouchEvent(event));
    }

    private void onDownToUp() {
        if(contentTopListener instanceof ContentTopFragmentListener) {
            contentTopListener.onTopCardDownToUp();
        }
    }

    private void onUpToDown() {
        if(contentTopListener instanceof ContentTopFragmentListener) {
            contentTopListener.onTopCardUpToDown();
        }
    }

    private void onClicked() {
        if(contentTopListener instanceof ContentTopFragmentListener) {
            contentTopListener.onTopCardClicked();
        }
    }

    @Override
    public void onClick(View v) {
        // With a listener, a nav icon click calls only onNav and returns. Without one, it falls
        // through to onClicked, which also finds no listener.
        if (v == baidunav) {
            System.out.println("OnNav Clicked");
            if (contentTopListener instanceof ContentTopFragmentListener) {
                contentTopListener.onNav();
                return;
            }
        }
        onClicked();
    }

    /**
     * Keeps the last object passed to setChongDianZhanData.
     */
    private ChongDianZhanData chongDianZhanData;
    private void setData(ChongDianZhanData chongdianzhanData)
    {
        this.chongDianZhanData = chongdianzhanData;
        chongdianzhanmingcheng.setText(chongdianzhanData.getChongdianzhanmingcheng());
        chongdianzhandizhi.setText(chongdianzhanData.getChongdianzhandizhi());
        chongdianzhanjuli.setText(chongdianzhanData.getChongdianzhanjuli());
        tuijianmincheng.setText(chongdianzhanData.getTuijianmincheng());
        tuijianshijian.setText(chongdianzhanData.getTuijianshijian());
        chongdianzhuangshuliang.setText(chongdianzhanData.getChongdianzhuangshuliang());
        acnum.setText(chongdianzhanData.getAcnum());
        dcnum.setText(chongdianzhanData.getDcnum());
        chongdianzhuangfeiyong.setText(chongdianzhanData.getChongdianzhuangfeiyong());
        chongdianzhuangchexing.setText(chongdianzhanData.getChongdianzhuangchexing());

        // The text "null" from the data is shown as empty text instead of being printed.
        if(chongdianzhanData.getChongdianzhuangweizhi().equals("null")) {
            chongdianzhuangweizhi.setText("");
        } else {
            chongdianzhuangweizhi.setText(chongdianzhanData.getChongdianzhuangweizhi());
        }

        if(chongdianzhanData.getChongdianzhuangdianhua().equals("null")) {
            chongdianzhuangdianhua.setText("");
        } else {
            chongdianzhuangdianhua.setText(chongdianzhanData.getChongdianzhuangdianhua());
        }
    }

    @Override
    public void setChongDianZhanData(ChongDianZhanData data) {
        setData(data);
    }

    @Override
    public int getExpandedHeight() {
        int height = 0;
        int top, total;
        total = rootView.getHeight();
        top = rootView.getMeasuredHeight();
        if(ll_fragment_topcontent.getVisibility() == View.VISIBLE) {
            height = total;
            Log.i("[Animation]", "[Top]ExpandedHeight:" + height);
        } else {
            height = 0;
            Log.i("[Animation]", "[Top]Cannot get ExpandedHeight, Total:" + total);
        }
        return height;
    }

    @Override
    public int getCollapsedHeight() {
        int height = 0;
        int top, total;
        total = rootView.getHeight();
        top = rootView.getMeasuredHeight();
        int low, total2;
        total2 = ll_fragment_topcontent.getHeight();
        low = ll_fragment_topcontent.getMeasuredHeight();
        if(ll_fragment_topcontent.getVisibility() == View.VISIBLE) {
            height = total - total2;
            Log.i("[Animation]", "[Top]CollapsedHeight:" + total + "-" + total2 + "=" + height);
        } else {
            Log.i("[Animation]", "[Top]CollapsedHeight:" +total);
            height = total;
        }
        return height;
    }

    @Override
    public int getCurrentHeight() {
        int top, total;
        total = rootView.getHeight();
        top = rootView.getMeasuredHeight();
        return total;
    }

    @Override
    public boolean isExpanded() {
        boolean expanded = false;
        int top, total;
        total = rootView.getHeight();
        top = rootView.getMeasuredHeight();
        int low, total2;
        total2 = ll_fragment_topcontent.getHeight();
        low = ll_fragment_topcontent.getMeasuredHeight();
        if(ll_fragment_topcontent.getVisibility() == View.VISIBLE) {
            Log.i("[Animation]", "[Top Expanded]Height:" + total + "-" + total2 + "=" + (total - total2));
            expanded = true;
        } else {
            Log.i("[Animation]", "[Top Collapsed]Height:" + total + "+" + total2 + "=" + (total + total2));
            expanded = false;
        }
        return expanded;
    }

    @Override
    public boolean isCollapsed() {
        boolean collapsed = false;
        int top, total;
        total = rootView.getHeight();
        top = rootView.getMeasuredHeight();
        int low, total2;
        total2 = ll_fragment_topcontent.getHeight();
        low = ll_fragment_topcontent.getMeasuredHeight();
        if(ll_fragment_topcontent.getVisibility() == View.VISIBLE) {
            Log.i("[Animation]", "[Top Expanded]Height:" + total + "-" + total2 + "=" + (total - total2));
            collapsed = false;
        } else {
            Log.i("[Animation]", "[Top Collapsed]Height:" + total + "+" + total2 + "=" + (total + total2));
            collapsed = true;
        }
        return collapsed;
    }
}
