// Stands in for SwipeToLoadLayout's OnLoadMoreListener, which is not served here.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
