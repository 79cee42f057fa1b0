// Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView (discrete-scrollview 1.4.x, not served): only the members PayStyleSlidingSelectActivity calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that settles with one item in its centre (the current item). The
 * side paddings are set to centre the first and the last item too.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /** scrollPosition: how far the current item has left the centre, in item widths (-1..1). */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;
    private int currentPosition = NO_POSITION;
    /** Asked for by scrollToPosition and not yet laid out. */
    private int pendingPosition = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // This stub lays items out with a plain LinearLayoutManager and snaps them with a
        // LinearSnapHelper, whereas the library uses its own DiscreteScrollLayoutManager for both
        // layout and settling.
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    /** Time to move by one item in smoothScrollToPosition. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    /** When true, a fling at or above the threshold may move several items; otherwise one. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyTransform();
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        stopScroll();
        pendingPosition = position;
        // offset 0 from the padded start is the centre
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return itemTransitionTimeMillis / (float) Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (slideOnFling && Math.abs(velocityX) >= slideOnFlingThreshold) {
            // the snap helper picks a target further away
            return super.fling(velocityX, velocityY);
        }
        if (Math.abs(velocityX) < getMinFlingVelocity() || getAdapter() == null || getAdapter().getItemCount() == 0) {
            return false;
        }
        int target = Math.max(currentPosition, 0) + (velocityX > 0 ? 1 : -1);
        smoothScrollToPosition(Math.max(0, Math.min(getAdapter().getItemCount() - 1, target)));
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int itemWidth = layoutManager.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int pad = Math.max(0, (getWidth() - itemWidth) / 2);
            if (pad != getPaddingLeft() || pad != getPaddingRight()) {
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                // a layout request made here would be dropped, so lay out again now, with the
                // asked-for or current item in the centre
                layoutManager.scrollToPositionWithOffset(pendingPosition != NO_POSITION ? pendingPosition : Math.max(currentPosition, 0), 0);
                super.onLayout(changed, l, t, r, b);
            }
            pendingPosition = NO_POSITION;
        }
        updateCurrent();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                if (holder != null) {
                    for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
                        listener.onScrollStart(holder, currentPosition);
                    }
                }
            }
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            scrolling = false;
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            return; // the snap helper scrolls on to the centre
        }
        scrolling = false;
        ViewHolder holder = getChildViewHolder(snapView);
        for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
            listener.onScrollEnd(holder, holder.getAdapterPosition());
        }
        updateCurrent();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransform();
        View current = layoutManager.findViewByPosition(currentPosition);
        View newCurrent = snapHelper.findSnapView(layoutManager);
        if (current == null || scrollStateChangeListeners.isEmpty()) {
            return;
        }
        float offset = ((current.getLeft() + current.getRight()) / 2f - getWidth() / 2f) / Math.max(1, current.getWidth());
        int newPosition = newCurrent == null ? currentPosition : getChildAdapterPosition(newCurrent);
        ViewHolder newHolder = newCurrent == null ? null : getChildViewHolder(newCurrent);
        for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
            listener.onScroll(Math.max(-1f, Math.min(1f, offset)), currentPosition, newPosition, getChildViewHolder(current), newHolder);
        }
    }

    /** Scales the items and reports a new centre item. */
    private void updateCurrent() {
        applyTransform();
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = getChildAdapterPosition(snapView);
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            ViewHolder holder = getChildViewHolder(snapView);
            for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    private void applyTransform() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = ((child.getLeft() + child.getRight()) / 2f - center) / Math.max(1, child.getWidth());
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
