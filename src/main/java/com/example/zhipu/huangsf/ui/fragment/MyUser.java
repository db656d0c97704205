/*
 * Shows the user profile tab in one of two panels: a logged-out panel with login and register
 * buttons, or a logged-in panel with avatar, name and sex icon, plus entries for the user's posts,
 * feedback, likes, collection and settings. The login token id is read from the "login" shared
 * preferences in both initData and onResume. When it is present, getUserInfo switches panels and
 * fills them from the USER_INFO request. Screens started for a result (login, register, settings,
 * profile editor) report back through onActivityResult, which updates id, phone and the panels.
 * The header stretches while the scroll view is pulled down at its top, and replyImage springs it
 * back.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.JavaBean.UserBean;
import com.example.zhipu.huangsf.JavaBean.UserInfoMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.activity.LoginActivity;
import com.example.zhipu.huangsf.ui.activity.MyPostActivity;
import com.example.zhipu.huangsf.ui.activity.Regeist;
import com.example.zhipu.huangsf.ui.activity.UserInfoActivity;
import com.example.zhipu.huangsf.ui.activity.setting2;
import com.example.zhipu.huangsf.ui.base.MyBaseFragment;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;

public class MyUser extends MyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    Button b1, b2;
    /**
     * Filled only from login or register results and passed on to the settings screen; a settings
     * result clears it again.
     */
    String phone = null;
    /**
     * Set true by a result with code 0. The click handlers only log it and decide by id instead.
     */
    boolean loggedIn = false;
    /**
     * Finger Y where the current pull started, recorded while the scroll view is at its top; the
     * stretch distance is measured from this point.
     */
    private float mFirstPosition = 0;
    public ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * True while a pull is stretching the header, so later move events keep the original start
     * point instead of resetting it. Cleared on finger up.
     */
    private Boolean mScaling = false;


    @Bind(R.id.sex)
    ImageView sex;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.mycircleimg)
    CircleImageView mycircleimg;
    @Bind(R.id.unlogin)
    RelativeLayout unlogin;
    @Bind(R.id.islogin)
    LinearLayout islogin;
    @Bind(R.id.scrollView111)
    ScrollView scrollView;
    @Bind(R.id.image111)
    LinearLayout imageView;
    @Bind(R.id.ll1)
    LinearLayout ll1;
    //我的发帖
    @Bind(R.id.mypost)
    LinearLayout mypost;


    //我的反馈
    @Bind(R.id.mycomment_post)
    LinearLayout mycomment_post;


    //我的收藏
    @Bind(R.id.my_collection)
    LinearLayout my_collection;
    //我的喜欢
    @Bind(R.id.my_like)
    LinearLayout my_like;
    //设置
    @Bind(R.id.ll6)
    LinearLayout setting;

    /**
     * Filled with the display size in initData. Its widthPixels gives the header's width and its
     * 16:9 base height.
     */
    final DisplayMetrics outMetrics = new DisplayMetrics();
    public static final int MY_COMMENT_POST = 1;
    public static final int MY_LIKE = 3;
    public static final int MY_COLLECTION = 2;

    /**
     * Avatar loading options: images are cached in memory and on disk, downsampled by powers of
     * two and decoded as ARGB_8888, and the view is not cleared before a load.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Login token id, where an empty string means logged out. It is sent as tokenid with user info
     * requests and passed to child screens as uid or id.
     */
    private String id;
    SharedPreferences sp;

    public MyUser() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("YY", "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("YY", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("YY", "onResume");

        // Read again on every resume so that a value saved while this fragment was not resumed is
        // picked up. Because the result is assigned unconditionally, a cleared preference resets
        // id to "".
        sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        // Logs only whether the id is set, never its value.
        Log.e("PPPPPPID", TextUtils.isEmpty(id) ? "empty" : "set");
        // Only a non-empty id triggers a fetch. Otherwise the panels keep whatever visibility they
        // already had.
        if (id != null && !TextUtils.isEmpty(id)) {
            Log.e("PPPPPPLID", "set");
            getUserInfo();
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned for the caller to place in the
        // container.
        return inflater.inflate(R.layout.activity_user_fragment, container,false);
    }

    /**
     * Switches to the logged-in panel before the request returns. It then posts the current id as
     * tokenid and fills avatar, name and sex from the first entry of the response's msg list, so
     * id and the bound views must already be set.
     */
    public void getUserInfo() {
        unlogin.setVisibility(View.GONE);
        islogin.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenid", id);
        OkHttpClientManager.postAsyn(HttpUrl.USER_INFO, map, new LoadResultCallback<Together<UserInfoMsg>>(getActivity()) {
            @Override
            public void onResponse(final Together<UserInfoMsg> response) {
                super.onResponse(response);
                System.out.println("LLLLLL" + response.getMsg().get(0).getIconpath());
                // A null icon path shows the default avatar resource; any other path is fetched by
                // the image loader with the options above.
                if (response.getMsg().get(0).getIconpath() != null)
                    imageLoader.displayImage(response.getMsg().get(0).getIconpath(), mycircleimg, options);
                else
                    mycircleimg.setImageResource(R.mipmap.denglu);


                // An empty name falls back to the phone number, so a user who never set a name is
                // shown by phone.
                if (response.getMsg().get(0).getName().equals(""))
                    name.setText(response.getMsg().get(0).getPhone());
                else
                    name.setText(response.getMsg().get(0).getName());

                // Sex "1" shows the man icon; any other string shows the other icon.
                if (response.getMsg().get(0).getSex().equals("1")) {
                    sex.setImageResource(R.mipmap.man);

                } else {
                    sex.setImageResource(R.mipmap.sysex_1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs the same saved-id check as onResume so the profile is filled when the view is first
        // set up, and then wires up all the listeners.
        sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        Log.e("PPPPPPID", TextUtils.isEmpty(id) ? "empty" : "set");
        if (id != null && !TextUtils.isEmpty(id)) {
            Log.e("PPPPPPLID", "set");
            getUserInfo();
        }
        // Tapping the avatar opens the profile editor with the id as uid. Request code 4 makes
        // onActivityResult reload the user info when the editor returns.
        mycircleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), UserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", id);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 4);
            }
        });

        WindowManager manager = getActivity().getWindowManager();

        // The display size is read once here; both the pull-to-stretch math and replyImage use its
        // widthPixels.
        manager.getDefaultDisplay().getMetrics(outMetrics);

        // Pull-to-stretch header: while the scroll view sits at its top, dragging down enlarges
        // the header, and on release it animates back.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The first move at the top records the start point. Moves made while
                        // scrolled down are left to the scroll view.
                        if (!mScaling) {
                            if (scrollView.getScrollY() == 0) {
                                mFirstPosition = event.getY();
                            } else {
                                break;
                            }
                        }
                        // The stretch is 60% of the finger travel. Example: start y=200 and
                        // current y=300 give distance 60; on a 1080-pixel-wide screen the height
                        // becomes (1080+60)*9/16 = 641 after integer division.
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.6);
                        // Dragging above the start point never shrinks the header below its base
                        // size; the event goes to the scroll view instead.
                        if (distance < 0) {
                            break;
                        }

                        mScaling = true;
                        lp.width = outMetrics.widthPixels;
                        lp.height = (outMetrics.widthPixels + distance) * 9 / 16;
                        imageView.setLayoutParams(lp);
                        // Consuming the event stops the scroll view from scrolling while the
                        // header stretches.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Release ends the pull and animates the header back to its base size. The
                        // event still reaches the scroll view because the handler returns false.
                        mScaling = false;
                        replyImage();
                        break;
                }
                return false;
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("tokenid", id);
        OkHttpClientManager.postAsyn(HttpUrl.USER_INFO, map, new LoadResultCallback<UserBean>(getActivity()) {
            @Override
            public void onResponse(UserBean response) {
                super.onResponse(response);
            }
        });


        // b1 and b2 are looked up from the fragment's root view rather than bound by annotation.
        // b1 opens login with typeto "1" and request code 0.
        b1 = (Button) getView().findViewById(R.id.b1);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent();
                loginIntent.setClass(getContext(), LoginActivity.class);
                Bundle loginBundle = new Bundle();
                loginBundle.putString("typeto", "1");
                loginIntent.putExtra("bundle", loginBundle);
                startActivityForResult(loginIntent, 0);

            }
        });
        // The register screen uses request code 2, which onActivityResult handles when the result
        // code is not 0.
        b2 = (Button) getView().findViewById(R.id.b2);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Regeist.class);
                startActivityForResult(intent, 2);
            }
        });


        // Each list entry decides by id, not by loggedIn or panel visibility. With an id it opens
        // MyPostActivity with uid and a type string; without one it opens login with request code
        // 0 and shows a login prompt toast.
        mypost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ISLONGIN", "" + islogin.getVisibility());
                Log.e("LG", "" + loggedIn);

                if (id != null && !TextUtils.isEmpty(id)) {
                    Log.e("LG111", "" + loggedIn);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyPostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", id);
                    // Type "0" selects this entry's list; the feedback entry sends "2" and the
                    // likes entry sends "1".
                    bundle.putString("type", "0");
                    intent.putExtra("bundle", bundle);
                    // Started through the context without a request code, so returning from the
                    // list does not pass through onActivityResult.
                    getContext().startActivity(intent);
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getContext(), LoginActivity.class);
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("typeto", "1");
                    loginIntent.putExtra("bundle", loginBundle);
                    startActivityForResult(loginIntent, 0);
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mycomment_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id != null && !TextUtils.isEmpty(id)) {
                    Log.e("LG111", "" + loggedIn);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyPostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", id);
                    bundle.putString("type", "2");
                    intent.putExtra("bundle", bundle);
                    getContext().startActivity(intent);
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getContext(), LoginActivity.class);
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("typeto", "1");
                    loginIntent.putExtra("bundle", loginBundle);
                    startActivityForResult(loginIntent, 0);
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //未实现
        my_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an id, the collection entry only shows a toast and opens no screen.
                if (id != null && !TextUtils.isEmpty(id)) {
                    Toast.makeText(getContext(), "暂无收藏", Toast.LENGTH_SHORT).show();

                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getContext(), LoginActivity.class);
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("typeto", "1");
                    loginIntent.putExtra("bundle", loginBundle);
                    startActivityForResult(loginIntent, 0);
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        my_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id != null && !TextUtils.isEmpty(id)) {
                    Log.e("LG111", "" + loggedIn);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyPostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", id);
                    bundle.putString("type", "1");
                    intent.putExtra("bundle", bundle);
                    getContext().startActivity(intent);
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getContext(), LoginActivity.class);
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("typeto", "1");
                    loginIntent.putExtra("bundle", loginBundle);
                    startActivityForResult(loginIntent, 0);
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Settings opens even when logged out, with phone and id as they currently stand, so phone
        // may be null. Request code 1 lets onActivityResult switch back to the logged-out panel.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getContext(), setting2.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("id", id);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 1);


            }
        });
    }





    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        // Results with no data Intent are ignored. Result code 0 is handled as a login result; any
        // other result code is routed by request code: 1 (settings) logs out, 2 (register) logs
        // in, and 4 (profile editor) refetches.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {


            // Checked before requestCode, so a result code 0 from settings, register or the editor
            // also takes this branch.
            if (resultCode == 0) {
                loggedIn = true;
                // A bundle without an id leaves the views unchanged, although loggedIn has already
                // been set.
                if (data.getBundleExtra("bundle").getString("id") != null) {
                    id = data.getBundleExtra("bundle").getString("id");
                    phone = data.getBundleExtra("bundle").getString("phone");


                    unlogin.setVisibility(View.GONE);
                    islogin.setVisibility(View.VISIBLE);

                    // Here only a null icon path gets the default avatar and an empty path goes to
                    // the image loader. The register branch treats empty the same as missing.
                    if (data.getBundleExtra("bundle").getString("iconpath") == null) {
                        mycircleimg.setImageResource(R.mipmap.denglu);
                    } else {
                        imageLoader.displayImage(data.getBundleExtra("bundle").getString("iconpath"), mycircleimg, options);
                    }
                    if (data.getBundleExtra("bundle").getString("name").equals(""))
                        name.setText(data.getBundleExtra("bundle").getString("phone"));
                    else
                        name.setText(data.getBundleExtra("bundle").getString("name"));


                    if (data.getBundleExtra("bundle").getString("sex").equals("1")) {
                        sex.setImageResource(R.mipmap.man);

                    } else {
                        sex.setImageResource(R.mipmap.sysex_1);
                    }

                }
            } else if (requestCode == 1) {

                // Settings result: shows the logged-out panel and clears phone. id keeps its value
                // until onResume reads the saved id again.
                unlogin.setVisibility(View.VISIBLE);
                islogin.setVisibility(View.GONE);
                phone = null;
            } else if (requestCode == 2) {
                // Register result: applies the same updates as the login branch, reading id,
                // phone, iconpath, name and sex from the returned bundle.
                if (data.getBundleExtra("bundle").getString("id") != null) {
                    id = data.getBundleExtra("bundle").getString("id");
                    phone = data.getBundleExtra("bundle").getString("phone");


                    unlogin.setVisibility(View.GONE);
                    islogin.setVisibility(View.VISIBLE);
                    // TextUtils.isEmpty treats null and "" alike, so either one shows the default
                    // avatar.
                    if (TextUtils.isEmpty(data.getBundleExtra("bundle").getString("iconpath")))
                        mycircleimg.setImageResource(R.mipmap.denglu);
                    else
                        imageLoader.displayImage(data.getBundleExtra("bundle").getString("iconpath"), mycircleimg, options);

                    if (data.getBundleExtra("bundle").getString("name").equals(""))
                        name.setText(data.getBundleExtra("bundle").getString("phone"));
                    else
                        name.setText(data.getBundleExtra("bundle").getString("name"));

                    if (data.getBundleExtra("bundle").getString("sex").equals("1")) {
                        sex.setImageResource(R.mipmap.man);

                    } else {
                        sex.setImageResource(R.mipmap.sysex_1);
                    }
                }
            } else if (requestCode == 4) {
                //编辑用户的回调
                getUserInfo();
            }
        }

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * 回弹  ， 头部回到初始位置时候的动画。
     */
    public void replyImage() {
        // Captures the header's current size once, then interpolates it linearly toward the base
        // size over 200 ms.
        final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        final float w = imageView.getLayoutParams().width;
        final float h = imageView.getLayoutParams().height;
        final float newW = outMetrics.widthPixels;
        // Base height is the 16:9 height for the screen width. Example: 1080 wide gives 607 after
        // integer division, matching the pull formula at distance 0.
        final float newH = outMetrics.widthPixels * 9 / 16;

        // With only two values, ofFloat animates a plain fraction from 0 to 1, and the listener
        // maps that fraction to sizes.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float cVal = (Float) animation.getAnimatedValue();
                // Example: h=641 and newH=607 give a height of 641 - 34*0.5 = 624 at fraction 0.5,
                // landing on 607 at fraction 1.
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                imageView.setLayoutParams(lp);
            }
        });
        anim.start();

    }
}
