package com.example.zhipu.huangsf.ui.base;

import android.support.v7.app.AppCompatActivity;

//基类activity
public class BaseActivity extends AppCompatActivity {
}
