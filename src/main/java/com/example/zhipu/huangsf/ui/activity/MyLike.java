/*
 * Shows the posts the user has liked, under the profile header layout shared with the collection
 * and comment screens. setContentView binds the views and configures the image loader. initView
 * requests the header and then calls initData, which attaches the adapter, makes the first list
 * request and handles pull-to-refresh. Both network calls are asynchronous POSTs keyed by the
 * token id saved under "login". On success the list callback hands rows to the adapter, and the
 * header callback sets the avatar and two labels.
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
import com.example.zhipu.huangsf.JavaBean.Mylike;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.JavaBean.UserInfoMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.LikeListAdapt;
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

public class MyLike extends BaseFragmentActivity {
    /**
     * Recycler view found in setContentView. initData uses it, so setContentView has to run before
     * initData.
     */
    XRecyclerView swipe_target;
    /**
     * Created empty and passed to the adapter. New rows arrive through notifyContentAdapter rather
     * than through this list.
     */
    private List<Mylike> list;
    TextView tx1,tx2;
    CircleImageView circleImageView;
    LinearLayout linearLayout;
    /**
     * Singleton loader reused by the header callback to display the avatar.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private LikeListAdapt adapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.mypost_activity);
        swipe_target = (XRecyclerView) findViewById(R.id.recyclerview4);
        tx1=(TextView) findViewById(R.id.tx1);
        tx2=(TextView)findViewById(R.id.tx2);
        circleImageView=(CircleImageView) findViewById(R.id.circleimg2);
        linearLayout=(LinearLayout) findViewById(R.id.ll1);
        // Configures the loader with defaults for this context, so that init_top's displayImage
        // has a configured loader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void initView() {
        // The header and the list are requested back to back, and either reply may come first.
        init_top();
        initData();
    }

    @Override
    public void initData() {
        list = new ArrayList<Mylike>();
        adapter = new LikeListAdapt(list, MyLike.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        System.out.println("swipe_target--"+swipe_target);
        swipe_target.setLayoutManager(linearLayoutManager);
        swipe_target.addItemDecoration(new DividerItemDecoration(
                this, R.drawable.gray_line, 1));//添加分割线
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        swipe_target.setAdapter(adapter);
        // The first request goes out after setAdapter, so its reply can be passed to an attached
        // adapter.
        getlikepost();
        swipe_target.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the full request.
                getlikepost();
                swipe_target.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Load-more has no request behind it. It only ends the footer indicator.
                swipe_target.loadMoreComplete();
            }
        });
    }
    /**
     * Sends tokenid with type=1 to MY_POST, the same URL the collection (3) and comment (2)
     * screens use.
     */
    public void getlikepost() {
        String url= HttpUrl.MY_POST;
        HashMap<String,String>map=new HashMap<>();
        // An absent saved id is sent as an empty string.
        map.put("tokenid", getSharedPreferences("login", MODE_PRIVATE).getString("id", ""));
        map.put("type",1+"");
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<Mylike>>(this) {

            @Override
            public void onResponse(Together<Mylike> response) {
                super.onResponse(response);
                Log.e("LOG11", "onResponse");
                // A reply reaches the adapter only if it succeeded and its list is non-null. Any
                // other reply shows the server message in a short toast.
                if(response.isSuccess()&&response.getMsg()!=null){
                    Log.e("LOG11", "" + response.getUserDetail().size());
                    adapter.notifyContentAdapter(response.getMsg(), true);
                }else{
                    Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Request request, Exception e) {
                // The base callback runs first, and then the request and exception are logged. No
                // rows change.
                super.onError(request, e);
                Log.e("LOG", "" + request.toString());
                Log.e("LOG","====="+e.toString());
            }
        });
    }
    /**
     * Fills the header from the first user entry in the USER_INFO reply: the icon path goes to the
     * circle image, the name to tx1 and the count to tx2.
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
                // A failed reply leaves the header unchanged.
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
