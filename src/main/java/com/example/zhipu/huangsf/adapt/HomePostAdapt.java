/*
 * Binds a list of post items to feed rows: each row shows the author, an optional image with a
 * count badge, a relative timestamp, source, text, up to two comment previews, an optional topic,
 * and like and comment counters. Post, comment, topic and row taps open the detail screen with the
 * same bundle of post fields, while avatar and image taps open the author's posts and the photo
 * viewer. The like control posts to the like endpoint and, on success, updates the row and the
 * item in `datas`. `getStandardDate` turns a seconds timestamp into the relative or dated text
 * shown in each row.
 */
package com.example.zhipu.huangsf.adapt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.JavaBean.LikeBean;
import com.example.zhipu.huangsf.JavaBean.MsgPst;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.activity.MyPostActivity;
import com.example.zhipu.huangsf.ui.activity.PhotoViewActivity;
import com.example.zhipu.huangsf.ui.activity.PostMsgDetail;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Each listener reads `datas.get(finalPosition)` when it is clicked, not when it is bound, so it
 * sees whatever item sits at that index at click time.
 */
public class HomePostAdapt extends RecyclerView.Adapter<HomePostAdapt.ViewHolder> {
    /**
     * Shared image loader: the avatar uses its default display options, and only the post image
     * uses `options`.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Written only by the "cancel like" branch and its callback, and shared by every row, because
     * it is a field rather than a local.
     */
    private String status;
    /**
     * Starts as the constructor value, but each like click overwrites it with the "id" stored in
     * the "login" preferences before any request is built.
     */
    String id;
    /**
     * These three are filled lazily inside the like click handler and are reused by later clicks.
     */
    TelephonyManager tm;
    String DEVICE_ID;
    SharedPreferences sp;
    private Context context;
    /**
     * Post images are cached in memory and on disk and decoded with power-of-two subsampling at
     * full ARGB_8888 colour.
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
     * The caller's list is held directly, so `notifyContentAdapter` clears and appends to that
     * same list object.
     */
    public List<MsgPst> datas;
    /**
     * When false, topic labels are hidden even for posts that have a topic.
     */
    private boolean showHomePage;

    /**
     * `id` is only a starting value, because the like handler replaces it from preferences before
     * sending a request.
     */
    public HomePostAdapt(List<MsgPst> datas, Context context,boolean showHomePage,String id) {
        this.datas = datas;
        this.context = context;
        this.showHomePage = showHomePage;
        this.id=id;

    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds the view to its parent
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    /**
     * Every visibility and text is set on both branches of each check, because a holder may be
     * recycled from a row whose views were shown, hidden or filled differently.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        System.out.println("sghdfjdhsgkjfs"+datas.get(position).getSex());
        // Any sex value other than "1" falls to the second icon; `getSex()` must be non-null for
        // `equals` to run.
        if (datas.get(position).getSex().equals("1")) {
            viewHolder.img1.setImageResource(R.mipmap.man);
        } else {
            viewHolder.img1.setImageResource(R.mipmap.sysex_1);
        }

        viewHolder.tx1.setText(datas.get(position).getName());
        imageLoader.displayImage(datas.get(position).getIconpath(), viewHolder.circleImageView);
        // Captured by all click listeners below, which need an effectively final copy of the bound
        // index.
        final int finalPosition = position;
        // Avatar tap opens `MyPostActivity` for the author, passing uid and type "0" inside a
        // bundle under the "bundle" extra.
        viewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSimple = new Intent();
                intentSimple.setClass(context, MyPostActivity.class);
                Bundle bundleSimple = new Bundle();
                Log.e("UID", datas.get(finalPosition).getUid());
                bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                bundleSimple.putString("type", "0");
                intentSimple.putExtra("bundle", bundleSimple);
                context.startActivity(intentSimple);
            }
        });


        //判断图片是否存在
        if (datas.get(position).getImgpath() == null) {
            // A null image path collapses the whole image block; otherwise the first image is
            // loaded with the caching options above.
            viewHolder.rl_img_container.setVisibility(View.GONE);
        } else {
            viewHolder.rl_img_container.setVisibility(View.VISIBLE);
            imageLoader.displayImage(datas.get(position).getImgpath(), viewHolder.img2, options);
        }
        // The count badge is hidden for exactly one image; any other value shows as, for example,
        // "3图".
        if (datas.get(position).getImgnum().equals("1")) {
            viewHolder.tx13.setVisibility(View.GONE);
        } else {
            viewHolder.tx13.setVisibility(View.VISIBLE);
            viewHolder.tx13.setText(datas.get(position).getImgnum() + "图");
        }
        //点击图片显示大图
        System.out.println("11111111" + datas.get(position).getImgpath());
        // Image tap passes the full path list, not only the first image shown, to the photo
        // viewer.
        viewHolder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSimple = new Intent();
                intentSimple.setClass(context, PhotoViewActivity.class);
                Bundle bundleSimple = new Bundle();
                bundleSimple.putStringArrayList("list", datas.get(finalPosition).getImgpaths());
                intentSimple.putExtra("bundle", bundleSimple);
                context.startActivity(intentSimple);
            }
        });

        // An empty or null add time leaves the field blank; otherwise it must parse as a whole
        // number of seconds, or `getStandardDate` throws `NumberFormatException`.
        if (!TextUtils.isEmpty(datas.get(position).getAddtime())) {
            viewHolder.tx2.setText(getStandardDate(datas.get(position).getAddtime()));
        } else {
            viewHolder.tx2.setText("");
        }
        System.out.println("NB-----" + datas.get(position).getSource());
        // The source line is hidden only when it is null; an empty string still shows an empty
        // line.
        if (datas.get(position).getSource() == null) {
            viewHolder.tx3.setVisibility(View.GONE);
        } else {
            viewHolder.tx3.setVisibility(View.VISIBLE);
            viewHolder.tx3.setText(datas.get(position).getSource());
        }
        if (TextUtils.isEmpty(datas.get(position).getContents())) {

            viewHolder.tx4.setVisibility(View.GONE);

        } else {
            viewHolder.tx4.setVisibility(View.VISIBLE);
            viewHolder.tx4.setText(datas.get(position).getContents());//内容
            // Text tap opens `PostMsgDetail` with fifteen post fields in the "bundle" extra; the
            // same bundle layout is built for the comment, topic, footer and whole-row taps below.
            viewHolder.tx4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSimple = new Intent();
                    intentSimple.setClass(context, PostMsgDetail.class);
                    Bundle bundleSimple = new Bundle();
                    bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                    bundleSimple.putString("tid", datas.get(finalPosition).getId());
                    bundleSimple.putString("status", datas.get(finalPosition).getStatus());
                    bundleSimple.putString("name", datas.get(finalPosition).getName());
                    bundleSimple.putString("iconpath", datas.get(finalPosition).getIconpath());
                    bundleSimple.putString("sex", datas.get(finalPosition).getSex());
                    bundleSimple.putString("addtime", datas.get(finalPosition).getAddtime());
                    bundleSimple.putString("source", datas.get(finalPosition).getSource());
                    bundleSimple.putString("content", datas.get(finalPosition).getContents());
                    bundleSimple.putString("imgpath", datas.get(finalPosition).getImgpath());
                    bundleSimple.putStringArrayList("imgpaths", datas.get(finalPosition).getImgpaths());
                    bundleSimple.putString("imgnum", datas.get(finalPosition).getImgnum());
                    bundleSimple.putString("likenum", datas.get(finalPosition).getLikenum());
                    bundleSimple.putString("pingnum", datas.get(finalPosition).getPingnum());
                    intentSimple.putExtra("bundle", bundleSimple);
                    context.startActivity(intentSimple);
                }
            });
        }
        // A null comment list hides all three preview rows whatever `getCommentnum()` says.
        if (datas.get(position).getComments() == null) {

            viewHolder.ll1.setVisibility(View.GONE);
            viewHolder.ll2.setVisibility(View.GONE);
            viewHolder.ll3.setVisibility(View.GONE);
        } else {
            // The comment count string picks how many previews appear: "1" shows one, "2" shows
            // two, and any other value shows two plus the more-comments row.
            if (datas.get(position).getCommentnum().equals("1")) {
                viewHolder.ll1.setVisibility(View.VISIBLE);
                viewHolder.tx5.setText(datas.get(position).getComments().get(0).getName() + ":");
                viewHolder.tx6.setText(datas.get(position).getComments().get(0).getContents());//评论
                viewHolder.ll2.setVisibility(View.GONE);
                viewHolder.ll3.setVisibility(View.GONE);
                viewHolder.ll3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentSimple = new Intent();
                        intentSimple.setClass(context, PostMsgDetail.class);
                        Bundle bundleSimple = new Bundle();
                        bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                        bundleSimple.putString("tid", datas.get(finalPosition).getId());
                        bundleSimple.putString("status", datas.get(finalPosition).getStatus());
                        bundleSimple.putString("name", datas.get(finalPosition).getName());
                        bundleSimple.putString("iconpath", datas.get(finalPosition).getIconpath());
                        bundleSimple.putString("sex", datas.get(finalPosition).getSex());
                        bundleSimple.putString("addtime", datas.get(finalPosition).getAddtime());
                        bundleSimple.putString("source", datas.get(finalPosition).getSource());
                        bundleSimple.putString("content", datas.get(finalPosition).getContents());
                        bundleSimple.putString("imgpath", datas.get(finalPosition).getImgpath());
                        bundleSimple.putStringArrayList("imgpaths", datas.get(finalPosition).getImgpaths());
                        bundleSimple.putString("imgnum", datas.get(finalPosition).getImgnum());
                        bundleSimple.putString("likenum", datas.get(finalPosition).getLikenum());
                        bundleSimple.putString("pingnum", datas.get(finalPosition).getPingnum());
                        intentSimple.putExtra("bundle", bundleSimple);
                        context.startActivity(intentSimple);
                    }
                });
            } else if (datas.get(position).getCommentnum().equals("2")) {
                viewHolder.ll1.setVisibility(View.VISIBLE);
                viewHolder.ll2.setVisibility(View.VISIBLE);
                viewHolder.ll3.setVisibility(View.GONE);
                viewHolder.tx5.setText(datas.get(position).getComments().get(0).getName() + ":");
                viewHolder.tx6.setText(datas.get(position).getComments().get(0).getContents());
                viewHolder.tx7.setText(datas.get(position).getComments().get(1).getName() + ":");
                viewHolder.tx8.setText(datas.get(position).getComments().get(1).getContents());
            } else {
                // This case covers every count other than "1" and "2", including "0", and still
                // reads entries 0 and 1 of the list.
                Log.e("SIZEqwt", datas.get(position).getComments().size() + "");
                viewHolder.ll1.setVisibility(View.VISIBLE);
                viewHolder.ll2.setVisibility(View.VISIBLE);
                viewHolder.ll3.setVisibility(View.VISIBLE);
                viewHolder.tx5.setText(datas.get(position).getComments().get(0).getName() + ":");
                viewHolder.tx6.setText(datas.get(position).getComments().get(0).getContents());
                viewHolder.tx7.setText(datas.get(position).getComments().get(1).getName() + ":");
                viewHolder.tx8.setText(datas.get(position).getComments().get(1).getContents());
                // Only in this case is the more-comments row visible, and tapping it opens the
                // post detail.
                viewHolder.ll3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentSimple = new Intent();
                        intentSimple.setClass(context, PostMsgDetail.class);
                        Bundle bundleSimple = new Bundle();
                        bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                        bundleSimple.putString("tid", datas.get(finalPosition).getId());
                        bundleSimple.putString("status", datas.get(finalPosition).getStatus());
                        System.out.println("name@@@@@" + datas.get(finalPosition).getName());
                        Log.e("NAME", datas.get(finalPosition).getName());
                        bundleSimple.putString("name", datas.get(finalPosition).getName());
                        bundleSimple.putString("iconpath", datas.get(finalPosition).getIconpath());
                        bundleSimple.putString("sex", datas.get(finalPosition).getSex());
                        bundleSimple.putString("addtime", datas.get(finalPosition).getAddtime());
                        bundleSimple.putString("source", datas.get(finalPosition).getSource());
                        bundleSimple.putString("content", datas.get(finalPosition).getContents());
                        bundleSimple.putString("imgpath", datas.get(finalPosition).getImgpath());
                        bundleSimple.putStringArrayList("imgpaths", datas.get(finalPosition).getImgpaths());
                        bundleSimple.putString("imgnum", datas.get(finalPosition).getImgnum());
                        bundleSimple.putString("likenum", datas.get(finalPosition).getLikenum());
                        bundleSimple.putString("pingnum", datas.get(finalPosition).getPingnum());
                        intentSimple.putExtra("bundle", bundleSimple);
                        context.startActivity(intentSimple);
                    }
                });
            }
        }
        // The footer always shows the raw count string, for example "查看全部5条评论".
        viewHolder.tx9.setText("查看全部" + datas.get(position).getCommentnum() + "条评论");
        // The topic label is set and clickable only when a topic exists; when `showHomePage` is
        // false it stays INVISIBLE, keeping its space in the layout.
        if (!TextUtils.isEmpty(datas.get(position).getTopic())) {
            if(showHomePage) {
                viewHolder.tx10.setVisibility(View.VISIBLE);
                viewHolder.tx10.setText(datas.get(position).getTopic());
            }else {
                viewHolder.tx10.setVisibility(View.INVISIBLE);

            }
            viewHolder.tx10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSimple = new Intent();
                    intentSimple.setClass(context, PostMsgDetail.class);
                    Bundle bundleSimple = new Bundle();
                    bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                    bundleSimple.putString("tid", datas.get(finalPosition).getId());
                    bundleSimple.putString("status", datas.get(finalPosition).getStatus());
                    System.out.println("name@@@@@" + datas.get(finalPosition).getName());
                    Log.e("NAME", datas.get(finalPosition).getName());
                    bundleSimple.putString("name", datas.get(finalPosition).getName());
                    bundleSimple.putString("iconpath", datas.get(finalPosition).getIconpath());
                    bundleSimple.putString("sex", datas.get(finalPosition).getSex());
                    bundleSimple.putString("addtime", datas.get(finalPosition).getAddtime());
                    bundleSimple.putString("source", datas.get(finalPosition).getSource());
                    bundleSimple.putString("content", datas.get(finalPosition).getContents());
                    bundleSimple.putString("imgpath", datas.get(finalPosition).getImgpath());
                    bundleSimple.putStringArrayList("imgpaths", datas.get(finalPosition).getImgpaths());
                    bundleSimple.putString("imgnum", datas.get(finalPosition).getImgnum());
                    bundleSimple.putString("likenum", datas.get(finalPosition).getLikenum());
                    bundleSimple.putString("pingnum", datas.get(finalPosition).getPingnum());
                    intentSimple.putExtra("bundle", bundleSimple);
                    context.startActivity(intentSimple);
                }
            });
        } else {
            viewHolder.tx10.setVisibility(View.INVISIBLE);
        }
        viewHolder.tx12.setText(datas.get(position).getLikenum());

        Log.e("CR", "----" + datas.get(position).getStatus());
        // Status "0" shows the first like icon, and any other status shows the second, matching
        // the icons set by the two like callbacks.
        if (datas.get(position).getStatus().equals("0")) {
            System.out.println("111111222qqw1" + datas.get(position).getStatus());
            viewHolder.ib2.setImageResource(R.mipmap.syfa2);
        } else {
            System.out.println("00000000" + datas.get(position).getStatus());
            viewHolder.ib2.setImageResource(R.mipmap.grymfa);
        }
        // A zero like count shows the word "赞" in place of a number, and a zero comment count
        // likewise shows "评论".
        if (datas.get(position).getLikenum().equals("0")) {
            viewHolder.tx12.setText("赞");
        } else {
            viewHolder.tx12.setText(datas.get(position).getLikenum());
        }
        if (datas.get(position).getPingnum().equals("0")) {
            viewHolder.tx11.setText("评论");
        } else {
            viewHolder.tx11.setText(datas.get(position).getPingnum());
        }
        // The click branches on the item's current status: "0" sends a like, and anything else
        // sends a cancel. Both send the status the item held before the click.
        viewHolder.ib22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status and like count are copied into finals before the request, so the callback
                // works from the values at click time.
                if (datas.get(finalPosition).getStatus().equals("0")) {
                    //获取ID
                    sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
                    // A stored login id is sent as "tokenid"; with no stored id the device id from
                    // `TelephonyManager` goes as "hid", so exactly one of the two keys is present.
                    id = sp.getString("id", "");
                    final String status = datas.get(finalPosition).getStatus();
                    final String likenum = datas.get(finalPosition).getLikenum();

                    tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    DEVICE_ID = tm.getDeviceId();
                    Log.e("DEVICE_ID", "" + DEVICE_ID);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tid", datas.get(finalPosition).getId());
                    map.put("status", status);
                    if (!id.equals("")) {
                        map.put("tokenid", id);
                    } else {
                        map.put("hid", DEVICE_ID);
                    }
                    // The callback runs when the response arrives; it updates only this holder's
                    // views and the item at `finalPosition`.
                    OkHttpClientManager.postAsyn(HttpUrl.POST_LIKE, map, new LoadResultCallback<LikeBean>(context) {
                        @Override
                        public void onResponse(LikeBean response) {
                            super.onResponse(response);
                            Log.e("CR", "----" + response.toString());
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            viewHolder.ib2.setImageResource(R.mipmap.grymfa);
                            // The displayed count comes from `increaseLikenum` on the count
                            // captured at click time, and `toggleStatus` is given the old status.
                            viewHolder.tx12.setText(datas.get(finalPosition).increaseLikenum(likenum));
                            datas.get(finalPosition).toggleStatus(status);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            Log.e("LOG", request.toString() + "");
                            Log.e("LOG", "=====" + e.toString());
                        }
                    });

                } else {

                    //获取ID
                    sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
                    id = sp.getString("id", "");
                    tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    final String likenum = datas.get(finalPosition).getLikenum();
                    // Here the status goes into the shared field rather than a local, and the
                    // success callback below sets that field to "0".
                    status = datas.get(finalPosition).getStatus();
                    DEVICE_ID = tm.getDeviceId();
                    Log.e("DEVICE_ID", "" + DEVICE_ID);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tid", datas.get(finalPosition).getId());
                    map.put("status", status);
                    if (!id.equals("")) {
                        map.put("tokenid", id);
                    } else {
                        map.put("hid", DEVICE_ID);
                    }
                    OkHttpClientManager.postAsyn(HttpUrl.POST_LIKE, map, new LoadResultCallback<LikeBean>(context) {
                        @Override
                        public void onResponse(LikeBean response) {
                            super.onResponse(response);
                            Toast.makeText(context, "取消点赞", Toast.LENGTH_SHORT).show();
                            // After a successful cancel the item is set to status "0", so the next
                            // click on this row takes the like branch.
                            status = "0";
                            viewHolder.ib2.setImageResource(R.mipmap.syfa2);
                            // `decreaseLikenum` receives the count captured at click time, and its
                            // result becomes the visible text.
                            viewHolder.tx12.setText(datas.get(finalPosition).decreaseLikenum(likenum));
                            datas.get(finalPosition).setStatus(status);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            Log.e("LOG", request.toString() + "");
                            Log.e("LOG", "=====" + e.toString());

                        }
                    });

                }
            }
        });
        // Taps on the whole row or on the footer both open the post detail with the full field
        // bundle.
        viewHolder.fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSimple = new Intent();
                intentSimple.setClass(context, PostMsgDetail.class);
                Bundle bundleSimple = new Bundle();
                bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                bundleSimple.putString("tid", datas.get(finalPosition).getId());
                bundleSimple.putString("status", datas.get(finalPosition).getStatus());
                bundleSimple.putString("name", datas.get(finalPosition).getName());
                bundleSimple.putString("iconpath", datas.get(finalPosition).getIconpath());
                bundleSimple.putString("sex", datas.get(finalPosition).getSex());
                bundleSimple.putString("addtime", datas.get(finalPosition).getAddtime());
                bundleSimple.putString("source", datas.get(finalPosition).getSource());
                bundleSimple.putString("content", datas.get(finalPosition).getContents());
                bundleSimple.putString("imgpath", datas.get(finalPosition).getImgpath());
                bundleSimple.putStringArrayList("imgpaths", datas.get(finalPosition).getImgpaths());
                bundleSimple.putString("imgnum", datas.get(finalPosition).getImgnum());
                bundleSimple.putString("likenum", datas.get(finalPosition).getLikenum());
                bundleSimple.putString("pingnum", datas.get(finalPosition).getPingnum());
                intentSimple.putExtra("bundle", bundleSimple);
                context.startActivity(intentSimple);
            }
        });
        viewHolder.ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSimple = new Intent();
                intentSimple.setClass(context, PostMsgDetail.class);
                Bundle bundleSimple = new Bundle();
                bundleSimple.putString("uid", datas.get(finalPosition).getUid());
                bundleSimple.putString("tid", datas.get(finalPosition).getId());
                bundleSimple.putString("status", datas.get(finalPosition).getStatus());
                bundleSimple.putString("name", datas.get(finalPosition).getName());
                bundleSimple.putString("iconpath", datas.get(finalPosition).getIconpath());
                bundleSimple.putString("sex", datas.get(finalPosition).getSex());
                bundleSimple.putString("addtime", datas.get(finalPosition).getAddtime());
                bundleSimple.putString("source", datas.get(finalPosition).getSource());
                bundleSimple.putString("content", datas.get(finalPosition).getContents());
                bundleSimple.putString("imgpath", datas.get(finalPosition).getImgpath());
                bundleSimple.putStringArrayList("imgpaths", datas.get(finalPosition).getImgpaths());
                bundleSimple.putString("imgnum", datas.get(finalPosition).getImgnum());
                bundleSimple.putString("likenum", datas.get(finalPosition).getLikenum());
                bundleSimple.putString("pingnum", datas.get(finalPosition).getPingnum());
                intentSimple.putExtra("bundle", bundleSimple);
                context.startActivity(intentSimple);
            }
        });
    }

    /**
     * The count is read from `datas` on every call, so any change to the list must be followed by
     * a notify call.
     */
    @Override
    public int getItemCount() {
        Log.e("size", datas.size() + "");
        return datas.size();
    }

    /**
     * With `isClear` true the old items are removed first; passing false appends `items` after the
     * current ones.
     */
    public void notifyContentAdapter(List<MsgPst> items, boolean isClear) {
        if (isClear) {
            datas.clear();
        }
        // Notification happens only when `items` is non-null, so a clear with null `items` empties
        // `datas` without calling `notifyDataSetChanged`.
        if (items != null) {
            datas.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    /**
     * `timeStr` is seconds since the epoch. The result is "刚刚" for no elapsed time or a future
     * time, "N秒前", "N分钟前", "N小时前" or "N天前" for up to three days, and a yyyy-MM-dd date in the
     * default time zone beyond that.
     */
    public static String getStandardDate(String timeStr) {

        StringBuffer sb = new StringBuffer();
        String sTime;
        long t = Long.parseLong(timeStr);
        long tm = t * 1000;
        // Each unit below is rounded up. For 90 seconds elapsed, mill=90, minute=ceil(1.5)=2,
        // hour=1 and day=1, so the minute branch runs and gives "2分钟前".
        long time = System.currentTimeMillis() - t * 1000;
        long mill = (long) Math.ceil(time / 1000);//秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
        // day above 3 means more than three days have passed: 3.5 days rounds up to 4, so a date
        // string is returned instead.
        if (day > 3) {

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            sTime = sdformat.format(tm);
        } else {

            // The first unit whose rounded value exceeds 1 wins. For 2 days and 1 hour,
            // day=ceil(2.04)=3, which gives "3天前".
            if (day - 1 > 0) {
                sb.append(day + "天");
            } else if (hour - 1 > 0) {
                // Because hours are rounded up, 23.5 hours gives hour=24 while day is still 1, so
                // this shows "1天" rather than "24小时".
                if (hour >= 24) {
                    sb.append("1天");
                } else {
                    sb.append(hour + "小时");
                }
            } else if (minute - 1 > 0) {
                // For 59.5 minutes, minute=ceil(59.5)=60 while hour=1, so the text becomes "1小时"
                // rather than "60分钟".
                if (minute == 60) {
                    sb.append("1小时");
                } else {
                    sb.append(minute + "分钟");
                }
            } else if (mill - 1 > 0) {
                // Seconds use whole-number division, so mill reaches 60 only at exactly 60
                // seconds, when minute is 1; that gives "1分钟".
                if (mill == 60) {
                    sb.append("1分钟");
                } else {
                    sb.append(mill + "秒");
                }
            } else {
                sb.append("刚刚");
            }
            // "前" is appended to every relative result except "刚刚".
            if (!sb.toString().equals("刚刚")) {
                sb.append("前");
            }
            sTime = sb.toString();

        }

        return sTime;
    }


    /**
     * Holds the row's views, each looked up once when the holder is created and reused every time
     * it is rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx1;
        public TextView tx2;
        public TextView tx3;
        public TextView tx4;
        public TextView tx5;
        public TextView tx6;
        public TextView tx7;
        public TextView tx8;
        public TextView tx9;
        public TextView tx10;
        public TextView tx11;
        public TextView tx12;
        public TextView tx13;
        public CircleImageView circleImageView;
        public ImageButton ib1;
        public ImageView ib2;
        public ImageButton ib3;
        public ImageView img1;
        public ImageView img2;
        public LinearLayout ll1;
        public LinearLayout ll2;
        public LinearLayout ll3;
        public LinearLayout ib22;
        public LinearLayout ib33;
        public LinearLayout ll4;
        public LinearLayout fullview;
        public RelativeLayout rl1;
        public RelativeLayout rl_img_container;


        /**
         * IDs must exist in `home_list_item` with matching view types, or the casts fail.
         */
        public ViewHolder(View view) {
            super(view);
            fullview = (LinearLayout) view.findViewById(R.id.fullvview);
            tx1 = (TextView) view.findViewById(R.id.tx1);
            tx2 = (TextView) view.findViewById(R.id.tx2);
            tx3 = (TextView) view.findViewById(R.id.tx3);
            tx4 = (TextView) view.findViewById(R.id.tx4);
            tx5 = (TextView) view.findViewById(R.id.tx5);
            tx6 = (TextView) view.findViewById(R.id.tx6);
            tx7 = (TextView) view.findViewById(R.id.tx7);
            tx8 = (TextView) view.findViewById(R.id.tx8);
            tx9 = (TextView) view.findViewById(R.id.tx9);
            tx10 = (TextView) view.findViewById(R.id.tx10);
            tx11 = (TextView) view.findViewById(R.id.tx11);
            tx12 = (TextView) view.findViewById(R.id.tx12);
            // The image count badge uses a layout ID that differs from its field name.
            tx13 = (TextView) view.findViewById(R.id.text_item_image_count);

            circleImageView = (CircleImageView) view.findViewById(R.id.circleimg);

            ib1 = (ImageButton) view.findViewById(R.id.ib1);
            ib2 = (ImageView) view.findViewById(R.id.ib2);
            ib3 = (ImageButton) view.findViewById(R.id.ib3);

            img1 = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.img2);

            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);
            ll3 = (LinearLayout) view.findViewById(R.id.ll3);
            ib22 = (LinearLayout) view.findViewById(R.id.ib22);
            ib33 = (LinearLayout) view.findViewById(R.id.ib33);
            ll4 = (LinearLayout) view.findViewById(R.id.ll4);
            rl_img_container = (RelativeLayout) view.findViewById(R.id.rl_img_container);

        }

    }
}
