/*
 * Shows a paged list of posts for one topic, whose title and id arrive in the launching intent.
 * gettunnelpost posts the page number, topic id and device id, then gives the rows to
 * HomePostAdapt, which replaces its rows for page 1 and appends them for later pages. Page 1 is
 * requested when the list is set up, on every resume and on pull-down refresh. Scrolling down to
 * the last row requests the next page. The field p holds the page last requested and is shared by
 * all these paths.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.MsgPst;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.HomePostAdapt;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TunnelPostActivity extends BaseFragmentActivity {

    private TextView tx1;
    LinearLayout back;
    private RecyclerView swipe_target;
    private List<MsgPst> list;
    private String topic, pid;
    SharedPreferences sp;
    String id;
    PtrClassicFrameLayout shuxinlaxia;
    /**
     * Page last requested; it starts at 1, is overwritten by every gettunnelpost call and is
     * incremented by the load-more scroll handler.
     */
    private int p = 1;
    private HomePostAdapt adapter;
    TelephonyManager tm;
    String DEVICE_ID;

    @Override
    public void setContentView() {
        setContentView(R.layout.tunnelpost);
        shuxinlaxia = (PtrClassicFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);
        swipe_target = (RecyclerView) findViewById(R.id.recyclerview6);
        tx1 = (TextView) findViewById(R.id.tx1);
        back = (LinearLayout) findViewById(R.id.back);
        // getExtras() is used without a check, so this screen expects to be started with extras
        // that hold topic and id.
        topic = getIntent().getExtras().getString("topic");
        tx1.setText(topic);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initView() {
        sp = getSharedPreferences("login", MODE_PRIVATE);
        // Stored login id, or an empty string when none is saved; it must be read before initData,
        // because the adapter is built with it.
        id = sp.getString("id", "");
        initData();


        shuxinlaxia.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新
                gettunnelpost(1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh starts only when the list can't scroll further up, that is,
                // when its top row is showing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, swipe_target, header);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("BB", "onStart");


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns to the foreground, which resets p so that
        // the next load-more asks for page 2.
        gettunnelpost(1);
        Log.e("BB", "onResume");

    }


    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new HomePostAdapt(list, this, false, id);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        System.out.println("swipe_target--" + swipe_target);
        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        swipe_target.setAdapter(adapter);
        gettunnelpost(1);


        //List的上拉刷新
        swipe_target.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the last scroll step moved down, so that reaching the end by
            // scrolling up doesn't load more.
            boolean isSlidingtolast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastitem = manager.findLastCompletelyVisibleItemPosition();
                    int total = manager.getItemCount();
                    // Load more fires only when scrolling stops with the last row fully shown:
                    // with 20 rows, row 19 visible after a downward scroll requests the next page.
                    if (lastitem == total - 1) {
                        if (isSlidingtolast == true) {

                            Toast.makeText(getApplicationContext(), "加载更多", Toast.LENGTH_SHORT).show();
                            // Pre-increment asks for the following page, so after page 1 this
                            // requests page 2, and gettunnelpost stores that value back in p.
                            gettunnelpost(++p);
                        }

                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)
                    isSlidingtolast = true;
                else
                    isSlidingtolast = false;

            }
        });

    }

    //隧道数据
    public void gettunnelpost(int p) {
        this.p = p;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", String.valueOf(p));
        if (getIntent() != null) {
            tm = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
            DEVICE_ID = tm.getDeviceId();
            Log.e("DEVICE_ID", "" + DEVICE_ID);
            // The topic id is read from the launching intent on every call, so each page belongs
            // to the same topic.
            pid = getIntent().getExtras().getString("id");
            Log.e("PID", pid);
            System.out.println("hhhhhh" + pid);
            map.put("pid", pid);
            map.put("hid", DEVICE_ID);
            String url = HttpUrl.FirstPage;
            OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<MsgPst>>(TunnelPostActivity.this) {
                @Override
                public void onResponse(Together<MsgPst> response) {
                    super.onResponse(response);
                    Log.e("LOG11", "onResponse");
                    if (response.isSuccess()) {
                        // Page 1 replaces the rows; a later page is added below them.
                        adapter.notifyContentAdapter(response.getMsg(), p == 1);
                    }
                    // Stops the pull-down indicator whether or not the response succeeded; an
                    // unsuccessful response leaves the rows unchanged.
                    shuxinlaxia.refreshComplete();

                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG", "" + request.toString());
                    Log.e("LOG", "=====" + e.toString());
                    // The refresh is also ended on error, so the header doesn't stay showing after
                    // a failed load.
                    shuxinlaxia.refreshComplete();
                }
            });
        }

    }
}
