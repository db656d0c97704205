package com.example.zhipu.huangsf.http;

/**
 * Backend endpoint addresses. Each is BASE_URL plus a path ending in "/", so BASE_URL must keep
 * its own trailing slash: LOGIN resolves to BASE_URL followed by "Admin/Usersapi/dologin/".
 */
public class HttpUrl {

	/**
	 * Some paths start with Admin/ and some do not, so copy a new endpoint's path exactly rather
	 * than following its neighbour. The system property "huangsf.base_url" points the app at another
	 * backend; it is read once, when this class loads.
	 */
	public static final String BASE_URL = System.getProperty("huangsf.base_url", "https://api.sample.example/index.php/");

	/**
	 * 1.登陆
	 */
	public static final String LOGIN = BASE_URL+ "Admin/Usersapi/dologin/";

	/**
	 * 2.注册
	 */
	public static final String REGEIST = BASE_URL+ "Admin/Usersapi/signin/";

	/**
	 * 3.首页数据
	 */
	public static final String FirstPage = BASE_URL + "Personapi/home/";

	/**
	 * 4.忘记密码获取验证码接口
	 */
	public static final String GETYZM = BASE_URL + "Admin/Usersapi/getyzm/";
	/**
	 * 5.忘记密码上传验证码接口
	 */
	public static final String YANZHENG = BASE_URL + "Admin/Usersapi/yzyzm/";
	/**
	 * 6.忘记密码修改密码接口
	 */
	public static final String FORGTEPWD = BASE_URL+ "Admin/Usersapi/saveczpwd/";

	/**
	 * 7.修改上传头像接口
	 */
	public static final String UPLOADIMG = BASE_URL + "Admin/Usersapi/saveicon/";
	/**
	 * 8.修改昵称
	 */
	public static final String CHANGENICK = BASE_URL + "Admin/Usersapi/savename/";
	/**
	 * 9.修改性别
	 */
	public static final String CHANGESEX = BASE_URL + "Admin/Usersapi/savesex/";
	/**
	 * 9x.修改密码
	 */
	public static final String CHANGPWD = BASE_URL + "Admin/Usersapi/savepwd/";
	/**
	 * 10.获取个人信息/个人资料接口
	 */
	public static final String USERMSG = BASE_URL + "Admin/Usersapi/info/";

	/*
     * 评论
     */
	public static final String PINGLUN = BASE_URL + "Admin/Operationapi/comment/";
	/**
	 * 12.获取用户基本信息
	 */
	public static final String USER_INFO = BASE_URL + "Personapi/person/";

	/**
	 * 12.点赞
	 */
	public static final String POST_LIKE = BASE_URL + "Personapi/like/";
	/*
     * 12.帖子列表
     */
	public static final String POST_LIST = BASE_URL + "Personapi/postList/";
	/*
     * 12.通道列表
     */
	public static final String TUNNEL_LIST = BASE_URL + "Admin/Personapi/channel/";

	/*
     * 12.我的发帖列表
     */
	public static final String MY_POST = BASE_URL + "Admin/Personapi/myPost/";
	/*
     * 12.用户评论
     */
	public static final String COMMENTLIST = BASE_URL + "Personapi/commentList/";
/*
    帖子详情
     */
	public static final String POST_DETAIL = BASE_URL + "Personapi/personDetails/";
}
