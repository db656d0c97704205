/*
 * Feeds a RecyclerView with post rows built from a list of MyUserDetailMsg, each row inflated from
 * my_post_item and bound through ContentViewHolder. Binding loads the avatar and post image
 * through the Universal Image Loader singleton with one shared option set, fills the text fields,
 * and turns the post's add time in Unix seconds into a relative label through getStandardDate.
 * Tapping the post image opens PhotoViewActivity with that post's full list of image paths. New
 * data arrives through notifyContentAdapter, which changes the list the constructor received in
 * place and then redraws every row.
 */
package com.example.zhipu.huangsf.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhipu.huangsf.JavaBean.MyUserDetailMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.activity.PhotoViewActivity;
import com.example.zhipu.huangsf.ui.activity.Userhead;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

public class PostListAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_INTEGER = 0;
    private static final int CONTENT_INTEGER = 1;
    /**
     * This is the same list object the caller passed to the constructor, so clearing and appending
     * in notifyContentAdapter also changes the caller's list.
     */
    public List<MyUserDetailMsg> datas;
    Context context;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Every image request uses these options: bitmaps are cached in memory and on disk,
     * downsampled by powers of two to fit the target view, and decoded as ARGB_8888, which takes
     * four bytes per pixel.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public PostListAdapt(List<MyUserDetailMsg> ds,Context context,Userhead userhead){
        datas = ds;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the content layout whatever viewType is, which matches getItemViewType.
        // The view is inflated without a parent, so the layout attributes on the root of the
        // layout get no parent LayoutParams.
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.my_post_item ,null));
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_INTEGER;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ContentViewHolder myholder = (ContentViewHolder) holder;
        // A null or empty add time skips the label. A non-empty add time must be decimal seconds,
        // or getStandardDate throws NumberFormatException.
        if (!TextUtils.isEmpty(datas.get(position).getAddtime())) {
            myholder.tx12.setText(getStandardDate(datas.get(position).getAddtime()));
        }
        // The container's visibility follows the path list, and the image below follows the single
        // path. Each check sets visibility both ways because a recycled holder still carries the
        // state of the row it showed before.
        if (datas.get(position).getImgpaths() == null){
            myholder.rl_img_container.setVisibility(View.GONE);
        } else {
            myholder.rl_img_container.setVisibility(View.VISIBLE);
            imageLoader.displayImage(datas.get(position).getImgpath() ,myholder.img, options);
        }
        imageLoader.displayImage(datas.get(position).getIconpath() ,myholder.circleImageView, options);
        myholder.tx11.setText(datas.get(position).getName());
        myholder.tx13.setText(datas.get(position).getSource());
        if (datas.get(position).getImgpath() == null) {
            myholder.img.setVisibility(View.GONE);
        } else {
            myholder.img.setVisibility(View.VISIBLE);
            imageLoader.displayImage(datas.get(position).getImgpath() ,myholder.img, options);
            // On a tap, the listener reads datas at the bound position and sends the post's whole
            // path list under the key "list", inside a Bundle stored as the extra "bundle".
            myholder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSimple = new Intent();
                    intentSimple.setClass(context, PhotoViewActivity.class);
                    Bundle bundleSimple = new Bundle();
                    bundleSimple.putStringArrayList("list", datas.get(position).getImgpaths());
                    intentSimple.putExtra("bundle", bundleSimple);
                    context.startActivity(intentSimple);
                }
            });
        }
        Log.e("sahdjkhsaj",""+datas.get(position).getContents());
        myholder.tx14.setText(datas.get(position).getContents());
        myholder.tx15.setText(datas.get(position).getLikenum());
        myholder.tx16.setText(datas.get(position).getPingnum());
        // getImgnum and getSex must not be null, because equals is called on them. A count of "1"
        // hides the badge; any other value, for example "3", shows "3图".
        if (datas.get(position).getImgnum().equals("1")) {
            myholder.text_item_image_count.setVisibility(View.GONE);
        } else {
            myholder.text_item_image_count.setVisibility(View.VISIBLE);
            myholder.text_item_image_count.setText(datas.get(position).getImgnum()+"图");
        }
        // Only the exact string "1" selects R.mipmap.man2. Every other value, including an empty
        // string, selects R.mipmap.sysex_1.
        if (datas.get(position).getSex().equals("1")) {
            myholder.img1.setImageResource(R.mipmap.man2);
        } else {
            myholder.img1.setImageResource(R.mipmap.sysex_1);
        }

    }

    @Override
    public int getItemCount() {
        Log.e("BBBB","" + datas.size());
        return datas.size() ;
    }

    /**
     * If items is null, the list and the display stay as they are. With isClear true the new items
     * replace the contents; with isClear false they are appended after the existing rows.
     * notifyDataSetChanged rebinds all rows, not only the changed range.
     */
    public void   notifyContentAdapter(List<MyUserDetailMsg>items, boolean isClear){
        if(items!=null) {
            if (isClear) {
                datas.clear();
            }
            datas.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes a Unix time in seconds and compares it with the device clock. If more than three days
     * have passed, it returns a yyyy-MM-dd date in the default time zone. Otherwise the largest
     * unit whose count is above one wins: 天 days, 小时 hours, 分钟 minutes or 秒 seconds, followed by
     * 前. A gap of one second or less, or a time in the future, gives 刚刚.
     */
    public static String getStandardDate(String timeStr) {

        StringBuffer sb = new StringBuffer();

        long t = Long.parseLong(timeStr);
        long tm = t*1000;
        long time = System.currentTimeMillis() - (t * 1000);
        // Each unit is rounded up after integer division of the millisecond count. For 90 s
        // elapsed (90000 ms): mill is 90, minute is ceil(1500/1000.0) = 2, hour is 1 and day is 1,
        // so the minute branch returns "2分钟前".
        long mill = (long) Math.ceil(time / 1000);//秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        String s= "";

        // Because day is rounded up, day > 3 means more than three full days have passed. tm is
        // the time in milliseconds, and SimpleDateFormat formats it as a Number.
        if (day > 3) {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            s = sdformat.format(tm);
        } else {
            if (day - 1 > 0) {
                sb.append(day + "天");
            } else if (hour - 1 > 0) {
                // Rounding up can lift a count to the boundary of the next unit, and these checks
                // print that case as one of the larger unit: 24 hours reads 1天 and 60 minutes
                // reads 1小时.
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
            // Every label except 刚刚 gets the 前 suffix. For example, 5 hours elapsed gives hour 5
            // and day 1, which yields 5小时前.
            if (!sb.toString().equals("刚刚")) {
                sb.append("前");
            }
            s = sb.toString();
        }
        return s;
    }

    /**
     * Looks up each row's views once per holder. onBindViewHolder fills tx11 with the name, tx12
     * with the relative time, tx13 with the source, tx14 with the contents, and tx15 and tx16 with
     * the like and ping counts.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView text_item_image_count;
        RelativeLayout rl_img_container;
        CircleImageView circleImageView;
        ImageView img1;
        TextView tx11,tx12,tx13,tx14,tx15,tx16;
        ImageView img;
        public ContentViewHolder(View view) {
            super(view);
            text_item_image_count = (TextView) view.findViewById(R.id.text_item_image_count);
            rl_img_container = (RelativeLayout) view.findViewById(R.id.rl_img_container);
            circleImageView = (CircleImageView)view.findViewById(R.id.circleimg);
            tx11 = (TextView)view.findViewById(R.id.tx1);
            tx12 = (TextView)view.findViewById(R.id.tx2);
            tx13 = (TextView)view.findViewById(R.id.tx3);
            tx14 = (TextView)view.findViewById(R.id.tx4);
            tx15 = (TextView)view.findViewById(R.id.tx5);
            tx16 = (TextView)view.findViewById(R.id.tx6);
            img = (ImageView)view.findViewById(R.id.img2);
            img1 = (ImageView)view.findViewById(R.id.img1);
        }
    }

    /**
     * Looks up back1010, myuser, name, postnum, mycircleimg and img1 by id in the view it is
     * given.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mycircleimg;
        TextView name,postnum;
        ImageView img1,img2,img3,ib12,img1213;
        RelativeLayout user;
        LinearLayout back1010;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            back1010 = (LinearLayout)itemView.findViewById(R.id.back1010);
            user = (RelativeLayout)itemView.findViewById(R.id.myuser);
            name = (TextView)itemView.findViewById(R.id.name);
            postnum = (TextView)itemView.findViewById(R.id.postnum);
            mycircleimg = (CircleImageView)itemView.findViewById(R.id.mycircleimg);
            img1 = (ImageView)itemView.findViewById(R.id.img1);

        }
    }


}
