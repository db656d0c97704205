/*
 * Home post list fragment. It inflates the acyivity_tunnel_fragment layout and receives refresh
 * and load-more callbacks from the swipe-to-load layout; onRefresh writes a log line.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.base.MyBaseFragment;

public class PostListHomeFragment extends MyBaseFragment implements OnRefreshListener,OnLoadMoreListener {

    @Override
    protected void initData() {


    }



    @Override
    public void onRefresh() {
        Log.e("LOG","onRefresh");
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the caller places the returned view in the container.
        return inflater.inflate(R.layout.acyivity_tunnel_fragment, container,false);
    }

    @Override
    public void onLoadMore() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
