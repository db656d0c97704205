/*
 * Main screen with three tabs. Each tab has its own fragment in fl_content, and tabs are switched
 * by hiding and showing fragments rather than replacing them, so each fragment keeps its view
 * state. setContentView recovers fragments that already carry the tags "1", "2" or "3". initView
 * then wires the RadioGroup and opens tab 1. changeFragment creates a tab's fragment only on first
 * use, adds it under its tag and records it in lsFragment. show then hides every other fragment in
 * that list. The add-post button is visible only on tab 3.
 */
package com.example.zhipu.huangsf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.zhipu.huangsf.ui.fragment.MyUser;
import com.example.zhipu.huangsf.ui.fragment.Tunnel;
import com.example.zhipu.huangsf.ui.fragment.homeFragement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RadioGroup tabGroup;
	private ImageView addPost;
	SharedPreferences sp;
	private FragmentManager fm;
	private FragmentTransaction ft;

	private Fragment homeFragment;

	private Fragment mTunnelFragment;

	private Fragment mMyUserFragment;

	/**
	 * This list holds every fragment placed in fl_content. show can only hide fragments that
	 * appear here, so each add must also record the fragment in the list.
	 */
	private List<Fragment> lsFragment = new ArrayList<Fragment>();
	/** 记录第一次按返回键的时间 */
	private long mExitTime;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


	}

	@Override
	public void setContentView() {
		mContext = this;
		setContentView(R.layout.activity_main_fragment);
		fm = getSupportFragmentManager();
		// After a restore the fragments are back in fl_content; they are tracked again, not added anew.
		homeFragment = restored("1");
		mTunnelFragment = restored("2");
		mMyUserFragment = restored("3");

	}

	/**
	 * Returns the fragment that already has this tag, or null. A null result leaves the field
	 * empty, and changeFragment then creates a new fragment on first use.
	 */
	private Fragment restored(String tag) {
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment != null) {
			lsFragment.add(fragment);
		}
		return fragment;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {

		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		tabGroup.setOnCheckedChangeListener(new TabCheckChangeListerner());
		addPost = (ImageView) findViewById(R.id.iv_add_post);

		// changeFragment uses fm, so setContentView must already have run. When the home fragment
		// was restored, this call only shows it.
		changeFragment(1);


	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("VV", "onStart");
	}

	@Override
	public void onResume() {

		super.onResume();
		Log.e("VV", "onResume");
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stored id under the "login" preferences is cleared each time the activity is
		// destroyed. This includes a configuration change that recreates the activity.
		sp=getSharedPreferences("login",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("id","");
		editor.commit();
		Log.e("VV", "onDestroy");

	}

	/**
	 * Any value other than VISIBLE is treated as GONE. The animation plays only when the state
	 * actually changes: a 200 ms scale around the view's centre, from 0 to 1 when appearing and
	 * from 1 to 0 when hiding.
	 */
	private void updateAddPostBtnVisible(int visible) {
		if (visible == ImageView.VISIBLE) {
			if (addPost.getVisibility() != ImageView.VISIBLE) {
				addPost.setVisibility(ImageView.VISIBLE);
				ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setInterpolator(new DecelerateInterpolator());
				addPost.setAnimation(animation);

				animation.setDuration(200);
				animation.start();
			}
		} else {
			if (addPost.getVisibility() != ImageView.GONE) {
				addPost.setVisibility(ImageView.GONE);
				ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setInterpolator(new DecelerateInterpolator());
				addPost.setAnimation(animation);

				animation.setDuration(200);
				animation.start();
			}
		}
	}

	/**
	 * 显示应显示的fragment ,隐藏其余的fragment
	 * 
	 * @param ft
	 * @param fragment
	 */
	public void show(FragmentTransaction ft, Fragment fragment) {
		// This compares fragment references, so only the exact object passed in stays visible;
		// every other fragment in the list is hidden.
		Iterator<Fragment> iterator = lsFragment.iterator();
		Fragment _fragment = null;
		while (iterator.hasNext()) {
			_fragment = iterator.next();
			if (_fragment != fragment) {
				ft.hide(_fragment);
			} else {
				ft.show(fragment);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms of that toast finishes the activity. Returning true stops the system
			// from handling back itself.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}



	/**
	 * Each call starts a new transaction. The button is hidden first, and only tab 3 shows it
	 * again. Switching from tab 3 to tab 3 therefore hides the button and shows it again,
	 * replaying the scale-in. A value outside 1 to 3 commits a transaction that only hides the
	 * button.
	 */
	public void changeFragment(int which) {
		ft = fm.beginTransaction();
		updateAddPostBtnVisible(ImageView.GONE);
		switch (which) {

		case 1:
			if (homeFragment == null) {
				homeFragment = new homeFragement();
				ft.add(R.id.fl_content, homeFragment, "1");
				lsFragment.add(homeFragment);
			}
			show(ft, homeFragment);
			break;
		case 2:
			if (mTunnelFragment == null) {
				mTunnelFragment = new Tunnel();
				ft.add(R.id.fl_content, mTunnelFragment, "2");
				lsFragment.add(mTunnelFragment);
			}
			show(ft, mTunnelFragment);
			break;

		case 3:
			if (mMyUserFragment == null) {
				mMyUserFragment = new MyUser();
				ft.add(R.id.fl_content, mMyUserFragment, "3");
				lsFragment.add(mMyUserFragment);
			}
			show(ft, mMyUserFragment);
			updateAddPostBtnVisible(ImageView.VISIBLE);
			break;


		}

		// commit schedules the transaction; it is not applied immediately.
		ft.commit();
	}

	/**
	 * Maps each radio button id to its tab number.
	 */
	class TabCheckChangeListerner implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.rb_home:
				changeFragment(1);
				break;
			case R.id.rb_customer:
				changeFragment(2);
				break;

			case R.id.rb_me:
				changeFragment(3);
				break;
			}
		}

	}

}
