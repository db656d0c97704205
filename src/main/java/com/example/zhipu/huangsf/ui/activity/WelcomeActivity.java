/*
 * Splash screen: initView schedules a runnable one second later, and its message makes the handler
 * call init, which opens MainFragmentActivity and finishes this one.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.MainFragmentActivity;
import com.example.zhipu.huangsf.R;

public class WelcomeActivity extends BaseFragmentActivity {
	ImageView welcome;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			init();
		}
	};
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_welcome);
		welcome = (ImageView) findViewById(R.id.welcome);
	}

	@Override
	public void initView() {
		mHandler.postDelayed(mRunnable, 1000);
	}

	/**
	 * 跳转到Activity
	 */
	private void init() {
		Intent intent = new Intent();
		intent.setClass(this, MainFragmentActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending runnable and message, so leaving the splash early does not still
		// launch the main screen.
		mHandler.removeCallbacksAndMessages(null);
	}
}
