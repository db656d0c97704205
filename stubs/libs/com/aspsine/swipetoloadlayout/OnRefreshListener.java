// Stands in for SwipeToLoadLayout's OnRefreshListener, which is not served here.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
