/*
 * Shows the signed-in user's collection list under a profile header, and fills both from two
 * asynchronous POST requests. setContentView binds the layout's views and sets up the shared image
 * loader. initView then asks for the header first and the list second, and initData wires the
 * recycler view to an adapter over an empty list before the first fetch. Both requests send the
 * token id saved in the "login" preferences. List results go to the adapter, and header results go
 * straight into the avatar and two text views.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.DividerItemDecoration;
import com.example.zhipu.huangsf.JavaBean.CollectionMsg;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.JavaBean.UserInfoMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.CollectionListAdapt;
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

public class MyCollection extends BaseFragmentActivity {
    /**
     * Recycler view with pull-to-refresh and load-more. It stays null until setContentView runs,
     * so initData must be called after it.
     */
    XRecyclerView swipe_target;
    /**
     * Starts empty and is handed to the adapter when the adapter is built. Fetched rows reach the
     * adapter through notifyContentAdapter, not through this field.
     */
    private List<CollectionMsg> list;
    private com.example.zhipu.huangsf.adapt.CollectionListAdapt adapter;
    TextView tx1,tx2;
    CircleImageView circleImageView;
    /**
     * Shared singleton loader. init_top uses it to load the avatar URL into circleImageView.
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
        // The loader is configured here with defaults for this context, before init_top can call
        // displayImage on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void initView() {
        // Both requests are asynchronous, so the header and the list may be filled in either
        // order.
        init_top();
        initData();
    }

    @Override
    public void initData() {
        list = new ArrayList<CollectionMsg>();
        adapter = new CollectionListAdapt(list, MyCollection.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        System.out.println("swipe_target--"+swipe_target);
        swipe_target.setLayoutManager(linearLayoutManager);
        swipe_target.addItemDecoration(new DividerItemDecoration(
                this, R.drawable.gray_line, 1));//添加分割线
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        swipe_target.setAdapter(adapter);
        // The first fetch is made only after the adapter is attached, so its result has a place to
        // land.
        getmycollectionpost();
        swipe_target.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getmycollectionpost();
                swipe_target.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // There is no paging. Load-more only stops the footer indicator and requests
                // nothing.
                swipe_target.loadMoreComplete();
            }
        });
    }
    /**
     * Posts tokenid and type=3 to the MY_POST endpoint. MyCommentPost and MyLike call the same
     * endpoint with types 2 and 1.
     */
    public void getmycollectionpost() {
        String url= HttpUrl.MY_POST;
        HashMap<String,String>map=new HashMap<>();
        // If no login was saved, the token is sent as an empty string.
        map.put("tokenid", getSharedPreferences("login", MODE_PRIVATE).getString("id", ""));
        map.put("type",3+"");
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<CollectionMsg>>(this) {

            @Override
            public void onResponse(Together<CollectionMsg> response) {
                super.onResponse(response);
                Log.e("LOG11", "onResponse");
                // Rows are passed on only when the call succeeded and carried a non-null list.
                // Otherwise the server's message is shown as a short toast.
                if(response.isSuccess()&&response.getMsg()!=null){
                    Log.e("LOG11", "" + response.getUserDetail().size());
                    adapter.notifyContentAdapter(response.getMsg(), true);
                }else{
                    Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

                // The base callback handles the failure first, then the request and exception are
                // logged. The list keeps the rows it already had.
                super.onError(request, e);
                Log.e("LOG", "" + request.toString());
                Log.e("LOG","====="+e.toString());
            }
        });
    }



    /**
     * Loads the profile header. The first entry of the returned list supplies the avatar URL, the
     * name for tx1 and the count for tx2.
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
                // On an unsuccessful reply the header keeps whatever it was already showing.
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
