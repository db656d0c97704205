/*
 * Shows one post with its comment thread and lets the user add a comment, taking the post data
 * from the "bundle" extra of the launching Intent. setContentView finds the views, inflates a
 * header view and wires the comment bar and emoji panel. initView then calls init, which builds a
 * DetailHead from the bundle, attaches a DetailAdapt to the RecyclerView and loads comments
 * through getDetail, and installs a pull-to-refresh handler that calls getDetail again. init uses
 * views found in setContentView, so setContentView has to run before initView. onSend posts a
 * comment when a stored login id exists, and otherwise opens LoginActivity and closes this screen.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.CommentBean;
import com.example.zhipu.huangsf.JavaBean.CommentlistMsg;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.DetailAdapt;
import com.example.zhipu.huangsf.adapt.DetailHead;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.fragment.MyUser;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.example.zhipu.huangsf.ui.widget.CommentEditDailog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for comment sending, emoji input and backspace, and the swipe refresh
 * and load-more callbacks, whose bodies are empty here because refreshing goes through the
 * PtrHandler set in initView.
 */
public class PostMsgDetail extends BaseFragmentActivity implements
		CommentEditDailog.OnCommentSendListener, OnRefreshListener,
		OnLoadMoreListener,EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener{
	// 头布局
	RelativeLayout relativeLayout;
	TextView mNameText;// 用户名
	TextView mLevelText;
	TextView mLabelText;// 个人标签
	TextView mFollowText;
	LinearLayout mImageContainer;
	TextView mTitleText;// 文章标题
	TextView mTimeText;// 文章发布时间
	RelativeLayout rlPostContainer;
	RelativeLayout foot;
	TextView tx31, tx32, tx33, tx34, tx35, tx36, tx11, tx12, tx111, tx112,
			txhuifushu;
	private ImageView ib2;
	private ImageView ib3;
	LinearLayout ctxt;
	TextView conenttxt;
	CircleImageView circleimg3, circleImageView;
	ImageView img1213, img2;
	LinearLayout llAdContainer;

	LinearLayout back1119;
	PtrClassicFrameLayout shuxinlaxia;

	ImageButton back;
	RecyclerView recyclerView7;
	CircleImageView avatarImage;

	// 底部评论栏
	CommentEditDailog mCommentEditText;

	/**
	 * Post data built in init from the Intent bundle and handed to the adapter; onSend changes its
	 * comment count in place.
	 */
	DetailHead head = null;

	/**
	 * Created in init, so it is null until initView has run.
	 */
	private DetailAdapt adapter;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Re-read on every send rather than cached, so a login that happened after this screen opened
	 * is picked up.
	 */
	SharedPreferences sp;
	String tokenid;
	ImageView img3;
	/**
	 * Container with id emojicons that holds the EmojiconsFragment; its visibility is the emoji
	 * panel's open state.
	 */
	FrameLayout mFrameLayout;
	@Override
	public void onSend(final String content) {
		sp = getSharedPreferences("login", MODE_PRIVATE);
		tokenid = sp.getString("id", "");
		// An empty id, which is also the default when the key is missing, counts as not logged in.
		if (!tokenid.equals("")) {
			Log.e("TPKENID", tokenid);
			Log.e("source", Build.MODEL);
			Log.e("tid", getIntent().getBundleExtra("bundle").getString("tid"));
			Log.e("content", mCommentEditText.getEditText().getText().toString());
			// The request sends the login id, the post id, the device model as the source, and the
			// comment bar's current text.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tokenid", tokenid);
			map.put("tid", getIntent().getBundleExtra("bundle").getString("tid"));
			map.put("source", Build.MODEL);
			map.put("content", mCommentEditText.getEditText().getText().toString());
			OkHttpClientManager.postAsyn(HttpUrl.PINGLUN, map, new LoadResultCallback<CommentBean>(this) {
				@Override
				public void onResponse(CommentBean response) {
					super.onResponse(response);
					Toast.makeText(PostMsgDetail.this, response.getData(), Toast.LENGTH_SHORT).show();

					// The count is kept as a string, so it is parsed, incremented and stored back,
					// e.g. "7" becomes "8".
					head.setPingnum(String.valueOf(Integer.valueOf(head.getPingnum())+1) );
					mCommentEditText.getEditText().setText("");
					mFrameLayout.setVisibility(View.GONE);
					// autoRefresh fires the PtrHandler's onRefreshBegin, which calls getDetail, so
					// the list is fetched again and the new comment can appear.
					shuxinlaxia.autoRefresh();

					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(Request request, Exception e) {
					super.onError(request, e);
					Log.e("LOG", request.toString() + "");
					Log.e("LOG", "=====" + e.toString());
				}
			});
		}else {
			// Without a login, LoginActivity is started with typeto "5" and this screen finishes,
			// so the unsent text is not kept.
			Intent intent=new Intent();
			intent.setClass(PostMsgDetail.this,LoginActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("typeto","5");
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// Only result code 5 with data is handled; the user fields from its bundle are copied into
		// a result Intent, passed back with code 0, and this screen finishes.
		if (data!=null&&resultCode==5) {
			if (data.getBundleExtra("bundle").getString("id") != null) {
				Intent intent=new Intent();
				intent.setClass(PostMsgDetail.this,MyUser.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", data.getBundleExtra("bundle").getString("phone"));
				bundle.putString("id", data.getBundleExtra("bundle").getString("id"));//以及登录的id
				bundle.putString("sex", data.getBundleExtra("bundle").getString("sex"));
				bundle.putString("name", data.getBundleExtra("bundle").getString("name"));
				bundle.putString("iconpath", data.getBundleExtra("bundle").getString("iconpath"));
				intent.putExtra("bundle", bundle);
				setResult(0, intent);
				finish();
			}
		}
	}
	/**
	 * Emoji键盘的删除按钮的点击事件,如果不写删除按钮将不可用
	 */
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Deletes from the comment bar's EditText, the same field onSend reads.
		EmojiconsFragment.backspace(mCommentEditText.getEditText());
	}
	/**
	 * Emoji键盘的点击事件
	 */
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(mCommentEditText.getEditText(), emojicon);
	}
	/**
	 * 初始化头布局
	 * 
	 * @param view
	 */
	private void initHeaderView(View view) {
		// All lookups here search the inflated header view, except img2 and img3 below.
		foot = (RelativeLayout) view.findViewById(R.id.foot);
		tx31 = (TextView) view.findViewById(R.id.tx31);
		tx32 = (TextView) view.findViewById(R.id.tx32);
		tx33 = (TextView) view.findViewById(R.id.tx33);
		tx34 = (TextView) view.findViewById(R.id.tx34);
		tx35 = (TextView) view.findViewById(R.id.tx35);
		tx36 = (TextView) view.findViewById(R.id.tx36);
		tx11 = (TextView) view.findViewById(R.id.tx11);
		tx12 = (TextView) view.findViewById(R.id.tx12);
		tx111 = (TextView) view.findViewById(R.id.tx111);
		tx112 = (TextView) view.findViewById(R.id.tx112);
		ib2 = (ImageView) view.findViewById(R.id.ib12);
		ib3 = (ImageView) view.findViewById(R.id.ib13);
		txhuifushu = (TextView) view.findViewById(R.id.txhuifushu);

		ctxt = (LinearLayout) view.findViewById(R.id.ctxt);
		conenttxt = (TextView) view.findViewById(R.id.conenttxt);

		circleimg3 = (CircleImageView) view.findViewById(R.id.circleimg3);
		// Both fields are looked up by the same id, so they refer to the same view.
		circleImageView = (CircleImageView) view.findViewById(R.id.circleimg3);
		img1213 = (ImageView) view.findViewById(R.id.img1213);
		// These two use the activity's own findViewById, so they search the post_detail layout
		// rather than the header.
		img2 = (ImageView) findViewById(R.id.img22);
		img3 = (ImageView) findViewById(R.id.ib2);

		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_img_container);
		avatarImage = (CircleImageView) view.findViewById(R.id.iv_avatar);
		mNameText = (TextView) view.findViewById(R.id.text_name);
		mLevelText = (TextView) view.findViewById(R.id.text_level);
		mLabelText = (TextView) view.findViewById(R.id.text_label);
		mFollowText = (TextView) view.findViewById(R.id.text_follow);
		mImageContainer = (LinearLayout) view
				.findViewById(R.id.image_detail_container);
		mTitleText = (TextView) view.findViewById(R.id.text_title);
		mTimeText = (TextView) view.findViewById(R.id.text_time);
		rlPostContainer = (RelativeLayout) view
				.findViewById(R.id.rl_post_container);
		llAdContainer = (LinearLayout) view.findViewById(R.id.ll_ad_container);

		mCommentEditText.setOnCommentSendListener(this);

		// The bar's icon switches between the emoji panel and the keyboard.
		mCommentEditText.getIconView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				updateEmojiVisibie();
			}
		});
		// Tapping the text field closes the emoji panel so it does not stay open beside the
		// keyboard.
		mCommentEditText.getEditText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mFrameLayout.setVisibility(View.GONE);
			}
		});

		// Fills the emojicons container; true asks the fragment to use the system's default emoji.
		setEmojiconFragment(true);
	}
	private void setEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
				.commit();
	}
	/**
	 * Toggles the emoji panel and swaps the bar's icon to show what the next tap will open.
	 */
	private void updateEmojiVisibie() {
		if (mFrameLayout.getVisibility() == View.VISIBLE) {// 隐藏表情键盘
			mFrameLayout.setVisibility(View.GONE);
			mCommentEditText.showEmojiIcon();
		} else {// 显示表情键盘
			mCommentEditText.showKeyboardIcon();
			mFrameLayout.setVisibility(View.VISIBLE);
			// The soft keyboard is hidden with the EditText's window token so it does not cover
			// the panel that just opened.
			InputMethodManager   imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mCommentEditText.getEditText().getWindowToken(), 0);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.post_detail);
		back1119 = (LinearLayout) findViewById(R.id.back1119);
		shuxinlaxia = (PtrClassicFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);
		recyclerView7 = (RecyclerView) findViewById(R.id.recyclerview7);
		mCommentEditText= (CommentEditDailog) findViewById(R.id.edit_comment1);
		mFrameLayout = (FrameLayout) findViewById(R.id.emojicons);
		// Inflated with no parent and not added to any container here; only its child views are
		// kept.
		View view = View.inflate(this ,R.layout.include_detail_header,null) ;
		back = (ImageButton) findViewById(R.id.back111);
		back1119.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initHeaderView(view);
	}

	@Override
	public void initView() {
		init();
		// Pull-to-refresh goes through this handler; each pull reloads the whole comment list via
		// getDetail.
		shuxinlaxia.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDetail();

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull starts only when the RecyclerView cannot scroll further up, i.e. it is at
				// its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						recyclerView7, header);
			}
		});

	}

	private List<CommentlistMsg> list;

	public void init() {
		// 填充列表

		head = new DetailHead();
		// Every header field comes from the bundle as a string, except imgpaths, which is a string
		// list.
		head.setTid(getIntent().getBundleExtra("bundle").getString("tid"));
		head.setIconpath(getIntent().getBundleExtra("bundle").getString("iconpath"));
		head.setUid(getIntent().getBundleExtra("bundle").getString("uid"));
		head.setName(getIntent().getBundleExtra("bundle").getString("name"));
		head.setSex(getIntent().getBundleExtra("bundle").getString("sex"));
		head.setAddtime(getIntent().getBundleExtra("bundle").getString("addtime"));
		head.setSource(getIntent().getBundleExtra("bundle").getString("source"));
		head.setContent(getIntent().getBundleExtra("bundle").getString("content"));
		head.setImgpaths(getIntent().getBundleExtra("bundle").getStringArrayList("imgpaths"));
		System.out.println( "lllllllllllll"+getIntent().getBundleExtra("bundle").getString("imgpath"));
		head.setImgpath(getIntent().getBundleExtra("bundle").getString("imgpath"));
		head.setImgnum(getIntent().getBundleExtra("bundle").getString("imgnum"));
		head.setStatus(getIntent().getBundleExtra("bundle").getString("status"));
		head.setLikenum(getIntent().getBundleExtra("bundle").getString("likenum"));
		head.setPingnum(getIntent().getBundleExtra("bundle").getString("pingnum"));

		// Starts empty; the adapter receives comments later through notifyContentAdapter.
		list = new ArrayList<CommentlistMsg>();
		adapter = new DetailAdapt(this, list, head,mCommentEditText.getEditText());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView7.setLayoutManager(layoutManager);
		recyclerView7.setItemAnimator(new DefaultItemAnimator());
		recyclerView7.setAdapter(adapter);
		// Loads comments once on open, without waiting for a pull gesture.
		getDetail();
	}
	@Override
	public void onLoadMore() {
	}
	private String tid = null;
	public void getDetail() {
		// The post id is read again from the bundle on each call, so refreshes always ask for the
		// same post.
		tid = getIntent().getBundleExtra("bundle").getString("tid");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tid", tid);
		OkHttpClientManager.postAsyn(HttpUrl.COMMENTLIST, map,
				new LoadResultCallback<Together<CommentlistMsg>>(this) {
					@Override
					public void onResponse(Together<CommentlistMsg> response) {
						super.onResponse(response);
						Log.e("LOG11", "onResponse");
						// Only a successful response reaches the adapter; the true flag is passed
						// with the new list.
						if (response.isSuccess()) {
							Log.e("LOG11", response.getMsg().size() + "");

							adapter.notifyContentAdapter(response.getMsg(), true);
						}
						// refreshComplete runs on both success and error, so the pull indicator
						// always stops.
						shuxinlaxia.refreshComplete();
					}

					@Override
					public void onError(Request request, Exception e) {
						super.onError(request, e);
						Log.e("LOG", request.toString() + "");
						Log.e("LOG", "=====" + e.toString());
						shuxinlaxia.refreshComplete();
					}
				});
	}

	@Override
	public void onRefresh() {

	}


	/**
	 * Turns a Unix time in seconds into text relative to now, or into a yyyy-MM-dd date once it is
	 * more than three days old.
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();
		long t = Long.parseLong(timeStr);
		long tm = t * 1000L;
		long time = System.currentTimeMillis() - (t * 1000L);
		// Math.ceil on an already whole long quotient changes nothing, so seconds are rounded down
		// while minutes, hours and days are rounded up.
		long mill = (long) Math.ceil(time / 1000L);
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 转化minute
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 转化hour
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 转化day
		// E.g. 2.5 days ago gives day 3 and "3天前", while 3.2 days gives day 4 and a plain date.
		if (day > 3) {
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
			return sdformat.format(tm);
		} else {
			// Units are tried from largest to smallest, and each needs a rounded value above 1;
			// e.g. 90 minutes gives hour 2, day 1, and so "2小时".
			if (day - 1 > 0) {
				sb.append(day + "天");
			} else if (hour - 1 > 0) {
				// hour is 24 when the age is between 23 and 24 hours, since day is still 1 there,
				// and that is shown as one day.
				if (hour >= 24) {
					sb.append("1天");
				} else {
					sb.append(hour + "小时");
				}
			} else if (minute - 1 > 0) {
				// A 60 here means an age between 59 and 60 minutes, shown as one hour.
				if (minute == 60) {
					sb.append("1小时");
				} else {
					sb.append(minute + "分钟");
				}
			} else if (mill - 1 > 0) {
				// mill is 60 only in the first second after a full minute, shown as one minute.
				if (mill == 60) {
					sb.append("1分钟");
				} else {
					sb.append(mill + "秒");
				}
			} else {
				// Ages under two seconds fall through to here; e.g. 30 seconds gives mill 30 with
				// minute 1, so it is shown as "30秒".
				sb.append("刚刚");
			}
			// The "ago" suffix is added to every result except "刚刚", which already means just now.
			if (!sb.toString().equals("刚刚")) {
				sb.append("前");
			}
			return sb.toString();
		}
	}
}
