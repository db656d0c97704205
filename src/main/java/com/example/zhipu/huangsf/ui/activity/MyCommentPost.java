/*
 * Shows the list for the user's own comments under the same profile header layout used by the
 * collection and like screens. setContentView looks up the views and configures the shared image
 * loader. initView starts the header request and then builds the list. initData attaches an
 * adapter over an empty list, issues the first fetch, and re-fetches on pull-to-refresh. Each
 * request is an asynchronous POST carrying the token id from the "login" preferences, and its
 * callback writes into the views bound here.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.DividerItemDecoration;
import com.example.zhipu.huangsf.JavaBean.MyCommentPostMsg;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.JavaBean.UserInfoMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.CommentListAdapt;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentPost extends BaseFragmentActivity {
    /**
     * Bound in setContentView. initData dereferences it, so the layout must be set first.
     */
    XRecyclerView swipe_target;
    /**
     * Empty list given to the adapter at construction. Later data is pushed through
     * notifyContentAdapter instead.
     */
    private List<MyCommentPostMsg> list;
    private CommentListAdapt adapter;
    TextView tx1,tx2;
    CircleImageView circleImageView;
    /**
     * Singleton image loader shared with the header callback, which puts the avatar into
     * circleImageView.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    LinearLayout linearLayout;

    @Override
    public void setContentView() {
        setContentView(R.layout.mypost_activity);
        swipe_target = (XRecyclerView) findViewById(R.id.recyclerview4);
        tx1=(TextView) findViewById(R.id.tx1);
        tx2=(TextView)findViewById(R.id.tx2);
        circleImageView=(CircleImageView) findViewById(R.id.circleimg2);
        linearLayout=(LinearLayout) findViewById(R.id.ll1);
        // Default configuration for this context is applied before any displayImage call from
        // init_top.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void initView() {
        // The header request is sent before the list is set up. Both answers arrive asynchronously
        // and in no fixed order.
        init_top();
        initData();
    }

    @Override
    public void initData() {
        list = new ArrayList<MyCommentPostMsg>();
        adapter = new CommentListAdapt(list, MyCommentPost.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        System.out.println("swipe_target--"+swipe_target);
        swipe_target.setLayoutManager(linearLayoutManager);
        swipe_target.addItemDecoration(new DividerItemDecoration(
                this, R.drawable.gray_line, 1));//添加分割线
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        swipe_target.setAdapter(adapter);
        // The initial load is fired only once the adapter is in place to receive it.
        getmycommentpost();
        swipe_target.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh sends the same request again rather than paging.
                getmycommentpost();
                swipe_target.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing and only clears its indicator.
                swipe_target.loadMoreComplete();
            }
        });
    }
    /**
     * Requests the comment list from MY_POST with type=2. The other two screens use 3 and 1
     * against the same URL.
     */
    public void getmycommentpost() {
        String url= HttpUrl.MY_POST;
        HashMap<String,String>map=new HashMap<>();
        // Missing login data yields an empty tokenid.
        map.put("tokenid", getSharedPreferences("login", MODE_PRIVATE).getString("id", ""));
        map.put("type",2+"");
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<MyCommentPostMsg>>(this) {

            @Override
            public void onResponse(Together<MyCommentPostMsg> response) {
                super.onResponse(response);
                Log.e("LOG11", "onResponse");
                // Only success is checked here, and the rows come from getCommentPost rather than
                // getMsg. On failure nothing is shown to the user.
                if(response.isSuccess()){
                    Log.e("LOG11", "" + response.getUserDetail().size());
                    adapter.notifyContentAdapter(response.getCommentPost(),true);
                }
            }

            @Override
            public void onError(Request request, Exception e) {

                // The base callback handles the failure before the request and exception are
                // logged. The current rows are left untouched.
                super.onError(request, e);
                Log.e("LOG", "" + request.toString());
                Log.e("LOG","====="+e.toString());
            }
        });
    }
    /**
     * Fetches the user's profile from USER_INFO and fills the header from element 0 of the
     * returned list: avatar URL, name into tx1, count into tx2.
     */
    public  void init_top(){
        String url= HttpUrl.USER_INFO;
        HashMap<String,String>map=new HashMap<>();
        map.put("tokenid", getSharedPreferences("login", MODE_PRIVATE).getString("id", ""));
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<UserInfoMsg>>(this) {
            @Override
            public void onResponse(Together<UserInfoMsg> response) {
                super.onResponse(response);
                Log.e("LOG11", "onResponse");
                // Without success the header views keep their current content.
                if(response.isSuccess()){
                    imageLoader.displayImage(response.getMsg().get(0).getIconpath(), circleImageView);
                    tx1.setText(response.getMsg().get(0).getName());
                    tx2.setText(response.getMsg().get(0).getNum());
                    Log.e("LOG11", "" + response.getMsg().size());
                }
            }
            @Override
            public void onError(Request request, Exception e) {

                super.onError(request, e);
                Log.e("LOG", "" + request.toString());
                Log.e("LOG","====="+e.toString());
            }
        });
    }
}
