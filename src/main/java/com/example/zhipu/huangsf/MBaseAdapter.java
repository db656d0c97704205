/*
 * Base list adapter that keeps its rows in mList; subclasses still provide getView. After
 * construction mList is never null: a null argument becomes a new empty list. Otherwise the
 * caller's list object is used, so changes made through this adapter also change that list.
 */
package com.example.zhipu.huangsf;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public MBaseAdapter(Context context) {
        this(context, null);

    }

    public MBaseAdapter(Context context, List<T> models) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = models == null ? new ArrayList<T>() : models;

    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;

    }

    /**
     * When isRefresh is true the old rows are dropped; when it is false the new rows are appended.
     * For example, 3 rows plus 2 new with isRefresh false gives 5. A null or empty models list
     * with isRefresh true empties the adapter. Every path ends by refreshing the view.
     */
    public void notifyDataSetChanged(List<T> models, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        if (models == null || models.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        mList.addAll(models);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mList;
    }
}
