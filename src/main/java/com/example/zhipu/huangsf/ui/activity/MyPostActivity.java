/*
 * Shows a user's profile header and a list of posts in a pull-to-refresh RecyclerView, chosen by
 * the "type" and "uid" strings in the intent's "bundle" extra. initView installs the refresh
 * handler and calls inithead. inithead posts to HttpUrl.USER_INFO, fills the shared Userhead and
 * the header views from the first returned entry, then calls initDatas. initDatas rebuilds the
 * list, adapter and scroll listener and calls init, which requests the posts (POST_LIST for type
 * "0", MY_POST for "1" and "2") and hands a successful result to the adapter. A pull repeats this
 * whole chain, so each refresh builds a new adapter.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.MyUserDetailMsg;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.JavaBean.UserInfoMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.PostListAdapt;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 跳转到个人信息
 */
public class MyPostActivity extends BaseFragmentActivity {
    /**
     * Recreated by every initDatas call; init's callbacks read this field when they answer, so
     * results go into whichever adapter is current at that moment.
     */
    PostListAdapt adapt;
    RecyclerView recyclerview4;
    /**
     * Starts empty on each initDatas call and is handed to the adapter; this class never adds to
     * it directly, since post results reach the adapter through notifyContentAdapter.
     */
    ArrayList<MyUserDetailMsg> list;
    LinearLayout back1010;
    RelativeLayout user;
    TextView name,postnum;
    CircleImageView mycircleimg;
    ImageView img1;
    /**
     * Hold the last decoded default avatar and the last result of BlurUtils.doBlur, which becomes
     * the background of the user header.
     */
    Bitmap sourceBitmap, blurBitmap;
    /**
     * Both are read again from the intent's "bundle" extra at the start of inithead and init,
     * rather than kept from an earlier call.
     */
    String uid;
    String type;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used only for the round avatar: each load waits 1000 ms first and is cached in memory and on
     * disk, so a refresh that shows the same icon path can be served from cache.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)  // default
            .delayBeforeLoading(1000)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default
            .bitmapConfig(Bitmap.Config.ARGB_8888) // default
            .displayer(new SimpleBitmapDisplayer()) // default
            .build();
    /**
     * Shared header data, filled from the profile response in inithead and then passed to the
     * PostListAdapt constructor, so it must be set before initDatas runs.
     */
    Userhead userhead;
    /**
     * Pull-to-refresh container; its indicator is stopped at the end of init and in each profile
     * request's onError.
     */
    PtrClassicFrameLayout shuxinlaxia;

    /**
     * Binds the layout views and creates the empty Userhead; initView and the request callbacks
     * read these fields, so this has to run first.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.mypost_activity);

        recyclerview4 = (RecyclerView) findViewById(R.id.recyclerview4);

        shuxinlaxia = (PtrClassicFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);

        back1010 = (LinearLayout) findViewById(R.id.back1010);

        user = (RelativeLayout) findViewById(R.id.myuser);

        name = (TextView) findViewById(R.id.name);

        postnum = (TextView) findViewById(R.id.postnum);

        mycircleimg = (CircleImageView) findViewById(R.id.mycircleimg);

        img1 = (ImageView) findViewById(R.id.img1);

        userhead = new Userhead();
    }

    private void initHeaderView(View view) {

    }

    /**
     * Installs the refresh handler, then loads the header once straight away without waiting for a
     * pull.
     */
    @Override
    public void initView() {

        shuxinlaxia.setPtrHandler(new PtrDefaultHandler() {


            // A pull re-runs the whole profile-then-posts chain, not only the post list.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                inithead();
            }

            // A pull is allowed only when recyclerview4 can't scroll further up, so dragging in
            // the middle of the list scrolls it instead of refreshing.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview4, header);
            }
        });

        inithead();

    }

    /**
     * The three branches differ only in the extra "type" request parameter ("1" or "2", none for
     * "0") and share the same response handling; any other type value sends no request.
     */
    public void inithead(){
        // Reads getBundleExtra("bundle") each time, so the activity must be launched with that
        // bundle holding "type" and "uid".
        type = getIntent().getBundleExtra("bundle").getString("type");
        if (type.equals("0")){
            uid = getIntent().getBundleExtra("bundle").getString("uid");
            HashMap<String, String> params = new HashMap<String, String>();
            System.out.println("bBNNBNN");
            // The uid from the intent is sent as the tokenid parameter.
            params.put("tokenid", uid);
            OkHttpClientManager.postAsyn(HttpUrl.USER_INFO, params, new LoadResultCallback<Together<UserInfoMsg>>(MyPostActivity.this) {
                @Override
                public void onResponse(Together<UserInfoMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG11", "onResponse");
                    // On a failed response nothing in the header changes and initDatas isn't
                    // called, so the post list stays as it was.
                    if (response.isSuccess()){
                        // Only the first entry of msg is read. With no icon path the avatar falls
                        // back to the denglu image, and the header background is built from that
                        // same image.
                        if (response.getMsg().get(0).getIconpath() == null){
                            mycircleimg.setImageResource(R.mipmap.denglu);
                            // This branch doesn't update userhead's icon path, so the load uses
                            // whatever path was stored before; its listener ignores the loaded
                            // bitmap and serves only as the trigger for the background.
                            imageLoader.loadImage(userhead.getIconpath(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The background comes from the bundled denglu resource
                                    // decoded from the app's resources, not from any downloaded
                                    // image.
                                    sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.denglu);
                                    blurBitmap = BlurUtils.doBlur(sourceBitmap, 10);
                                    user.setBackground(new BitmapDrawable(blurBitmap));
                                }
                            });
                        }
                        else {
                            // Stored first so that the avatar display and the background load
                            // below both use the new path.
                            userhead.setIconpath(response.getMsg().get(0).getIconpath());
                           imageLoader.displayImage(userhead.getIconpath(),mycircleimg, options);
                            // A second, separate load of the same URL supplies the bitmap for the
                            // header background; it runs without the avatar's options.
                            imageLoader.loadImage(userhead.getIconpath(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Here the downloaded bitmap itself is passed to doBlur and
                                    // the result becomes the header background.
                                    blurBitmap = BlurUtils.doBlur(loadedImage, 10);
                                    user.setBackground(new BitmapDrawable(blurBitmap));
                                }
                            });

                        }
                        // Name, count and sex are copied into userhead first, and the views below
                        // read them back from it.
                        userhead.setName(response.getMsg().get(0).getName());
                        userhead.setNum(response.getMsg().get(0).getNum());
                        userhead.setSex(response.getMsg().get(0).getSex());

                        // The back control gets its finish handler only here, after a successful
                        // profile response.
                        back1010.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                        name.setText(userhead.getName());
                        postnum.setText(userhead.getNum());
                        System.out.println("MMMMMMMM" + userhead.getSex());
                        // Sex "1" selects the man2 icon; any other string, including an empty one,
                        // selects grymxb2.
                        if (userhead.getSex().equals("1")) {
                            img1.setImageResource(R.mipmap.man2);
                        } else {
                            img1.setImageResource(R.mipmap.grymxb2);
                        }

                        // Called only after userhead is filled, because the adapter built in
                        // initDatas receives userhead.
                        initDatas();
                        Log.e("LOG11", "" + response.getMsg().size());
                    }


                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG", "" + request.toString());
                    Log.e("LOG", "=====" + e.toString());
                    shuxinlaxia.refreshComplete();
                }
            });
        }else if (type.equals("1")){
            // Same flow as type "0", with "type"="1" added to the request.
            uid = getIntent().getBundleExtra("bundle").getString("uid");
            HashMap<String, String> params = new HashMap<String, String>();
            System.out.println("bBNNBNN");
            params.put("tokenid", uid);
            params.put("type", "1");
            OkHttpClientManager.postAsyn(HttpUrl.USER_INFO, params, new LoadResultCallback<Together<UserInfoMsg>>(MyPostActivity.this) {
                @Override
                public void onResponse(Together<UserInfoMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG11", "onResponse");
                    if (response.isSuccess()){
                        if (response.getMsg().get(0).getIconpath() == null){
                            mycircleimg.setImageResource(R.mipmap.denglu);
                            imageLoader.loadImage(userhead.getIconpath(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.denglu);
                                    blurBitmap = BlurUtils.doBlur(sourceBitmap, 10);
                                    user.setBackground(new BitmapDrawable(blurBitmap));
                                }
                            });
                        }
                        else {
                            userhead.setIconpath(response.getMsg().get(0).getIconpath());
                            imageLoader.displayImage(userhead.getIconpath(),mycircleimg, options);
                            imageLoader.loadImage(userhead.getIconpath(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    blurBitmap = BlurUtils.doBlur(loadedImage, 10);
                                    user.setBackground(new BitmapDrawable(blurBitmap));
                                }
                            });

                        }
                        userhead.setName(response.getMsg().get(0).getName());
                        userhead.setNum(response.getMsg().get(0).getNum());
                        userhead.setSex(response.getMsg().get(0).getSex());

                        back1010.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        name.setText(userhead.getName());
                        postnum.setText(userhead.getNum());
                        System.out.println("MMMMMMMM" + userhead.getSex());
                        if (userhead.getSex().equals("1")) {
                            img1.setImageResource(R.mipmap.man2);
                        } else {
                            img1.setImageResource(R.mipmap.grymxb2);
                        }

                        initDatas();
                        Log.e("LOG11", "" + response.getMsg().size());
                    }


                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG", "" + request.toString());
                    Log.e("LOG", "=====" + e.toString());
                    shuxinlaxia.refreshComplete();
                }
            });
        }else if (type.equals("2")){
            uid = getIntent().getBundleExtra("bundle").getString("uid");
            HashMap<String, String> params = new HashMap<String, String>();
            System.out.println("bBNNBNN");
            params.put("tokenid", uid);
            // Same flow again, with "type"="2" added to the request.
            params.put("type", "2");
            OkHttpClientManager.postAsyn(HttpUrl.USER_INFO, params, new LoadResultCallback<Together<UserInfoMsg>>(MyPostActivity.this) {
                @Override
                public void onResponse(Together<UserInfoMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG11", "onResponse");
                    if (response.isSuccess()){
                        if (response.getMsg().get(0).getIconpath() == null){
                            mycircleimg.setImageResource(R.mipmap.denglu);
                            imageLoader.loadImage(userhead.getIconpath(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.denglu);
                                    blurBitmap = BlurUtils.doBlur(sourceBitmap, 10);
                                    user.setBackground(new BitmapDrawable(blurBitmap));
                                }
                            });
                        }
                        else {
                            userhead.setIconpath(response.getMsg().get(0).getIconpath());
                            imageLoader.displayImage(userhead.getIconpath(),mycircleimg, options);
                            imageLoader.loadImage(userhead.getIconpath(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    blurBitmap = BlurUtils.doBlur(loadedImage, 10);
                                    user.setBackground(new BitmapDrawable(blurBitmap));
                                }
                            });

                        }
                        userhead.setName(response.getMsg().get(0).getName());
                        userhead.setNum(response.getMsg().get(0).getNum());
                        userhead.setSex(response.getMsg().get(0).getSex());

                        back1010.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                        name.setText(userhead.getName());
                        postnum.setText(userhead.getNum());
                        System.out.println("MMMMMMMM" + userhead.getSex());
                        if (userhead.getSex().equals("1")) {
                            img1.setImageResource(R.mipmap.man2);
                        } else {
                            img1.setImageResource(R.mipmap.grymxb2);
                        }

                        initDatas();
                        Log.e("LOG11", "" + response.getMsg().size());
                    }


                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG", "" + request.toString());
                    Log.e("LOG", "=====" + e.toString());
                    shuxinlaxia.refreshComplete();
                }
            });
        }


    }

    /**
     * Builds a fresh empty list and adapter on each call and attaches them with a vertical
     * LinearLayoutManager. It then requests the posts through init and installs the scroll
     * listener. Because the adapter is replaced, rows from an earlier load disappear on refresh
     * until the new response arrives.
     */
    public void initDatas() {
        list = new ArrayList<>();
        Log.e("CE","-->" + userhead.toString());
        adapt = new PostListAdapt(list,this,userhead);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview4.setLayoutManager(layoutManager);
        recyclerview4.setItemAnimator(new DefaultItemAnimator());
        recyclerview4.setAdapter(adapt);

        init();

        // setOnScrollListener keeps a single listener, so repeated initDatas calls replace the
        // earlier one instead of stacking them.
        recyclerview4.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the latest scroll step moved toward the end of the list.
            boolean isSlidingtolast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//判断是否停止滚动了
                    // Example: with 10 items, lastitem 9 equals total - 1, so the toast shows if
                    // the last step had dy > 0. It only shows a message and loads nothing.
                    int lastitem = manager.findLastCompletelyVisibleItemPosition();//得到最后一个完全可见的item的位置
                    int total = manager.getItemCount();
                    if (lastitem == (total - 1)) {
                        if (isSlidingtolast) {
                            Toast.makeText(MyPostActivity.this.getApplicationContext(), "加载更多", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moved toward later items. Zero or negative clears
                // the flag, so stopping after scrolling back up shows no toast.
                if (dy > 0) {
                    //表示用户向下滑动
                    isSlidingtolast = true;
                } else {
                    isSlidingtolast = false;
                }
            }
        });

    }

    /**
     * Requests the post list for the current type. Type "0" sends page p=1 to POST_LIST, types "1"
     * and "2" send tokenid and type to MY_POST, and other values send nothing.
     */
    public void init(){
        uid = getIntent().getBundleExtra("bundle").getString("uid");
        type = getIntent().getBundleExtra("bundle").getString("type");
        Log.e("LOG11980","onResponse11");
        if (type.equals("0")){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("p","1");
            params.put("tokenid",uid);
            OkHttpClientManager.postAsyn(HttpUrl.POST_LIST, params, new LoadResultCallback<Together<MyUserDetailMsg>>(MyPostActivity.this) {

                @Override
                public void onResponse(Together<MyUserDetailMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG11980", "onResponse");
                    Log.e("LOG11333", "" + response.toString());
                    if (response.isSuccess()) {
                        Toast.makeText(MyPostActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success the response's msg list goes to the current adapter together
                        // with true; on failure only the base callback runs.
                        adapt.notifyContentAdapter(response.getMsg(), true);
                    }

                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG9999", "" + request.toString());
                    Log.e("LOG99999", "=====" + e.toString());
                }
            });
        }
       else if (type.equals("1")){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tokenid", uid);
            params.put("type", type);
            // Here the type string itself is sent, so the server receives "1".
            OkHttpClientManager.postAsyn(HttpUrl.MY_POST, params, new LoadResultCallback<Together<MyUserDetailMsg>>(MyPostActivity.this) {
                @Override
                public void onResponse(Together<MyUserDetailMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG11990", "onResponse");
                    if (response.isSuccess()) {
                        Toast.makeText(MyPostActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        adapt.notifyContentAdapter(response.getMsg(), true);
                    }

                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG9999", "" + request.toString());
                    Log.e("LOG9999", "=====" + e.toString());
                }
            });
        }else if (type.equals("2")){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tokenid", uid);
            params.put("type", type);
            // Same request as type "1", sending "2" as the type.
            OkHttpClientManager.postAsyn(HttpUrl.MY_POST, params, new LoadResultCallback<Together<MyUserDetailMsg>>(MyPostActivity.this) {
                @Override
                public void onResponse(Together<MyUserDetailMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG11", "onResponse");
                    if (response.isSuccess()) {
                        Toast.makeText(MyPostActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        adapt.notifyContentAdapter(response.getMsg(), true);
                    }

                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG", "" + request.toString());
                    Log.e("LOG", "=====" + e.toString());
                }
            });
        }



         // Runs right after the request calls return; the list callbacks above never stop the
         // indicator themselves.
         shuxinlaxia.refreshComplete();


    }
}
