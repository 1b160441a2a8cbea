// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): written from the app's calls, not the library's source.
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int INVALID_POSITION = -1;

    private final int mOrientation;
    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();
    private PostLayoutListener mPostLayoutListener;
    private int mMaxVisibleItems = 2;
    private int mItemWidth;
    private int mItemHeight;
    private int mOffset;
    private int mCenterPosition = INVALID_POSITION;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    /**
     * The stub ignores circleLayout, so the list never wraps, unlike the library, which builds a
     * looping carousel when it is true.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        mOrientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public int getMaxVisibleItems() {
        return mMaxVisibleItems;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * The stub only scrolls horizontally and always lays items out in a row, whereas the library
     * also supports and scrolls a vertical carousel.
     */
    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        mItemWidth = 0;
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int old = mOffset;
        mOffset += dx;
        fill(recycler, state);
        return mOffset - old;
    }

    @Override
    public void scrollToPosition(int position) {
        mOffset = position * mItemWidth;
        requestLayout();
    }

    int getOffsetCenterView() {
        return mCenterPosition == INVALID_POSITION ? 0 : mCenterPosition * mItemWidth - mOffset;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mOffset = 0;
            recycleScrap(recycler);
            notifyCenter(INVALID_POSITION);
            return;
        }
        if (mItemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            mItemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            mItemHeight = getDecoratedMeasuredHeight(first);
            detachAndScrapView(first, recycler);
        }
        mOffset = Math.max(0, Math.min(mOffset, (count - 1) * mItemWidth));
        float center = (float) mOffset / mItemWidth;
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2);
        for (int i = 0; i < count; i++) {
            if (Math.abs(i - center) > mMaxVisibleItems) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int left = centerX - mItemWidth / 2 + i * mItemWidth - mOffset;
            layoutDecoratedWithMargins(child, left, top, left + mItemWidth, top + mItemHeight);
            if (mPostLayoutListener != null) mPostLayoutListener.transformChild(child, i - center, mOrientation);
        }
        recycleScrap(recycler);
        notifyCenter(Math.round(center));
    }

    private static void recycleScrap(RecyclerView.Recycler recycler) {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) recycler.recycleView(holder.itemView);
    }

    private void notifyCenter(int position) {
        if (position == mCenterPosition) return;
        mCenterPosition = position;
        for (OnCenterItemSelectionListener listener : new ArrayList<>(mListeners)) listener.onCenterItemChanged(position);
    }
}
