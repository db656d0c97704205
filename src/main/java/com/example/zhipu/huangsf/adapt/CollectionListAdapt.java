/*
 * Shows a list of CollectionMsg records in a RecyclerView, each in a row inflated from
 * my_post_item. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * ViewHolder, then calls onBindViewHolder to fill those views from datas at a position.
 * notifyContentAdapter changes datas and asks for a full rebind. Pictures go through the
 * process-wide ImageLoader singleton, which the adapter configures before any row is bound.
 */
package com.example.zhipu.huangsf.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhipu.huangsf.JavaBean.CollectionMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 作用：我的搜藏列表
 * 变量：datas:从后台返回的数据
 * context：获取上下文,activity
 * 返回对象：把需要用到的数据通过实例进行赋值
 */
public class CollectionListAdapt extends RecyclerView.Adapter<CollectionListAdapt.ViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder and changed in place by
     * notifyContentAdapter; a null value is reported by getItemCount as zero rows.
     */
    public List<CollectionMsg> datas;
    Context context;
    /**
     * Singleton, so its configuration and cache are shared with every other caller of
     * ImageLoader.getInstance().
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public CollectionListAdapt(List<CollectionMsg> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }


    /**
     * Looks up each row view by id once, when the row is inflated, so binding a recycled row needs
     * no further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tx11, tx12, tx13, tx14, tx15, tx16;
        CircleImageView circleImageView;
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            circleImageView = view.findViewById(R.id.circleimg);
            tx11 = view.findViewById(R.id.tx1);
            tx12 = view.findViewById(R.id.tx2);
            tx13 = view.findViewById(R.id.tx3);
            tx14 = view.findViewById(R.id.tx4);
            tx15 = view.findViewById(R.id.tx5);
            tx16 = view.findViewById(R.id.tx6);
            img = view.findViewById(R.id.img2);
        }
    }

    @Override
    public CollectionListAdapt.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_post_item, parent, false);
        CollectionListAdapt.ViewHolder vh = new CollectionListAdapt.ViewHolder(view);
        // Runs for each new holder, so the loader is configured before the first displayImage call
        // in onBindViewHolder.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        return vh;
    }

    @Override
    public void onBindViewHolder(final CollectionListAdapt.ViewHolder holder, int position) {
        // With an empty addtime, tx13 is blanked, so a recycled view shows no earlier time.
        if (!TextUtils.isEmpty(datas.get(position).getAddtime())) {
            // addtime is in seconds; the row shows the whole hours since then. A non-numeric value
            // throws NumberFormatException.
            long hours = (System.currentTimeMillis() / 1000 - Long.parseLong(datas.get(position).getAddtime())) / 3600;
            // For example, if 10000 seconds have passed since addtime, 10000 / 3600 truncates to
            // 2, so the row shows 2 followed by the hours-ago suffix.
            holder.tx13.setText(hours + "个小时前");

        } else {
            holder.tx13.setText("");
        }
        // Loads the picture into img asynchronously through the shared loader.
        imageLoader.displayImage(datas.get(position).getImgpath(), holder.img);

        holder.tx14.setText(datas.get(position).getContents());
        holder.tx15.setText(datas.get(position).getLikenum());
        holder.tx16.setText(datas.get(position).getPingnum());


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView never calls
        // onBindViewHolder with a null datas.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    /**
     * 返回数据加载刷新
     *
     * @param items   数据源
     * @param isClear 是否清空长度
     */
    public void notifyContentAdapter(List<CollectionMsg> items, boolean isClear) {
        // With isClear true, the old rows are dropped and items replace them; with false, items
        // are appended after the existing rows. datas must be non-null here, and it is changed in
        // place, so the list the constructor received changes too unless datas was reassigned.
        if (isClear) {
            datas.clear();
        }
        datas.addAll(items);
        // Rebinds every row, since no finer-grained change notification is sent.
        notifyDataSetChanged();
    }
}
