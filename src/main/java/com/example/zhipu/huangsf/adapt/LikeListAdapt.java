/*
 * Binds a list of liked posts (`Mylike`) to rows from my_post_item. Each row shows the post's
 * image, content, like and comment counts, and its age in whole hours. notifyContentAdapter
 * replaces or appends items and refreshes the list. The image loader singleton is configured when
 * a row view is created, before any bind displays an image.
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

import com.example.zhipu.huangsf.JavaBean.Mylike;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class LikeListAdapt extends RecyclerView.Adapter<LikeListAdapt.ViewHolder> {
     public List<Mylike> datas;
    Context context;
    public LikeListAdapt(List<Mylike> datas,Context context){
        this.datas=datas;
        this.context=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
//    定义一个布局容器
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_post_item,viewGroup,false);
        ViewHolder vh = new ViewHolder(view);
        // Initializes the shared ImageLoader with a default configuration each time a row is
        // created, ahead of the displayImage call in onBindViewHolder.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(!TextUtils.isEmpty(datas.get(position).getAddtime())){
            // addtime is in seconds, and the hour count is truncated. For example, 7199 s elapsed
            // gives 1 and shows "1个小时前". A non-numeric addtime makes parseLong throw.
            holder. tx13.setText((System.currentTimeMillis()/1000-Long.parseLong(datas.get(position).getAddtime()))/3600+"个小时前");
        }else{
            holder. tx13.setText("");
        }
        imageLoader.displayImage(datas.get(position).getImgpath(), holder.img);
        holder.tx14.setText(datas.get(position).getContents());
        holder.tx15.setText(datas.get(position).getLikenum());
        holder.tx16.setText(datas.get(position).getPingnum());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return datas!=null&&datas.size()>0?datas.size():0;
    }
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Changes the list passed to the constructor: when isClear is true it is cleared first,
     * otherwise the new items are appended. Every row then rebinds.
     */
    public void notifyContentAdapter(List<Mylike> items, boolean isClear) {
        if (isClear) {
            datas.clear();
        }
        datas.addAll(items);
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView circleImageView;
        TextView tx11,tx12,tx13,tx14,tx15,tx16;
        ImageView img;
        public ViewHolder(View view) {
            super(view);
            circleImageView= (CircleImageView) view.findViewById(R.id.circleimg);
            tx11= (TextView) view.findViewById(R.id.tx1);
            tx12= (TextView) view.findViewById(R.id.tx2);
            tx13= (TextView) view.findViewById(R.id.tx3);
            tx14= (TextView) view.findViewById(R.id.tx4);
            tx15= (TextView) view.findViewById(R.id.tx5);
            tx16= (TextView) view.findViewById(R.id.tx6);
            img=(ImageView)view.findViewById(R.id.img2);


        }
    }

}
