/*
 * Shows a list of Tunnel records, one tunnellist_item row each, with the topic and its count text.
 * Click and long-click callbacks registered through the setters are handed to each ViewHolder when
 * it is created, and the holder forwards taps on the whole row along with its position. A tap on
 * the inner llear layout opens TunnelPostActivity with the tunnel's id and topic, or shows a toast
 * when the count is "0". notifyContentAdapter replaces or extends the constructor's list in place
 * and then redraws.
 */
package com.example.zhipu.huangsf.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.JavaBean.Tunnel;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.activity.TunnelPostActivity;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;

import java.util.List;

public class TunnelAdapter extends RecyclerView.Adapter<TunnelAdapter.ViewHolder> {

    MyItemClickListener mItemClickListener;
    MyItemLongClickListener mItemLongClickListener;
    private Context context;
    private List<Tunnel> tunnels;

    public TunnelAdapter(Context context, List<Tunnel> tunnels) {
        this.context = context;
        this.tunnels = tunnels;
    }


    /**
     * Registers itself as the click and long-click listener of the whole row view. It keeps the
     * adapter's listeners as they were when the holder was built, and a null listener turns the
     * event into a no-op.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView tx1,tx2,tx3;
        public ImageView img1;
        private MyItemClickListener mListener;
        private MyItemLongClickListener mLongClickListener;
        public ImageButton ib1,ib2,ib3;
        public CircleImageView circleImageView;
        public LinearLayout llear;

        public ViewHolder(View view,MyItemClickListener listener,MyItemLongClickListener
                longClickListener){
            super(view);
            img1 = (ImageView)view.findViewById(R.id.list_item_img);
            tx1 = (TextView)view.findViewById(R.id.list_item_tv1);
            tx2 = (TextView)view.findViewById(R.id.list_item_tv2);
            tx3 = (TextView)view.findViewById(R.id.list_item_tv3);
            llear = (LinearLayout)view.findViewById(R.id.llear);
            mListener = listener;
            mLongClickListener = longClickListener;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                // The position is read when the tap happens, not captured when the row is bound.
                mListener.onItemClick(v,getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(mLongClickListener!=null){
                mLongClickListener.onItemLongClick(v,getPosition());
            }
            // Returning true consumes the long press even when no listener is set, so the view
            // does not also report a regular click for it.
            return true;
        }

    }

    @Override
    public int getItemCount() {
        Log.e("size22",""+tunnels.size());
        return tunnels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tunnellist_item,viewGroup,false);
        // The listeners are copied into the holder here, so setOnItemClickListener and
        // setOnItemLongClickListener must run before rows are created. Holders built earlier keep
        // the old value.
        ViewHolder vh = new ViewHolder(view,mItemClickListener,mItemLongClickListener);
        return vh;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public interface MyItemClickListener{
        public void onItemClick(View view,int postion);
    }
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }
    public interface MyItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }
    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tx1.setText(tunnels.get(position).getTopic());
        Log.e("num",tunnels.get(position).getNum());
        Log.e("num",tunnels.get(position).getNum());
        viewHolder.tx2.setText(tunnels.get(position).getNum());
        viewHolder.llear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the constant side means a null count does not throw. A null count
                // opens the activity, like any count other than "0".
                if (!"0".equals(tunnels.get(position).getNum())){
                    Log.e("num11",tunnels.get(position).getNum());
                    Intent intentSimple = new Intent();
                    intentSimple.setClass(context, TunnelPostActivity.class);
                    Bundle bundleSimple = new Bundle();
                    bundleSimple.putString("id",tunnels.get(position).getId());
                    bundleSimple.putString("topic",tunnels.get(position).getTopic());
                    // The extras are put flat under the keys "id" and "topic", so the target
                    // activity reads them directly from the intent's extras.
                    intentSimple.putExtras(bundleSimple);
                    context.startActivity(intentSimple);
                }else {
                    Toast.makeText(context,"该频道没有帖子!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * items must not be null. The constructor's list is cleared or appended to in place.
     */
    public void   notifyContentAdapter(List<Tunnel>items, boolean isClear){
            // With isClear false the items are appended without checking for duplicates, so items
            // added twice appear twice.
            if (isClear){
                tunnels.clear();
            }
            tunnels.addAll(items);
        // notifyDataSetChanged rebinds every row, so each row's llear listener is replaced with
        // one for its new position.
        notifyDataSetChanged();
    }

}
