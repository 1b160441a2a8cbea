// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): written from the app's calls, not the library's source.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    private boolean mAutoSet = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof CarouselLayoutManager)) {
            mAutoSet = true;
            return;
        }
        if (!mAutoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {
            int scrollNeeded = ((CarouselLayoutManager) layoutManager).getOffsetCenterView();
            // The stub always snaps along x, whereas the library snaps a vertical carousel along
            // y.
            if (scrollNeeded != 0) recyclerView.smoothScrollBy(scrollNeeded, 0);
            mAutoSet = true;
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) mAutoSet = false;
    }
}
