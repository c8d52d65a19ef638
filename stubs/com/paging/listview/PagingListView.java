// Replacement for the paging list view library (not served here): a ListView that asks its
// Pagingable for more items when the end of its list comes into view, and is loading from then
// until it is told otherwise.
package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    private Pagingable pagingableListener;
    private boolean hasMoreItems;
    private boolean isLoading;

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (pagingableListener != null && hasMoreItems && !isLoading
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /** Ends the loading state; the caller adds any new items to its adapter itself. */
    public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
        setHasMoreItems(hasMoreItems);
        setIsLoading(false);
    }
}
