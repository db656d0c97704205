/*
 * Stores a context, a span name and a user id for an ISpanClick whose onClick does nothing for any
 * index.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Context;
import android.text.SpannableString;

public class NameClickListener implements ISpanClick {

    private Context mContext;
    private SpannableString userName;
    private String userId;

    public NameClickListener(Context context, SpannableString name, String userId) {
        this.mContext = context;
        this.userName = name;
        this.userId = userId;
    }

    @Override
    public void onClick(int index) {

    }
}
