/*
 * Exercises the login, register, reset-password and change-password screens against Host.BACKEND,
 * reading the verification codes it records through lastCode. Outcomes are checked through toasts,
 * the "login" shared preferences and activity results. Helpers build each screen with a "bundle"
 * extra, type into its fields and log in through a fresh LoginActivity. registered and newPhone
 * give each password-changing test an account of its own, so the accounts other tests log into
 * stay unchanged.
 */
package com.example.zhipu.huangsf.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.MainFragmentActivity;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.activity.ForgetPwd;
import com.example.zhipu.huangsf.ui.activity.LoginActivity;
import com.example.zhipu.huangsf.ui.activity.ModifyPwdActivity;
import com.example.zhipu.huangsf.ui.activity.Regeist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, register, reset password and change password, each through its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Seeded from the clock's milliseconds modulo 1,000,000 so separate runs usually start at
     * different numbers, while incrementAndGet keeps the phones within one JVM distinct.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void loginFromMeTabReturnsTheUserToIt() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        Host.waitFor(() -> main.findViewById(R.id.b1).isShown());
        main.findViewById(R.id.b1).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        // typeto "1" marks the Me tab as the caller. The login screen's behaviour branches on this
        // value, as the next test shows.
        assertEquals("1", toLogin.getBundleExtra("bundle").getString("typeto"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.et1, "13800000022");
        type(login, R.id.et2, "123456");
        login.findViewById(R.id.tx1).performClick();
        Host.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("22", prefs().getString("id", ""));
        assertEquals("13800000022", prefs().getString("phone", ""));

        ShadowActivity shadowLogin = shadowOf(login);
        // Activities built separately under Robolectric don't pass results to each other, so the
        // login's result code and intent are delivered to main by hand.
        shadowOf(main).receiveResult(toLogin, shadowLogin.getResultCode(), shadowLogin.getResultIntent());
        assertTrue(main.findViewById(R.id.islogin).isShown());
        assertFalse(main.findViewById(R.id.unlogin).isShown());
        // user 22 has no nickname, so the phone stands in for it
        assertEquals("13800000022", text(main, R.id.name));
    }

    @Test
    public void loginRefusalsAndBranchesByCaller() throws Exception {
        prefs().edit().clear().commit();
        LoginActivity wrong = startLogin("1");
        type(wrong, R.id.et1, "13800000020");
        type(wrong, R.id.et2, "654321");
        wrong.findViewById(R.id.tx1).performClick();
        // A refused login keeps the screen open and stores nothing, so the id reads back as the ""
        // default.
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertEquals("", prefs().getString("id", ""));

        // from the detail screen (5): stores the user and closes with no result
        assertEquals("登录成功", login("5", "13800000020", "123456"));
        assertEquals("20", prefs().getString("id", ""));

        // from the register screen (any other typeto): hands the user back with result code 2
        LoginActivity fromRegister = startLogin("2");
        type(fromRegister, R.id.et1, "13800000021");
        type(fromRegister, R.id.et2, "123456");
        fromRegister.findViewById(R.id.tx1).performClick();
        Host.waitFor(fromRegister::isFinishing);
        // The register screen receives result code 2, with the user's id inside the "bundle"
        // extra.
        assertEquals(2, shadowOf(fromRegister).getResultCode());
        assertEquals("21", shadowOf(fromRegister).getResultIntent().getBundleExtra("bundle").getString("id"));
    }

    @Test
    public void registerWithTheTextedCodeMakesAnAccountThatLogsIn() throws Exception {
        Regeist regeist = Robolectric.buildActivity(Regeist.class).setup().get();
        regeist.findViewById(R.id.tx111).performClick();
        Bundle noId = new Bundle();
        noId.putString("phone", "13800000020");
        // A result that carries a phone but no id must not close the register screen.
        shadowOf(regeist).receiveResult(shadowOf(regeist).getNextStartedActivity(), 2, new Intent().putExtra("bundle", noId));
        assertFalse(regeist.isFinishing());

        regeist.findViewById(R.id.huoqu).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(regeist, R.id.ed1, phone);
        regeist.findViewById(R.id.huoqu).performClick();
        Host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(regeist, R.id.huoqu).endsWith("秒"));
        assertFalse(regeist.findViewById(R.id.huoqu).isClickable());

        // wrongCode guarantees a six-digit code that differs from the real one, so the backend
        // refuses the registration and the screen stays open.
        type(regeist, R.id.ed2, wrongCode(Host.BACKEND.lastCode(phone)));
        type(regeist, R.id.ed3, "abc123");
        type(regeist, R.id.ed4, "abc123");
        regeist.findViewById(R.id.tx2).performClick();
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regeist.isFinishing());

        // Only the code is retyped; the passwords from the refused attempt are kept.
        type(regeist, R.id.ed2, Host.BACKEND.lastCode(phone));
        regeist.findViewById(R.id.tx2).performClick();
        Host.waitFor(regeist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // typeto "5" stores the user and closes without a result, which makes it the simplest way
        // to prove the new password works.
        assertEquals("登录成功", login("5", phone, "abc123"));
    }

    @Test
    public void resetPasswordNeedsTheCodeAndReplacesTheOldPassword() throws Exception {
        String phone = registered("old123");
        ForgetPwd reset = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        type(reset, R.id.shoujihaoma, phone);
        reset.findViewById(R.id.huoqu).performClick();
        Host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.yanzhengma, wrongCode(Host.BACKEND.lastCode(phone)));
        type(reset, R.id.xinmima, "new456");
        type(reset, R.id.querenxinmima, "new456");
        reset.findViewById(R.id.tx1).performClick();
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.yanzhengma, Host.BACKEND.lastCode(phone));
        // A mismatched confirmation is refused. The login with the old password just below proves
        // the password did not change.
        type(reset, R.id.querenxinmima, "new457");
        reset.findViewById(R.id.tx1).performClick();
        Host.waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        assertEquals("登录成功", login("5", phone, "old123"));

        type(reset, R.id.querenxinmima, "new456");
        reset.findViewById(R.id.tx1).performClick();
        Host.waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isFinishing());
        assertEquals("登录成功", login("5", phone, "new456"));
        // The old password now fails, so the reset replaced it rather than adding a second
        // accepted password.
        assertEquals("密码错误", login("5", phone, "old123"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndCloses() throws Exception {
        String phone = registered("old123");
        login("5", phone, "old123");
        Bundle bundle = new Bundle();
        // ModifyPwdActivity reads the user id from its "bundle" extra, and the id here comes from
        // the login just above.
        bundle.putString("id", prefs().getString("id", ""));
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        type(modify, R.id.jiumima, "nope99");
        type(modify, R.id.xinmima, "new456");
        type(modify, R.id.querenxinmima, "new456");
        modify.findViewById(R.id.queren).performClick();
        Host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.jiumima, "old123");
        modify.findViewById(R.id.queren).performClick();
        Host.waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("登录成功", login("5", phone, "new456"));
        assertEquals("密码错误", login("5", phone, "old123"));
    }

    /**
     * A new account, registered through the register screen with the code the stand-in texted.
     */
    private static String registered(String pwd) throws Exception {
        String phone = newPhone();
        Regeist regeist = Robolectric.buildActivity(Regeist.class).setup().get();
        type(regeist, R.id.ed1, phone);
        regeist.findViewById(R.id.huoqu).performClick();
        // Waits for the backend to record a code for this phone, not for the toast, since the code
        // is what the next step types.
        Host.waitFor(() -> Host.BACKEND.lastCode(phone) != null);
        // The confirmation field ed4 stays empty; this helper relies on registration finishing
        // without it.
        type(regeist, R.id.ed2, Host.BACKEND.lastCode(phone));
        type(regeist, R.id.ed3, pwd);
        regeist.findViewById(R.id.tx2).performClick();
        Host.waitFor(regeist::isFinishing);
        return phone;
    }

    /**
     * Logs in on the login screen opened with the given typeto; returns the toast shown.
     */
    private static String login(String typeto, String phone, String pwd) throws Exception {
        // Clears earlier toasts so the wait below ends only on this login's own toast.
        ShadowToast.reset();
        LoginActivity login = startLogin(typeto);
        type(login, R.id.et1, phone);
        type(login, R.id.et2, pwd);
        login.findViewById(R.id.tx1).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity startLogin(String typeto) {
        Bundle bundle = new Bundle();
        bundle.putString("typeto", typeto);
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    private static String newPhone() {
        // Example: a counter value of 123457 gives "139" + "00123457" = 13900123457. The modulo
        // keeps the suffix to eight digits.
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    private static String wrongCode(String code) {
        // Returns "111111" when the code is "000000" and "000000" otherwise, so the result always
        // differs from the real code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static SharedPreferences prefs() {
        // The same preferences file and keys that Host.login writes for a logged-in user.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }
}
