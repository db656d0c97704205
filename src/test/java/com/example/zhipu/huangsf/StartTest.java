/*
 * Drives the welcome screen into the main activity, then switches tabs by clicking the radio
 * buttons. After each switch, shown() checks that exactly one tab fragment is visible, including
 * after the activity is recreated from saved state. Finally it sends two back-key presses: the
 * first must only show a toast and the second must finish the activity.
 */
package com.example.zhipu.huangsf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.example.zhipu.huangsf.ui.activity.WelcomeActivity;
import com.example.zhipu.huangsf.ui.fragment.MyUser;
import com.example.zhipu.huangsf.ui.fragment.Tunnel;
import com.example.zhipu.huangsf.ui.fragment.homeFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen opens the main window, whose tabs switch, and back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void welcomeOpensMainWindowWhoseTabsSwitch() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Before the looper advances, the welcome screen has started nothing. The one-second idle
        // lets its delayed start run.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        ActivityController<MainFragmentActivity> window = Robolectric.buildActivity(MainFragmentActivity.class, next).setup();
        MainFragmentActivity main = window.get();
        assertTrue(shown(main) instanceof homeFragement);
        main.findViewById(R.id.rb_customer).performClick();
        assertTrue(shown(main) instanceof Tunnel);
        main.findViewById(R.id.rb_me).performClick();
        assertTrue(shown(main) instanceof MyUser);
        main.findViewById(R.id.rb_home).performClick();
        assertTrue(shown(main) instanceof homeFragement);

        // Recreated from saved state (a rotation), the restored tabs are switched, not stacked.
        main = window.recreate().get();
        assertTrue(shown(main) instanceof homeFragement);
        main.findViewById(R.id.rb_customer).performClick();
        assertTrue(shown(main) instanceof Tunnel);
        // Three fragments after recreation means the restored tabs were reused and switched, not
        // added again on top of the old ones.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses reuse the same ACTION_DOWN event. The first must leave the activity running
        // and the second must finish it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * The one tab fragment that is added and not hidden.
     */
    private static Fragment shown(MainFragmentActivity main) {
        // Idles first so the fragment transactions queued by the last click are committed before
        // visibility is checked.
        shadowOf(getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                // Fails as soon as a second visible fragment is found. The method returns null if
                // no fragment is visible.
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
