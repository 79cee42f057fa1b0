/*
 * Lays out three children: the XML list first, then a header TextView placed above it and a footer
 * placed below. pullDownY and pullUpY shift all three together in onLayout, and dispatchTouchEvent
 * grows them only while the list cannot scroll further that way. On release the offset either
 * snaps back to zero or pins the header or footer at its full height, moving state to REFRESHING
 * or LOADING until the matching finish call. While state is not IDLE, finger moves no longer
 * change either offset.
 */
package com.ks.selfhelp.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps one scrolling child given in XML (the list). Pulling down while the child is at its top
 * shows a header and, when released past the header's height, calls onRefresh; pulling up while
 * it is at its end does the same with a footer and onLoadMore. The header or footer stays until
 * refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends ViewGroup {

    public static final int SUCCEED = 0;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener mListener;
    private TextView headView;
    private TextView footView;
    private View contentView;
    /**
     * IDLE lets a new pull begin; REFRESHING or LOADING blocks one until refreshFinish or
     * loadmoreFinish puts it back.
     */
    private int state = IDLE;
    /** Header offset (>= 0) and footer offset (<= 0) in pixels. */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    /** True while the current gesture moves the header or footer instead of the child. */
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headView = makeText(context, "下拉刷新");
        footView = makeText(context, "上拉加载更多");
    }

    private static TextView makeText(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Hides the header. Every caller passes SUCCEED; the header goes the same way for any result. */
    public void refreshFinish(int refreshResult) {
        if (state == REFRESHING) {
            state = IDLE;
        }
        // Cleared whatever the state; pullUpY is left alone, so a footer that is loading stays in
        // place.
        pullDownY = 0;
        headView.setText("下拉刷新");
        requestLayout();
    }

    /** Hides the footer, as refreshFinish does the header. */
    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = IDLE;
        }
        // Cleared whatever the state, leaving pullDownY and any refreshing header untouched.
        pullUpY = 0;
        footView.setText("上拉加载更多");
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child must already be inflated; header and footer are added after it, so index 0
        // stays the list. With no XML child contentView is null and no pull ever starts.
        contentView = getChildAt(0);
        addView(headView);
        addView(footView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each move measures from the previous event, not from the down point, so lastY is
                // reset here for the new gesture.
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // half the finger's distance, so the pull resists
                float dy = (ev.getY() - lastY) / 2;
                // Example: a finger moving 40 px down between two events adds 20 px to pullDownY.
                lastY = ev.getY();
                if (state == IDLE && contentView != null) {
                    // A pull down starts only when the list is at its top and no footer offset
                    // exists; once started it continues even if the finger reverses, with Math.max
                    // keeping it at 0 or above.
                    if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && !contentView.canScrollVertically(-1))) {
                        pullDownY = Math.max(0, pullDownY + dy);
                        // Threshold is the header's measured height: with a 64 px header the
                        // release text appears once pullDownY reaches 64.
                        headView.setText(pullDownY >= headView.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
                        startPulling(ev);
                    } else if (pullUpY < 0 || (dy < 0 && !contentView.canScrollVertically(1))) {
                        pullUpY = Math.min(0, pullUpY + dy);
                        footView.setText(-pullUpY >= footView.getMeasuredHeight() ? "释放立即加载" : "上拉加载更多");
                        startPulling(ev);
                    }
                }
                // Returning true keeps this move from the list, which has already been sent a
                // cancel.
                if (pulling) {
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Cleared before release so the next gesture begins without a pull.
                    release();
                    return true;
                }
                break;
        }
        // Moves that start no pull, and every other action, reach the list unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /** The child gets a cancel once, so that it drops its own scroll or press. */
    private void startPulling(MotionEvent ev) {
        if (!pulling) {
            pulling = true;
            // A copy of the current event, so the list sees the cancel at the same position; it is
            // recycled right after since obtain takes it from a pool.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    private void release() {
        if (pullDownY > 0) {
            // Past the threshold the header is pinned at exactly its height so it stays fully
            // visible; short of it the header hides again.
            if (pullDownY >= headView.getMeasuredHeight()) {
                state = REFRESHING;
                pullDownY = headView.getMeasuredHeight();
                headView.setText("正在刷新...");
                if (mListener != null) {
                    mListener.onRefresh(this);
                }
            } else {
                pullDownY = 0;
            }
        } else if (pullUpY < 0) {
            if (-pullUpY >= footView.getMeasuredHeight()) {
                state = LOADING;
                pullUpY = -footView.getMeasuredHeight();
                footView.setText("正在加载...");
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
            } else {
                pullUpY = 0;
            }
        }
        // Applies the new offsets through onLayout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView || child == footView) {
                // Measured with no height limit so each takes its natural text height, which later
                // serves as the release threshold.
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                // The list fills exactly the layout's own height.
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // One shared offset, as pullDownY is never negative and pullUpY never positive; pullDownY
        // 30 with pullUpY 0 moves the list down 30 and puts the header's bottom at 30.
        int top = (int) (pullDownY + pullUpY);
        // Example: height 800 and pullUpY -50 put the list at -50..750 and the footer's top at
        // 750.
        int bottom = top + (b - t);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView) {
                child.layout(0, top - child.getMeasuredHeight(), width, top);
            } else if (child == footView) {
                child.layout(0, bottom, width, bottom + child.getMeasuredHeight());
            } else {
                // Uses the measured height, which onMeasure set to the layout's full height.
                child.layout(0, top, width, top + child.getMeasuredHeight());
            }
        }
    }
}
