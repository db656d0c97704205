/*
 * A static screen whose only behaviour is a back row that closes it. setContentView finds the row
 * and initView wires it, in the order the base class calls them.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.R;

/**
 * 关于我们
 */
public class SettingActivity extends BaseFragmentActivity {
    LinearLayout back;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
        back = (LinearLayout) findViewById(R.id.back);
    }

    @Override
    public void initView() {
        // This runs after setContentView, so back has already been found.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
