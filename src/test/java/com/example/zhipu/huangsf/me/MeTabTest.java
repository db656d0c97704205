/*
 * Tests reached from the main window's me tab: which entries are gated behind a login, logging in
 * from the tab or through the register screen, and the my-lists screens. They also cover settings
 * (cache clear, about, logout), editing nickname and sex, and the avatar from camera or gallery.
 * openMeTab must run first in each test; it sets mc, main and me, which the other steps read.
 * Started screens are built by hand from the intent the previous screen started. Their results
 * reach the caller through receiveResult; returnTo wraps this in the stop/restart lifecycle so the
 * tab reloads as it would on a phone. The static helpers text, resId, layOut and logIn are also
 * used by MeScreensTest.
 */
package com.example.zhipu.huangsf.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.MainFragmentActivity;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.activity.LoginActivity;
import com.example.zhipu.huangsf.ui.activity.ModifyPwdActivity;
import com.example.zhipu.huangsf.ui.activity.MyPostActivity;
import com.example.zhipu.huangsf.ui.activity.Regeist;
import com.example.zhipu.huangsf.ui.activity.SettingActivity;
import com.example.zhipu.huangsf.ui.activity.UserInfoActivity;
import com.example.zhipu.huangsf.ui.activity.setting2;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me jobs run from the main window's me tab: me tab, my lists, profile, avatar,
 * settings. Holds the helpers MeScreensTest shares.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * The main window's controller, kept so returnTo can pause, stop, restart and resume it.
     */
    private ActivityController<MainFragmentActivity> mc;
    private MainFragmentActivity main;
    /**
     * The me tab's root view, looked up after the tab is selected.
     */
    private View me;

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void meTabGatesEntriesAndShowsTheLoggedInUser() throws Exception {
        openMeTab();
        // Logged out: the unlogin block is shown and islogin is hidden.
        assertEquals(View.VISIBLE, me.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.islogin).getVisibility());
        // Each gated entry toasts 请登录 and starts LoginActivity with typeto "1".
        for (int entry : new int[]{R.id.mypost, R.id.mycomment_post, R.id.my_like}) {
            me.findViewById(entry).performClick();
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getBundleExtra("bundle").getString("typeto"));
        }

        me.findViewById(R.id.b1).performClick();
        Intent li = shadowOf(main).getNextStartedActivity();
        // Logs in on the started screen, then hands its result back to the main window.
        returnTo(li, logIn(li, "13800000020"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.islogin).getVisibility());
        assertEquals("小黄", text(me, R.id.name));
        // Logged in as phone 13800000020: the tab must show name 小黄 and the man icon.
        assertEquals(R.mipmap.man, resId((ImageView) me.findViewById(R.id.sex)));
        final ImageView avatar = (ImageView) me.findViewById(R.id.mycircleimg);
        Host.waitFor(() -> resId(avatar) != R.mipmap.denglu);

        me.findViewById(R.id.my_collection).performClick();
        // This user has no collections, so the entry only toasts instead of opening a list.
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerThenLoginLinkShowsThePhoneForAnEmptyName() throws Exception {
        String phone = "13712050001";
        // Creates the account with the fixed phone and no nickname, so the tab must fall back to
        // showing the phone.
        Host.newUser(phone);
        openMeTab();
        me.findViewById(R.id.b2).performClick();
        Intent ri = shadowOf(main).getNextStartedActivity();
        Regeist reg = Robolectric.buildActivity(Regeist.class, ri).setup().get();
        // tx111 on the register screen starts the login screen.
        reg.findViewById(R.id.tx111).performClick();
        Intent li = shadowOf(reg).getNextStartedActivity();
        LoginActivity login = logIn(li, phone);
        // The login result goes to the register screen first, which must then finish.
        shadowOf(reg).receiveResult(li, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(reg.isFinishing());
        // Only then does the main window receive the register screen's result.
        returnTo(ri, reg);
        assertEquals(View.VISIBLE, me.findViewById(R.id.islogin).getVisibility());
        assertEquals(phone, text(me, R.id.name));
        assertEquals(R.mipmap.man, resId((ImageView) me.findViewById(R.id.sex)));
        // A new account has no avatar, so the placeholder denglu stays.
        assertEquals(R.mipmap.denglu, resId((ImageView) me.findViewById(R.id.mycircleimg)));
    }

    @Test
    public void myListsOpenWithTheirHeaderAndRows() throws Exception {
        Host.login("21", "13800000021");
        openMeTab();
        // The index doubles as the type sent in the bundle: 0 posts, 1 likes, 2 commented.
        int[] entries = {R.id.mypost, R.id.my_like, R.id.mycomment_post};
        for (int type = 0; type < 3; type++) {
            me.findViewById(entries[type]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MyPostActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(type), next.getBundleExtra("bundle").getString("type"));
            final MyPostActivity list = Robolectric.buildActivity(MyPostActivity.class, next).setup().get();
            final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview4);
            Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
            // Type 0 is fetched from postList with page 1 and the others from myPost, so each
            // screen is compared with the backend list it shows.
            JsonArray msg = new JsonParser().parse(Host.post(type == 0 ? "Personapi/postList/" : "Admin/Personapi/myPost/",
                    "p=1&tokenid=21&type=" + type)).getAsJsonObject().getAsJsonArray("msg");
            assertEquals("小芳", text(list, R.id.name));
            assertEquals(String.valueOf(msg.size()), text(list, R.id.postnum));
            assertEquals(msg.size(), rows.getAdapter().getItemCount());
            // Laid out so the first row exists to read.
            layOut(rows);
            assertEquals(msg.get(0).getAsJsonObject().get("contents").getAsString(), text(rows.getChildAt(0), R.id.tx4));
        }
    }

    @Test
    public void settingsClearCacheOpenAboutAndLogOut() throws Exception {
        Host.login("20", "13800000020");
        openMeTab();
        Host.waitFor(() -> text(me, R.id.name).length() > 0);
        // An 8 KB file in a subfolder, so the shown size isn't "0KB" and clearing must empty
        // nested folders too.
        File junk = new File(main.getCacheDir(), "sub/junk.bin");
        junk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[8192]);
        out.close();

        me.findViewById(R.id.ll6).performClick();
        Intent si = shadowOf(main).getNextStartedActivity();
        setting2 set = Robolectric.buildActivity(setting2.class, si).setup().get();
        assertNotEquals("0KB", text(set, R.id.huancun));
        set.findViewById(R.id.hc).performClick();
        assertEquals("0KB", text(set, R.id.huancun));
        // The cache folder is left with no entries at all.
        assertEquals(0, main.getCacheDir().list().length);

        set.findViewById(R.id.about_us).performClick();
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is only built, to check that it starts.
        Robolectric.buildActivity(SettingActivity.class, about).setup();

        set.findViewById(R.id.loginout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the user logged in; the second tap confirms with the positive
        // button.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        set.findViewById(R.id.loginout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(set::isFinishing);
        // Logout stores an empty id in the login preferences rather than removing the key.
        assertEquals("", main.getSharedPreferences("login", 0).getString("id", null));
        // The tab is shown logged out only after the settings result is handled on resume.
        returnTo(si, set);
        assertEquals(View.VISIBLE, me.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.islogin).getVisibility());

        me.findViewById(R.id.ll6).performClick();
        set = Robolectric.buildActivity(setting2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.loginout).performClick();
        // Logged out, the logout row only toasts 尚未登录.
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileSavesNicknameAndSexAndTheMeTabReloads() throws Exception {
        String phone = "13712050002";
        // A new account with no nickname, logged in.
        Host.login(Host.newUser(phone), phone);
        openMeTab();
        Host.waitFor(() -> text(me, R.id.name).equals(phone));

        me.findViewById(R.id.mycircleimg).performClick();
        Intent ui = shadowOf(main).getNextStartedActivity();
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, ui).setup().get();
        Host.waitFor(() -> text(info, R.id.zhanghao).equals(phone));
        // A new account shows an empty name and sex 男.
        assertEquals("", text(info, R.id.name));
        assertEquals("男", text(info, R.id.sex));

        info.findViewById(R.id.namerll).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        // Confirming with an empty field only toasts.
        nick.findViewById(R.id.tv_select_dialog_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.namerll).performClick();
        // The same dialog instance is shown again, so nick is still valid for typing the name.
        Host.waitFor(nick::isShowing);
        ((EditText) nick.findViewById(R.id.et_select_dialog_edit)).setText("阿青");
        nick.findViewById(R.id.tv_select_dialog_right).performClick();
        Host.waitFor(() -> text(info, R.id.name).equals("阿青"));

        info.findViewById(R.id.sexrl).performClick();
        // The sheet's rows: item 0 is 男 and item 1 is 女.
        ViewGroup sheet = sheet();
        assertEquals("男", ((TextView) sheet.getChildAt(0)).getText().toString());
        sheet.getChildAt(1).performClick();
        Host.waitFor(() -> text(info, R.id.sex).equals("女"));

        info.findViewById(R.id.xiugaimima).performClick();
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // Back finishes the info screen; its result makes the me tab reload the new name and the
        // sysex_1 icon.
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        shadowOf(main).receiveResult(ui, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        Host.waitFor(() -> text(me, R.id.name).equals("阿青"));
        assertEquals(R.mipmap.sysex_1, resId((ImageView) me.findViewById(R.id.sex)));

        // A uid the backend does not know: the screen toasts 用户不存在 and leaves the account field
        // empty.
        Bundle unknown = new Bundle();
        unknown.putString("uid", "999");
        final UserInfoActivity none = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("bundle", unknown)).setup().get();
        Host.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(none, R.id.zhanghao));
    }

    @Test
    public void avatarFromCameraAndGalleryIsCroppedUploadedAndShown() throws Exception {
        // newUser returns the new account's uid, which the screen is given directly.
        String uid = Host.newUser("13712050003");
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("bundle", bundle);
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        final ImageView avatar = (ImageView) info.findViewById(R.id.usercirimg);
        Host.waitFor(() -> text(info, R.id.zhanghao).length() > 0);
        assertEquals(R.mipmap.denglu, resId(avatar));

        IntentForResult camera = pick(info, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the picture is written beforehand to the path the
        // screen's crop params point at.
        File crop = new File(info.getCropParams().uri.getPath());
        // A 40×20 red JPEG, so the square check below proves the crop happened.
        write(crop, 40, 20, Color.RED, Bitmap.CompressFormat.JPEG);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Needs both the upload toast and a red avatar; red is compared with a tolerance because
        // JPEG shifts colours.
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && shows(avatar, Color.RED));
        Bitmap cropped = BitmapFactory.decodeFile(crop.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());

        IntentForResult gallery = pick(info, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(info.getCacheDir(), "picked.png");
        write(picked, 30, 60, Color.BLUE, Bitmap.CompressFormat.PNG);
        // Clears the camera upload's toast so it can't end the next wait early.
        ShadowToast.reset();
        // The gallery result passes the picked file's URI as the intent data.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && shows(avatar, Color.BLUE));
        // Reads the stored avatar URL back from the backend and decodes that image, proving the
        // square blue crop was uploaded.
        String icon = new JsonParser().parse(Host.post("Admin/Usersapi/info/", "tokenid=" + uid)).getAsJsonObject()
                .getAsJsonObject("data").get("iconpath").getAsString();
        Bitmap stored = BitmapFactory.decodeStream(new URL(icon).openStream());
        assertTrue(stored.getWidth() == stored.getHeight() && near(stored, Color.BLUE));

        // A cancelled pick only toasts 取消选择.
        shadowOf(info).receiveResult(pick(info, 1).intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the avatar row, then the sheet's item (0 拍照, 1 相册), and gives the picker started. */
    private static IntentForResult pick(UserInfoActivity info, int item) throws Exception {
        info.findViewById(R.id.touxiang).performClick();
        sheet().getChildAt(item).performClick();
        // The picker is started for a result, so it is taken from that queue and not from the
        // plain started-activity queue.
        return shadowOf(info).getNextStartedActivityForResult();
    }

    /** The rows of the action sheet on screen. */
    private static ViewGroup sheet() throws Exception {
        // The condition holds at once; the call is made for its waiting, before the latest dialog
        // is read.
        Host.waitFor(() -> true);
        // The sheet's rows are the children of the first view under the dialog's content.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void write(File file, int w, int h, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100, so the only colour shift comes from the format itself.
        bitmap.compress(format, 100, out);
        out.close();
    }

    private static boolean shows(ImageView view, int color) {
        // Assumes the avatar holds a BitmapDrawable, as set after an upload.
        return near(((BitmapDrawable) view.getDrawable()).getBitmap(), color);
    }

    /** Whether the picture's middle is near the colour (JPEG shifts it a little). */
    private static boolean near(Bitmap b, int color) {
        int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Only red and blue are compared, and green is ignored; a pixel (250, 0, 5) against pure
        // red gives 5 + 5 = 10, which is under 40.
        return Math.abs(Color.red(px) - Color.red(color)) + Math.abs(Color.blue(px) - Color.blue(color)) < 40;
    }

    private void openMeTab() {
        mc = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        main = mc.get();
        // Selects the me tab, then idles the looper so the tab's views exist before me is looked
        // up.
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        me = main.findViewById(R.id.scrollView111);
    }

    /**
     * The main window was left for the started screen: it stops, takes the screen's result, and
     * resumes as the phone does.
     */
    private void returnTo(Intent started, Activity finished) throws Exception {
        // Pausing and stopping before the result, then restarting and resuming after it, gives the
        // main window the same lifecycle order as a real return.
        mc.pause().stop();
        shadowOf(main).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        mc.restart().resume();
        // The condition holds at once; the call is made for its waiting, so work posted on resume
        // runs before the caller asserts.
        Host.waitFor(() -> true);
    }

    /** Logs in with password 123456 on the LoginActivity the intent starts; waits till it closes. */
    static LoginActivity logIn(Intent li, String phone) throws Exception {
        // et1 takes the phone, et2 the password, and tx1 submits.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, li).setup().get();
        ((EditText) login.findViewById(R.id.et1)).setText(phone);
        ((EditText) login.findViewById(R.id.et2)).setText("123456");
        login.findViewById(R.id.tx1).performClick();
        // Returns only once the login screen is finishing, so its result is set.
        Host.waitFor(login::isFinishing);
        return login;
    }

    static void layOut(View view) {
        // An exact 1080×1920 size, so a list not attached to a real window gets bounds and creates
        // its first rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static String text(Object in, int id) {
        // Accepts an Activity, searched from its decor view, or any View.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int resId(ImageView view) {
        // Gives the resource id the Robolectric shadow records for the drawable, so icons can be
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
