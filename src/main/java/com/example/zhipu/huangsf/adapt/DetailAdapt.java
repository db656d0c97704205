/*
 * Builds the list for a post's detail screen: row 0 is a header for the post itself (`head`), and
 * each later row shows one comment from `datas`. The header binding wires an avatar tap to the
 * poster's page, a like/unlike toggle posted to the server, a tappable image gallery and a prompt
 * that opens the keyboard on the shared reply box. The like toggle keeps its state in adapter
 * fields (`status`, `likenum`) that are reloaded from `head` on every header bind and written back
 * to `head` after each successful request. `getStandardDate` turns a seconds timestamp into a
 * relative age label for both row types.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.DensityUtils;
import com.example.zhipu.huangsf.JavaBean.CommentlistMsg;
import com.example.zhipu.huangsf.JavaBean.LikeBean;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.activity.MyPostActivity;
import com.example.zhipu.huangsf.ui.activity.PhotoViewActivity;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.example.zhipu.huangsf.ui.widget.DynamicHeightImgView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; only position 0 gets HEADER_INTEGER.
     */
    private static final int HEADER_INTEGER =0;
    private static final int CONTENT_INTEGER =1;
    private Context context;
    public List<CommentlistMsg> datas;
    DetailHead head;
    /**
     * Shared Universal Image Loader instance used for avatars; header gallery images use the
     * singleton directly with `options`.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    EditText editText;
    SharedPreferences sp;
    /**
     * Reassigned from head.getImgpaths() on each header bind; the gallery click listeners read
     * this field when tapped, not a copy taken at bind time.
     */
    ArrayList<String> imageList;
    /**
     * `datas` is stored by reference, so notifyContentAdapter changes the caller's list.
     * `editText` is the reply box that the empty-comments footer focuses.
     */
    public DetailAdapt(Context context, List<CommentlistMsg> datas, DetailHead head,EditText editText) {
        this.context=context;
        this.datas=datas;
        this.head=head;
        this.editText=editText;
    }

    /**
     * Adapter position p > 0 maps to datas.get(p - 1), because the header occupies position 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position==0?HEADER_INTEGER:CONTENT_INTEGER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Log.e("JG","----?"+datas.size()+"//"+position);
        if(getItemViewType(position)==CONTENT_INTEGER){
            ConViewHolder contentHolder=(ConViewHolder)viewHolder;
            // Sex "1" selects the male icon; any other value selects the alternative icon. A null
            // sex throws a NullPointerException here.
            if(datas.get(position-1).getSex().equals("1")){
                contentHolder.img1.setImageResource(R.mipmap.man);
            }else {
                contentHolder.img1.setImageResource(R.mipmap.sysex_1);
            }
            imageLoader.displayImage(datas.get(position-1).getIconpath(),contentHolder.circleImageView);
            contentHolder.tx11.setText(datas.get(position-1).getName());
            // The time label is set only for a non-empty addtime, because getStandardDate parses
            // the string as a long. When addtime is empty, a recycled view keeps its previous
            // text.
            if(!TextUtils.isEmpty(datas.get(position-1).getAddtime())){
                Log.e("CR",""+datas.get(position-1).getAddtime());
                contentHolder.tx12.setText(getStandardDate(datas.get(position-1).getAddtime()));
            }
            contentHolder.tx13.setText(datas.get(position-1).getSource());
            contentHolder.tx14.setText(datas.get(position-1).getContents());
        }else if(getItemViewType(position)==HEADER_INTEGER){
            Log.e("ELSE","else");
            final HeaderViewHolder headerViewHolder=(HeaderViewHolder)viewHolder;
            headerViewHolder.tx31.setText(head.getName());
            headerViewHolder.tx32.setText(getStandardDate(head.getAddtime()));
            headerViewHolder.tx33.setText(head.getSource());
            // Reply-count line: "共有" + pingnum + "条回复", for example "共有3条回复" when pingnum is "3".
            headerViewHolder.txhuifushu.setText("共有"+head.getPingnum()+"条回复");
            // Tapping the poster's avatar opens MyPostActivity with type "0" and the poster's uid,
            // packed in a Bundle under the extra key "bundle".
            headerViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSimple = new Intent();
                    intentSimple.setClass(context, MyPostActivity.class);
                    Bundle bundleSimple = new Bundle();
                    bundleSimple.putString("type", "0");
                    bundleSimple.putString("uid",head.getUid());
                    intentSimple.putExtra("bundle", bundleSimple);
                    context.startActivity(intentSimple);

                }
            });
            // Seeds the toggle state from the post; the like button's listener reads and changes
            // these adapter fields rather than `head` directly.
            status=head.getStatus();
            likenum=head.getLikenum();
            // Like button: status "0" means not yet liked and sends a like; any other status sends
            // an unlike. Both branches post the current status with the post id, and only the
            // success callback flips the state.
            headerViewHolder.ib1122.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(status.equals("0")){
                        // The stored login id comes from the "login" preferences, defaulting to
                        // "". The device id is read from TelephonyManager and sent as `hid` in
                        // place of a token.
                        sp=context.getSharedPreferences("login", Context.MODE_PRIVATE);
                        id=sp.getString("id","");
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        DEVICE_ID = tm.getDeviceId();
                        Log.e("DEVICE_ID",""+DEVICE_ID);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tid", head.getTid());
                        map.put("status",status);
                        // Exactly one of `tokenid` (the login id) or `hid` (the device id) is
                        // added to the request map.
                        if(""!=id){
                            map.put("tokenid", id);
                        }else {
                            map.put("hid", DEVICE_ID);
                        }
                        OkHttpClientManager.postAsyn(HttpUrl.POST_LIKE, map, new LoadResultCallback<LikeBean>(context){
                            @Override
                            public void onResponse(LikeBean response) {
                                super.onResponse(response);
                                Log.e("CR","----"+response.toString());
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                                // On success the state flips to liked: the icon changes and the
                                // count goes up by one. For example, likenum "4" becomes "5" and
                                // is shown in tx112. The new values are copied back to `head` so
                                // the next bind shows them. A non-numeric likenum makes
                                // Integer.valueOf throw.
                                status="1";
                                headerViewHolder.ib12.setImageResource(R.mipmap.grymfa);
                                likenum=String.valueOf(Integer.valueOf(likenum)+1);
                                headerViewHolder.tx112.setText(likenum);
                                head.setStatus(status);
                                head.setLikenum(likenum);

                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                Log.e("LOG",""+request.toString());
                                Log.e("LOG","====="+e.toString());

                            }
                        });
                    }else {
                        // Unlike path: same request as the like path, but it sends the current
                        // non-"0" status.
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        sp=context.getSharedPreferences("login", Context.MODE_PRIVATE);
                        id=sp.getString("id","");
                        DEVICE_ID = tm.getDeviceId();

                        Log.e("DEVICE_ID",""+DEVICE_ID);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tid", head.getTid());
                        map.put("status",status);
                        if(""!=id){
                            map.put("tokenid", id);
                        }else {
                            map.put("hid", DEVICE_ID);
                        }
                        OkHttpClientManager.postAsyn(HttpUrl.POST_LIKE, map, new LoadResultCallback<LikeBean>(context){
                            @Override
                            public void onResponse(LikeBean response) {
                                super.onResponse(response);
                                    Toast.makeText(context,"取消点赞",Toast.LENGTH_SHORT).show();
                                   // On success the state flips back to not liked and the count
                                   // drops by one. For example, "5" becomes "4", and that number
                                   // is shown even when it reaches 0.
                                   status="0";
                                    headerViewHolder.ib12.setImageResource(R.mipmap.syfa2);
                                    likenum=String.valueOf(Integer.valueOf(likenum)-1);
                                    headerViewHolder.tx112.setText(likenum);
                                    head.setStatus(status);
                                    head.setLikenum(likenum);
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                Log.e("LOG",""+request.toString());
                                Log.e("LOG","====="+e.toString());

                            }
                        });
                    }

                }
            });

            // A null list leaves the container's visibility and children as they were. A non-null
            // list, even an empty one, makes the container visible.
            imageList=head.getImgpaths();
            if(imageList!=null){
                Log.e("imagList",imageList.toString());
                Log.e("size99",""+imageList.size());
                headerViewHolder.image_detail_container.setVisibility(View.VISIBLE);
                // Clears earlier image views so rebinding the header does not stack duplicate
                // galleries.
                headerViewHolder.image_detail_container.removeAllViews();
                for (int i = 0; i < imageList.size(); i++) {
                    Log.e("CR-I",""+i);
                    DynamicHeightImgView imageView = new DynamicHeightImgView(context);
                    imageView.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each image fills the width, keeps its aspect ratio through adjustViewBounds,
                    // and sits 4dp above the next one.
                    params.bottomMargin = DensityUtils.dp2px(context, 4);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Log.e("CR-IMG",""+imageList.get(i));
                    ImageLoader.getInstance().displayImage(imageList.get(i), imageView, options);

                    headerViewHolder.image_detail_container.addView(imageView);
                    imageView.setTag(i);
                    // Every image opens the full list in PhotoViewActivity under key "list"; the
                    // per-image tag is set but not read here.
                    imageView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            Intent intentSimple = new Intent();
                            intentSimple.setClass(context, PhotoViewActivity.class);
                            Bundle bundleSimple = new Bundle();
                            bundleSimple.putStringArrayList("list",imageList);
                            intentSimple.putExtra("bundle", bundleSimple);
                            context.startActivity(intentSimple);

                        }
                    });
                }
            }
            // The poster's avatar loads with the default display options.
            imageLoader.displayImage(head.getIconpath(),headerViewHolder.circleImageView);
            if(head.getSex().equals("1")){
                headerViewHolder.img1213.setImageResource(R.mipmap.man2);
            }else {
                headerViewHolder.img1213.setImageResource(R.mipmap.sysex_1);
            }
            // When there are zero comments, tx111 shows the word "评论" instead of "0". The like
            // counter in tx112 follows the same rule with "赞".
            if(head.getPingnum().equals("0")){
                headerViewHolder.tx111.setText("评论");
            }else {
                headerViewHolder.tx111.setText(head.getPingnum());
            }
            if(head.getLikenum().equals("0")){
                headerViewHolder.tx112.setText("赞");
            }else {
                headerViewHolder.tx112.setText(head.getLikenum());
            }
            // The like icon follows the stored status: "0" shows the not-liked icon, and anything
            // else shows the liked one.
            if(head.getStatus().equals("0")){
                headerViewHolder.ib12.setImageResource(R.mipmap.syfa2);
            }else {
                headerViewHolder.ib12.setImageResource(R.mipmap.grymfa);
            }
            // The content block is hidden when the post has no text.
            if(TextUtils.isEmpty(head.getContent())){
                headerViewHolder.ctxt.setVisibility(View.GONE);
            }else {
                headerViewHolder.ctxt.setVisibility(View.VISIBLE);
                headerViewHolder.conenttxt.setText(head.getContent());
            }
            // The footer appears only when there are no comments; tapping it focuses the reply box
            // and toggles the soft keyboard.
            if(head.getPingnum().equals("0")){
                headerViewHolder.foot.setVisibility(View.VISIBLE);
                headerViewHolder.foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("KKKKKK","KKK");
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                });
            }else {
                headerViewHolder.foot.setVisibility(View.GONE);
            }
        }
    }
    /**
     * State shared between onBindViewHolder and its click listeners; all of these are reassigned
     * on each header bind or tap.
     */
    String likenum;
    String status;
    String id;
    TelephonyManager tm;
    String DEVICE_ID;
    /**
     * Options for gallery images: memory and disk cache, power-of-two downsampling, RGB_565
     * bitmaps and EXIF rotation. resetViewBeforeLoading(false) leaves the old bitmap visible until
     * the new one arrives.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .considerExifParams(true).build();
    @Override
    public int getItemCount() {
        Log.e("size",""+datas.size());
        // One extra row for the header. An empty comment list therefore still gives a count of 1.
        return datas.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Layouts are inflated with a null parent, so their root layout params are not resolved
        // against the RecyclerView.
        return viewType==HEADER_INTEGER?new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.include_detail_header,null)):new ConViewHolder(LayoutInflater.from(context).inflate(R.layout.post_detail_item,null));

    }
    /**
     * When isClear is true, the list's contents are replaced; otherwise the new items are
     * appended. notifyDataSetChanged then rebinds every row, including the header.
     */
    public void notifyContentAdapter(List<CommentlistMsg> items, boolean isClear) {
        if (isClear) {
            datas.clear();
        }
        datas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Holds one comment row's avatar, sex icon, and name, time, source and content texts (tx11 to
     * tx14).
     */
    class ConViewHolder extends RecyclerView.ViewHolder{
        CircleImageView circleImageView;
        TextView tx11,tx12,tx13,tx14;
        ImageView img1;
        public ConViewHolder(View view) {
            super(view);
            circleImageView= (CircleImageView) view.findViewById(R.id.circleimg2);
            tx11= (TextView) view.findViewById(R.id.tx11);
            tx12= (TextView) view.findViewById(R.id.tx12);
            tx13= (TextView) view.findViewById(R.id.tx13);
            tx14= (TextView) view.findViewById(R.id.tx14);
            img1=(ImageView)view.findViewById(R.id.img1);
        }
    }
    /**
     * Looks up the header's views. Fields with no findViewById call here stay null and are not
     * used in onBindViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ctxt;
        TextView txhuifushu,tx36,tx32,tx33,tx34,tx35,conenttxt,text_item_image_count;
        ImageView img1,img2,img3;
        LinearLayout ib1122,image_detail_container;
        TextView tx111,tx112,tx31;
        ImageView ib12,img1213;
        CircleImageView circleImageView;
        RelativeLayout relativeLayout,foot;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            image_detail_container = (LinearLayout) itemView.findViewById(R.id.image_detail_container);
            ctxt=(LinearLayout)itemView.findViewById(R.id.ctxt);
            tx31= (TextView) itemView.findViewById(R.id.tx31);
            tx32= (TextView) itemView.findViewById(R.id.tx32);
            tx33= (TextView) itemView.findViewById(R.id.tx33);
            conenttxt=(TextView)itemView.findViewById(R.id.conenttxt);
            txhuifushu=(TextView)itemView.findViewById(R.id.txhuifushu);
            tx36= (TextView) itemView.findViewById(R.id.tx36);
            tx111= (TextView) itemView.findViewById(R.id.tx111);
            tx112= (TextView) itemView.findViewById(R.id.tx112);
            ib12=(ImageView)itemView.findViewById(R.id.ib12);
            ib1122=(LinearLayout)itemView.findViewById(R.id.ib1122);
            img1213=(ImageView)itemView.findViewById(R.id.img1213);
            circleImageView= (CircleImageView) itemView.findViewById(R.id.circleimg3);
            foot=(RelativeLayout)itemView.findViewById(R.id.foot);
        }
    }
    /**
     * timeStr is a decimal count of seconds since the epoch; a non-numeric or empty value makes
     * parseLong throw. Elapsed milliseconds are rounded up into minutes, hours and days, and the
     * largest unit above 1 is used. Example: 90 s elapsed gives minute = ceil(1.5) = 2, hour = 1
     * and day = 1, which yields "2分钟前". Under about 2 s elapsed gives "刚刚".
     */
    public static String getStandardDate(String timeStr) {
        StringBuffer sb = new StringBuffer();
        long t=Long.parseLong(timeStr);
        // tm is the timestamp in milliseconds and is used only for the absolute date format.
        long tm=t*1000;
        long time = System.currentTimeMillis() - (t * 1000L);
        long mill = (long) Math.ceil(time/1000L);//秒前
        long minute = (long) Math.ceil(time/60L/1000.0f);// 分钟前
        long hour = (long) Math.ceil(time/60L/60L/1000.0f);// 小时
        long day = (long) Math.ceil(time/24L/60L/60L/1000.0f);// 天前

        // An age of more than 3 rounded-up days shows the calendar date, for example "2016-05-04",
        // instead of a relative label.
        if (day > 3) {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            return sdformat.format(tm);
        } else {
            if (day - 1 > 0) {
                sb.append(day + "天");
            } else if (hour - 1 > 0) {
                // Guards the hour branch so an age rounding up to 24 hours reads as one day rather
                // than "24小时".
                if (hour >= 24) {
                    sb.append("1天");
                } else {
                    sb.append(hour + "小时");
                }
            } else if (minute - 1 > 0) {
                if (minute == 60) {
                    sb.append("1小时");
                } else {
                    sb.append(minute + "分钟");
                }
            } else if (mill - 1 > 0) {
                if (mill == 60) {
                    sb.append("1分钟");
                } else {
                    sb.append(mill + "秒");
                }
            } else {
                sb.append("刚刚");
            }
            // Every relative label except "刚刚" gets the "前" (ago) suffix.
            if (!sb.toString().equals("刚刚")) {
                sb.append("前");
            }
            return sb.toString();
        }
    }
}
