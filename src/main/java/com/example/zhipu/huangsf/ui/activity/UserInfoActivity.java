/*
 * Shows and edits the user's profile: avatar, nickname and sex. initView reads the user token from
 * the launching bundle, fetches the profile from USERMSG and fills the views. Each row opens a
 * dialog, and the choice is posted to its own endpoint with the same token; the server's reply
 * then updates the view. The avatar uses the crop library: showImgDialog sets mCropParams and
 * starts the camera or the gallery, onActivityResult hands the result to CropHelper, and
 * onPhotoCropped uploads the cropped image.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.FilePath;
import com.example.zhipu.huangsf.InputDialog;
import com.example.zhipu.huangsf.JavaBean.NameMsg;
import com.example.zhipu.huangsf.JavaBean.SexMsg;
import com.example.zhipu.huangsf.JavaBean.Together0;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.UserInfoBean;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.listener.OnSelectorListener;
import com.example.zhipu.huangsf.ui.fragment.MyUser;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/**
 * 用户信息界面（更换头像、昵称、性别 ）
 */
public class UserInfoActivity extends BaseFragmentActivity implements CropHandler {
	RelativeLayout touxiang,zhanghaorl,sexrl,namerll,xiugaimima;
	LinearLayout back;
	CircleImageView usercirimg;
    TextView zhanghao,name,sex;
	String id;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Handles messages with what 10. An arg1 of 0 shows upload success and 1 shows failure; other
	 * values show nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				switch (msg.arg1) {
				case 0:
					Toast.makeText(UserInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(UserInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}
		}
	};
	private CropParams mCropParams;
	/**
	 * Used for every avatar load on this screen: images are cached in memory and on disk and
	 * downsampled by powers of two to fit the view.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new SimpleBitmapDisplayer())
			.build();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_userinfo);
		touxiang=(RelativeLayout)findViewById(R.id.touxiang);
		zhanghaorl=(RelativeLayout)findViewById(R.id.zhanghaorl);
		namerll=(RelativeLayout)findViewById(R.id.namerll);
		sexrl=(RelativeLayout)findViewById(R.id.sexrl);
		xiugaimima=(RelativeLayout)findViewById(R.id.xiugaimima);
		usercirimg = (CircleImageView) findViewById(R.id.usercirimg);
		zhanghao=(TextView)findViewById(R.id.zhanghao);
		name=(TextView)findViewById(R.id.name);
		sex=(TextView)findViewById(R.id.sex);
		back=(LinearLayout)findViewById(R.id.back);
	}

	private InputDialog inputDialog;
	private ActionSheetDialog sheetDialog;

	@Override
	public void onPhotoCropped(Uri uri) {
		// showImgDialog sets compress to false before each pick, so the cropped Uri is uploaded
		// straight from this callback.
		if (!mCropParams.compress) {
			commitUserHead(uri);
		}
	}

	@Override
	public void onCompressed(Uri uri) {

	}

	@Override
	public void onCancel() {
		Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailed(String message) {

	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Launches the intents the crop flow builds, so their results come back through
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {

		return mCropParams;
	}

	@Override
	public void initView() {
		// Created before any click is handled, since showImgDialog and the crop callbacks all read
		// mCropParams.
		mCropParams = new CropParams(this);
		xiugaimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(UserInfoActivity.this,ModifyPwdActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", id);
				// Passes typexiu "2" and the user id to the password screen.
				bundle.putString("typexiu", "2");
				intent.putExtra("bundle",bundle);
				startActivity(intent);
			}

		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(UserInfoActivity.this, MyUser.class);
				// Result code 4 tells the caller that this screen was closed with its back button.
				setResult(4, intent);
				finish();
			}
		});
		sexrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showSexDialog();
			}
		});
		namerll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog();
			}
		});
		touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImgDialog();
			}

		});
        // Precondition: the launching Intent carries a Bundle extra "bundle" with key "uid". This
        // value is the tokenid sent with every request on this screen.
        id=getIntent().getBundleExtra("bundle").getString("uid");
		Log.e("ID",id);
		HashMap<String  ,String> map=new HashMap();
		map.put("tokenid",id);
		OkHttpClientManager.postAsyn(HttpUrl.USERMSG, map,new LoadResultCallback<Together0<UserInfoBean>>(getApplicationContext()){
			@Override
			public void onResponse(Together0<UserInfoBean> response) {
				super.onResponse(response);
				if(!response.isSuccess()){
					Toast.makeText(UserInfoActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
					return;
				}
				// A null icon path falls back to the bundled default image and skips the loader.
				if(response.getData().getIconpath()==null){
					usercirimg.setImageResource(R.mipmap.denglu);
				}else {
					imageLoader.displayImage(response.getData().getIconpath(),usercirimg,options);
				}
				zhanghao.setText(response.getData().getPhone());
				name.setText(response.getData().getName());
				// The server sends sex as a string: "1" shows 男 and any other value shows 女.
				if (response.getData().getSex().equals("1")){
					sex.setText("男");
				}else{
					sex.setText("女");
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				Log.e("LOG",""+request.toString());
				Log.e("LOG","====="+e.toString());
			}
		});
	}

	/**
	 * Builds the nickname dialog once and reuses it, and toggle shows or hides it. The prefilled
	 * text is the name shown when the dialog is first built, so later openings keep that text.
	 */
	private void showInputDialog() {
		if (inputDialog == null) {
			inputDialog = new InputDialog(this, new OnSelectorListener() {
				@Override
				public void onLeftSelector() {

				}

				@Override
				public void onRightSelector(String content) {
					// Empty input is rejected with a prompt, and nothing is sent.
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(UserInfoActivity.this,"请输入昵称",Toast.LENGTH_SHORT).show();
                    }else {
						changeUserInfo(InfoType.NICK, content);
					}
				}
			});
			inputDialog.setSelectorText("请输入用户昵称:", "取消", "确认",name.getText().equals(null)?"":name.getText().toString());
		}
		inputDialog.toggle();
	}
	/**
	 * Posts tokenid and the new nickname, as newname, to CHANGENICK. On success the view shows the
	 * name the server returns, not the typed text.
	 */
	private void changeUserInfo(final InfoType type, final String content) {
		HashMap<String  ,String> map=new HashMap();
		map.put("tokenid",id);
		Log.e("KKKK",content);
		map.put("newname",content);
		OkHttpClientManager.postAsyn(HttpUrl.CHANGENICK, map, new LoadResultCallback<Together0<NameMsg>>(this) {
			@Override
			public void onResponse(Together0<NameMsg> response) {
                if(!response.isSuccess()){
					Toast.makeText(UserInfoActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
				}else {
					Log.e("MMMMM",response.getData().getName());
					name.setText(response.getData().getName());
					Toast.makeText(UserInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
			}
		});
	}
	/**
	 * Maps the chosen label to a server code before posting to CHANGESEX: "男" becomes "1" and any
	 * other label becomes "2". The view is then set from the sex the server returns, using the
	 * same "1" rule as the profile load.
	 */
	private void changeSexInfo( final InfoType type, final String content){
		HashMap<String,String> map=new HashMap();
		map.put("tokenid",id);
		Log.e("KKKK",content);
		if (content.equals("男")){
			map.put("sex","1");
		}else{
			map.put("sex","2");
		}
		OkHttpClientManager.postAsyn(HttpUrl.CHANGESEX,map,new LoadResultCallback<Together0<SexMsg>>(this){
			@Override
			public void onResponse(Together0<SexMsg> response) {
				if (! response.isSuccess()){
					Toast.makeText(UserInfoActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
				}else {
					Log.e("MMMMM",response.getData().getSex());
					if (response.getData().getSex().equals("1")){
						sex.setText("男");
					}else{
						sex.setText("女");
					}
					Toast.makeText(UserInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
			}
		});
	}
	private ActionSheetDialog sexDialog;
	private void showSexDialog() {
		// Built once from the first two entries of R.array.sex_select. The selected label text,
		// not its position, is what changeSexInfo compares with "男".
		if (sexDialog == null) {
			sexDialog = new ActionSheetDialog(this);
			String sexItems []=getResources().getStringArray(R.array.sex_select);
			sexDialog.addMenuItem(sexItems[0])
					.addMenuItem(sexItems[1]);

			sexDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
				@Override
				public void onItemSelected(int position, String item) {
					changeSexInfo(InfoType.SEX,item);
				}

				@Override
				public void onCancel() {
				}
			});
		}
		sexDialog.toggle();
	}

	private void showImgDialog() {
		if (sheetDialog == null) {
			sheetDialog = new ActionSheetDialog(this);
			sheetDialog.addMenuItem("拍照").addMenuItem("相册");

			sheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
				@Override
				public void onItemSelected(int position, String item) {
					Intent intent = null;
					// Both options turn cropping on and compression off, so onPhotoCropped
					// receives the crop. Position 0 opens the camera under REQUEST_CAMERA and
					// position 1 opens the gallery under REQUEST_CROP.
					if (position == 0) {
						mCropParams.enable = true;
						mCropParams.compress = false;
						intent = CropHelper.buildCameraIntent(mCropParams);
						startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
					} else if (position == 1) {
						mCropParams.enable = true;
						mCropParams.compress = false;
						intent = CropHelper.buildGalleryIntent(mCropParams);
						startActivityForResult(intent, CropHelper.REQUEST_CROP);
					}
				}

				@Override
				public void onCancel() {

				}
			});
		}
		sheetDialog.toggle();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to CropHelper, with this activity as the CropHandler that
		// receives the crop callbacks.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	/**
	 * 上传选择的图片并更新显示
	 * 
	 * @param uri
	 * 
	 */
	private void commitUserHead(final Uri uri) {
		// The content Uri is resolved to a file path. If no file exists there, nothing is uploaded
		// and no message is shown.
		File file = new File(FilePath.getImageAbsolutePath(this, uri));
		if (file.exists()) {
			Log.e("PATH",file.toString());
			Log.e("PATHID",id);
			// Sends the file as the multipart field usericon, with tokenid as a form parameter.
			OkHttpClientManager.getUploadDelegate().postAsyn(HttpUrl.UPLOADIMG, "usericon",file,new OkHttpClientManager.Param[]{new OkHttpClientManager.Param("tokenid",id)},new LoadResultCallback<Together0<String>>(this) {
				@Override
				public void onResponse(Together0<String> response) {
					if (!response.isSuccess()) {
						Toast.makeText(UserInfoActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
					}else {
						// On success the local bitmap shows at once, and then the URL in the
						// response data is loaded over it through the cached loader.
						usercirimg.setImageBitmap(BitmapUtil.decodeUriAsBitmap(UserInfoActivity.this, uri));
						imageLoader.displayImage(response.getData(),usercirimg,options);
						Toast.makeText(UserInfoActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
					}
				}
			},this);
			
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the crop library's cache directory before the activity is torn down.
		CropHelper.clearCacheDir();
		super.onDestroy();
	}

	/**
	 * Labels the kind of profile field being changed; the dialogs pass it into changeUserInfo and
	 * changeSexInfo.
	 */
	private enum InfoType {
		HEAD, NICK, SEX, AGE, ADDRESS
	}
}
