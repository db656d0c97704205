package com.example.zhipu.huangsf.ui.widget.paginte;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that pages; its owner loads the next page through Pagingable.
 */
public class PagingListView extends ListView {

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Pagingable {
        void onLoadMoreItems();
    }
}
