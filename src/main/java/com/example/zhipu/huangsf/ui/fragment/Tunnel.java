/*
 * Shows a paged list of tunnel entries inside a pull-to-refresh frame. initData calls init, which
 * builds the adapter over an empty list, requests page 1 and installs the scroll and click
 * listeners, and then installs the pull handler. A pull, or a downward scroll that comes to rest
 * on the last row, calls getPage, which stores the page number in p and sends a GET for that page.
 * Its callback fills or extends the adapter and ends the refresh animation on both success and
 * error. Tapping a row opens TunnelPostActivity.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.TunnelAdapter;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.activity.TunnelPostActivity;
import com.example.zhipu.huangsf.ui.base.MyBaseFragment;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Tunnel extends MyBaseFragment implements  OnRefreshListener,OnLoadMoreListener {
    /**
     * Empty list given to the adapter when it is built; this class never adds to it directly.
     */
    private List<com.example.zhipu.huangsf.JavaBean.Tunnel> list;
    private TunnelAdapter adapter;
    /**
     * Last page number requested. The scroll listener advances it and getPage(1) (a refresh) sets
     * it back to 1.
     */
    private int p=1;

    /**
     * Both views are filled in by Tunnel$$ViewBinder, and initData and init dereference them, so
     * binding must happen before initData runs.
     */
    @Bind(R.id.fragment_ptr_home_ptr_frame2)
    PtrClassicFrameLayout shuaxinxiala;

    @Bind(R.id.recyclerview2)
    RecyclerView swipe_target;

    @Override
    protected void initData() {
        // init runs first so the adapter exists before any pull can reach getPage, whose callback
        // writes to it.
        init();
        shuaxinxiala.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A pull always asks for page 1, so the callback replaces the rows instead of
                // appending them.
                getPage(1);


            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start a refresh only when the list cannot scroll further up, so
                // pulling down in the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, swipe_target, header);
            }
        });


    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.acyivity_tunnel_fragment, container, false);
    }
    @Override
    public void onLoadMore() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        list = new ArrayList<>();
        adapter=new TunnelAdapter(getContext(), list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setAdapter(adapter);
        getPage(1);



        swipe_target.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the latest scroll step and is true only when that step moved
            // toward the end of the list (dy > 0), so reaching the last row while scrolling back
            // up loads nothing.
            boolean isSlidingtolast=false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager= (LinearLayoutManager) recyclerView.getLayoutManager();
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // Example: with 20 rows, the load fires only when index 19 is fully visible; a
                    // last row that is partly cut off does not count.
                    int lastitem=manager.findLastCompletelyVisibleItemPosition();
                    int total=manager.getItemCount();
                    if(lastitem==(total-1)){
                        if(isSlidingtolast) {
                            Toast.makeText(getContext(), "加载更多", Toast.LENGTH_SHORT).show();
                            // Pre-increment: with p at 1 this requests page 2, and getPage stores
                            // 2 back in p.
                            getPage(++p);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy>0){
                    isSlidingtolast=true;
                }else{
                    isSlidingtolast=false;
                }
            }
        });

        adapter.setOnItemClickListener(new TunnelAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(),TunnelPostActivity.class);
                startActivity(intent);

            }
        });
        adapter.setOnItemLongClickListener(new TunnelAdapter.MyItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int postion) {
            }
        });
    }

    /**
     * Results arrive on the callback, and the adapter is updated only when the response reports
     * success. Page 1 replaces the rows; a later page is added below them.
     */
    private void getPage(int p) {
        this.p = p;
        // Inside the callback, p is this method's parameter, not the field, so each response is
        // judged by the page it asked for even if a later call has already changed the field.
        // Example: getPage(3) requests HttpUrl.TUNNEL_LIST with ?p=3 appended.
        OkHttpClientManager.getAsyn(HttpUrl.TUNNEL_LIST + "?p=" + p, new LoadResultCallback<Together<com.example.zhipu.huangsf.JavaBean.Tunnel>>(getActivity()) {
            @Override
            public void onResponse(Together<com.example.zhipu.huangsf.JavaBean.Tunnel> response) {
                super.onResponse(response);
                Log.e("LOG","onResponse");
                if (response.isSuccess()){
                    Log.e("LOG",""+response.getTunnel().size());
                    adapter.notifyContentAdapter(response.getTunnel(),p == 1);
                }
                // This runs whether or not the response reports success, and onError does the
                // same, so the pull indicator stops in every case.
                shuaxinxiala.refreshComplete();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Log.e("",""+request.toString());
                Log.e("LOG","====="+e.toString());
                shuaxinxiala.refreshComplete();
            }
        });
    }


}
