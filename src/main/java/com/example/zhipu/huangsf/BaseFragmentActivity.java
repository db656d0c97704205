package com.example.zhipu.huangsf;

import android.content.Context;
import android.os.Bundle;

import com.example.zhipu.huangsf.ui.base.BaseActivity;

/**
 * Base of every screen: onCreate runs setContentView() to set the layout and find the views, then
 * initView() to fill and wire them. initData() is a hook some screens use for their list set-up.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView();
        initView();
    }

    public abstract void setContentView();

    public abstract void initView();

    public void initData() {
    }
}
