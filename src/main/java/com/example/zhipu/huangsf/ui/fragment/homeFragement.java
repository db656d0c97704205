/*
 * Shows the home feed of posts in a pull-to-refresh list and fetches it one page at a time by
 * POST. initData starts the refresh animation, runs init and installs the pull handler. init reads
 * the stored login id, builds the adapter with it, adds a scroll listener for load-more and
 * requests page 1. getPost records the page in p and sends it along with the phone's device id.
 * Its callback replaces or extends the adapter's rows and stops the animation. onRefresh and
 * onResume also request page 1, so coming back to the fragment reloads the first page.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.example.zhipu.huangsf.JavaBean.MsgPst;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.HomePostAdapt;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.base.MyBaseFragment;
import com.example.zhipu.huangsf.ui.widget.paginte.PagingListView;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class homeFragement extends MyBaseFragment implements OnRefreshListener, OnLoadMoreListener,PagingListView.Pagingable {
    public HomePostAdapt adapt;
    private List<MsgPst> list;
    /**
     * Page counter for load-more: the page asked for last. The scroll listener advances it and
     * getPost(1) (a refresh) sets it back to 1.
     */
    private int p=1;
    /**
     * The login preferences and the user id read from them in init. id keeps its default when
     * nothing is stored under "id", and that value is what the adapter receives.
     */
    SharedPreferences sp;
    String id="";
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrClassicFrameLayout shuxinlaxia;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Both are looked up again on every getPost call. DEVICE_ID holds the value sent as hid with
     * the latest request.
     */
    TelephonyManager tm ;
    String DEVICE_ID;

    @Override
    public void onLoadMoreItems() {
        // No page is fetched here.
        Toast.makeText(getContext(),"加载更多",Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void initData() {

        // Starts the pull indicator while the first page loads; the refreshComplete in getPost's
        // callback stops it.
        shuxinlaxia.autoRefresh();
        init();

        shuxinlaxia.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                getPost(1);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull can start a refresh only when the list cannot scroll further up, so
                // pulling down in the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
    }
    @Override
    public void onRefresh() {

getPost(1);
        Log.e("LOG","onRefresh");
    }
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_home_fragment, container, false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {

        sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        id =sp.getString("id", "");
        list = new ArrayList<>();
        adapt=new HomePostAdapt(list,getContext(),true,id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapt);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Same rule as in Tunnel: true only when the latest scroll step moved toward the end
            // of the list (dy > 0), so stopping on the last row after scrolling up loads nothing.
            boolean isSlidingtolast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 rows, the load fires only when index 19 is fully visible.
                    int lastitem = manager.findLastCompletelyVisibleItemPosition();
                    int total = manager.getItemCount();
                    if (lastitem == (total - 1)) {
                        if (isSlidingtolast) {

                            Toast.makeText(getContext(), "加载更多", Toast.LENGTH_SHORT).show();
                            // Pre-increment: with p at 2 this requests page 3, and getPost stores
                            // 3 back in p.
                            getPost(++p);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    isSlidingtolast = true;
                } else {
                    isSlidingtolast = false;
                }
            }
        });

getPost(1);

    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e("BB","onStart");

    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets p to 1 and replaces the rows with page 1, so any pages loaded earlier
        // are dropped.
        getPost(1);

        Log.e("BB","onResume");
    }

    /**
     * Posts p and hid to HttpUrl.FirstPage. Example: getPost(2) sends p=2 and sets the field to 2,
     * which the scroll listener's next ++p turns into 3.
     */
    public void getPost(int p){
        this.p = p;
        HashMap<String, String> map = new HashMap<>();
        // getDeviceId needs the READ_PHONE_STATE permission; without it the call throws
        // SecurityException before any request is sent.
        tm = (TelephonyManager)getContext().getSystemService  (Context.TELEPHONY_SERVICE);
        DEVICE_ID  = tm.getDeviceId();
        map.put("p",String.valueOf(p));
        map.put("hid",DEVICE_ID);
        Log.e("DEVICE_ID",""+DEVICE_ID);
        // Inside the callback, p is the parameter captured at call time, not the field, so a
        // page-1 response still replaces the rows even if a later scroll has moved the field on.
        OkHttpClientManager.postAsyn(HttpUrl.FirstPage, map, new LoadResultCallback<Together<MsgPst>>(getActivity()) {
            @Override
            public void onResponse(Together<MsgPst> response) {
                super.onResponse(response);
                Log.e("LOG11","onResponse");
                if(response.isSuccess()){
                    Log.e("LOG11",""+response.getMsg().size());
                    // Page 1 replaces the rows; a later page is added below them.
                    adapt.notifyContentAdapter(response.getMsg(),p == 1);

                }
                // The refresh indicator stops for any response; onError stops it as well.
                shuxinlaxia.refreshComplete();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                shuxinlaxia.refreshComplete();
                Log.e("LOG",""+request.toString());
                Log.e("LOG","====="+e.toString());
            }
        });
    }

}
