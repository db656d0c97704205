/*
 * Application set up once per process. onCreate chooses a storage root, creates the picture folder
 * inside it and configures the shared ImageLoader. The static photo-path helpers read
 * DISK_PICTURE, which initDiskPath sets during onCreate. The class also reports network state and
 * this package's info, and stores a login flag.
 */
package com.example.zhipu.huangsf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApplaction extends Application{

	/**
	 * These are the codes getNetworkType returns; 0 means there is no active network.
	 */
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;
	private boolean isLogin = false;
	public static String DISK_ROOT = null;	
	public static String DISK_PICTURE = null;	
	public static String FOLDER_NAME = "DrugPhotos";

	@Override
	public void onCreate() {
		super.onCreate();
		
		initLocation();		
		
		initDiskPath();
		downLoader();
		initImageLoader(getApplicationContext());
	}
	
	private void downLoader() {
	}

	/**
	 * 初始化imageLoder
	 */
	public void initImageLoader(Context context) {
		System.out.println("initImageLoaderinitImageLoader");
	        // This configuration tuning is custom. You can tune every option, you may tune some of them,
	        // or you can create default configuration by
	        //  ImageLoaderConfiguration.createDefault(this);
	        // method.
	        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "testmymmaaaa/imageloader/Cache");
	        // Three worker threads run at priority NORM_PRIORITY - 2, which is 3. With LIFO order,
	        // the image requested most recently loads first. Cache file names are MD5 hashes, and
	        // downloads use a 5000 ms connect timeout and a 30000 ms read timeout.
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	                .threadPoolSize(3)
	                .threadPriority(Thread.NORM_PRIORITY - 2)
	                .denyCacheImageMultipleSizesInMemory()
	                .memoryCache(new WeakMemoryCache())
	                .memoryCacheSize(5*1024*1024)
	                .diskCacheSize(50 * 1024 * 1024)
	                .diskCache(new UnlimitedDiscCache(cacheDir))
	                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
	                .tasksProcessingOrder(QueueProcessingType.LIFO)
	                .diskCacheFileCount(100)
	                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	                .imageDownloader(new BaseImageDownloader(context,5*1000,30*1000))
	                .build();
        // The ImageLoader singleton must be initialised before any screen asks it to load an
        // image.
        ImageLoader.getInstance().init(config);
    }
	/**
	 * 初始化存储路径
	 */
	private void initDiskPath(){
		
		// Mounted external storage is used when it is available; otherwise the data directory is
		// used.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//获得sdcard路径
			DISK_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			DISK_ROOT = Environment.getDataDirectory().getAbsolutePath();
		}
		
		// The folder is the root followed by a separator and DrugPhotos, for example
		// <root>/DrugPhotos.
		DISK_PICTURE = DISK_ROOT + File.separator + FOLDER_NAME;//图片在sdcard路径下的路径
		
		File file = new File(DISK_PICTURE);//判断创建存储图片的文件夹
		if(!file.exists()){
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
		
	}
	
	/**
	 * This returns the picture folder, not the storage root.
	 */
	public static String getDiskRoot(){
		return DISK_PICTURE;
	}
	
	private void initLocation(){
	}

	/**
	 * 获取照片名字的文件
	 */
	public static File getPhotoPath(){
		
		// The name is 14 digits of year through second plus ".jpg". Two calls within the same
		// second therefore produce the same name.
		String photoName = new SimpleDateFormat("yyyyMMddHHmmss")
		.format(new Date()) + ".jpg";//图片以当前时间命名
		String photoPath = DISK_PICTURE + File.separator + photoName;
		
		File photoPathFile = new File(photoPath);
		// An existing file with that name is reused. If createNewFile fails, the stack trace is
		// printed and the File is returned anyway.
		if (!photoPathFile.exists()) {
			try {
				photoPathFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return photoPathFile;
	}
	
	/**
	 * 获取照片名字的字符串形式
	 */
	public static String getPhotoPathts(){
		
		// This builds the same kind of path as getPhotoPath but does not create the file.
		String photoName = new SimpleDateFormat("yyyyMMddHHmmss")
		.format(new Date()) + ".jpg";//图片以当前时间命名
		String photoPath = DISK_PICTURE + File.separator + photoName;
		
		return photoPath;
	}
	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// The result is true while a network is still connecting, as well as once it is connected.
		return ni != null && ni.isConnectedOrConnecting();
	}
	/**
	 * 
	 * 获取当前网络类型
	 * @return 0：没有网络 1：WIFI网络 2：WAP网络 3：NET网络
	 */
	public int getNetworkType(){

		// Mobile with extra info equal to "cmnet" (ignoring case) gives 3. Any other mobile
		// network, including one with no extra info, gives 2. Wi-Fi gives 1. No active network, or
		// any other type, gives 0.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo == null){
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo == null || !extraInfo.toLowerCase().equals("cmnet")) {
				netType = NETTYPE_CMWAP;
			}else{
				netType = NETTYPE_CMNET;
			}
		}else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		}
		return netType;
	}

	public PackageInfo getPackageInfo() {

		PackageInfo info = null;

		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);

		}
		// Callers never get null: when the lookup fails, they get an empty PackageInfo with
		// default field values.
		if (info == null) {
			info = new PackageInfo();

		}
		return info;
	}

	public void setIsLogin(boolean isLogin){
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return true;
	}


}
