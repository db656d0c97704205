// Stands in for the XRecyclerView library, which is not served here. Only the members the app
// calls are kept: pull down at the top refreshes, settling with the last item shown loads more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_THRESHOLD_DP = 60;

    private LoadingListener mLoadingListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mPullStartY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    /**
     * Pulling only fires onRefresh when the finger is lifted; no header view moves with the
     * finger, unlike XRecyclerView, which wraps the adapter with a refresh header and a loading
     * footer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (canScrollVertically(-1)) {
                    mPulling = false;
                } else if (!mPulling) {
                    // The pull is measured from where the finger was when the list stood at its top.
                    mPulling = true;
                    mPullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                if (mPulling && !canScrollVertically(-1) && ev.getY() - mPullStartY > threshold
                        && !mRefreshing && mLoadingListener != null) {
                    mRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mPulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingMore || mRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses can load more in this stub; XRecyclerView
        // also checks the last visible positions of a StaggeredGridLayoutManager.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == itemCount - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }
}
