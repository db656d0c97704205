/*
 * Robolectric tests that tap the like heart in a home feed row and in a post's detail header. Each
 * one checks the heart's icon resource, the shown count and the reply toast. A fresh home screen
 * or a pull-to-refresh must then show the same state. Every test reads the starting count off the
 * screen and asserts only relative to it, so the backend's absolute numbers don't matter. tap
 * waits for the toast before any assertion runs, so the reply has been handled by then. count
 * turns the shown label back into a number.
 */
package com.example.zhipu.huangsf.feed;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.example.zhipu.huangsf.feed.Screens.icon;
import static com.example.zhipu.huangsf.feed.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The heart likes an unliked post and unlikes a liked one, in a feed row and in the detail
 * header, and the backend keeps it (here for this device: nobody is logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    @Before
    public void setUp() {
        // Runs before each test in this class.
        Host.device();
    }

    @Test
    public void feedHeartLikesThenUnlikesAndAReloadShowsIt() throws Exception {
        // Builds a new home screen and scrolls to the row of post "110".
        View row = Screens.row(Screens.home(), "110");
        // The test needs the post to start unliked, shown by the syfa2 resource.
        assertEquals(R.mipmap.syfa2, icon(row, R.id.ib2));
        // Baseline taken from the screen, so every later count is compared as likes or likes + 1.
        int likes = count(text(row, R.id.tx12));

        // Returns only once the like toast has appeared, so the row has processed the reply.
        tap(row.findViewById(R.id.ib22), "点赞成功");
        assertEquals(R.mipmap.grymfa, icon(row, R.id.ib2));
        // Compared as text, so a baseline of 4 must now read exactly "5".
        assertEquals(String.valueOf(likes + 1), text(row, R.id.tx12));
        // A second, newly built home screen, so the liked icon and count must come from the
        // backend and not from the first row's local update.
        row = Screens.row(Screens.home(), "110");
        assertEquals(R.mipmap.grymfa, icon(row, R.id.ib2));
        assertEquals(likes + 1, count(text(row, R.id.tx12)));

        // Same heart, now in the reloaded row; the second tap must undo the like.
        tap(row.findViewById(R.id.ib22), "取消点赞");
        assertEquals(R.mipmap.syfa2, icon(row, R.id.ib2));
        assertEquals(String.valueOf(likes), text(row, R.id.tx12));
        row = Screens.row(Screens.home(), "110");
        assertEquals(R.mipmap.syfa2, icon(row, R.id.ib2));
        assertEquals(likes, count(text(row, R.id.tx12)));
    }

    /**
     * The detail shares the like with the feed: toggling in the header shows in a new feed, and a
     * pull-to-refresh of the detail keeps it.
     */
    @Test
    public void detailHeartTogglesBothWaysAndKeepsItOverAPull() throws Exception {
        final RecyclerView list = Screens.detail("109");
        // Adapter position 0 is the post header; the comments follow it.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.mipmap.syfa2, icon(header, R.id.ib12));
        int likes = count(text(header, R.id.tx112));

        tap(header.findViewById(R.id.ib1122), "点赞成功");
        assertEquals(R.mipmap.grymfa, icon(header, R.id.ib12));
        assertEquals(String.valueOf(likes + 1), text(header, R.id.tx112));
        // A new home screen must already show the like made in the detail.
        View row = Screens.row(Screens.home(), "109");
        assertEquals(R.mipmap.grymfa, icon(row, R.id.ib2));

        // The pull-to-refresh frame is the list's parent.
        Screens.pull((PtrFrameLayout) list.getParent());
        // settle keeps the clock moving until the frame stops refreshing, which a plain wait on a
        // still clock would not reach.
        Screens.settle(() -> !((PtrFrameLayout) list.getParent()).isRefreshing());
        // Looked up again, since the refresh can rebind position 0 to a different view than the
        // one held before.
        header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.mipmap.grymfa, icon(header, R.id.ib12));
        assertEquals(likes + 1, count(text(header, R.id.tx112)));

        tap(header.findViewById(R.id.ib1122), "取消点赞");
        assertEquals(R.mipmap.syfa2, icon(header, R.id.ib12));
        assertEquals(likes, count(text(header, R.id.tx112)));
        row = Screens.row(Screens.home(), "109");
        assertEquals(R.mipmap.syfa2, icon(row, R.id.ib2));
    }

    @Test
    public void aPhoneWithNoDeviceIdStillGetsTheFeedAndItsHeart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the shadow telephony manager returning a null device id, the feed must still load
        // and the heart must still work both ways.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        View row = Screens.row(Screens.home(), "104");
        int likes = count(text(row, R.id.tx12));
        tap(row.findViewById(R.id.ib22), "点赞成功");
        assertEquals(String.valueOf(likes + 1), text(row, R.id.tx12));
        tap(row.findViewById(R.id.ib22), "取消点赞");
        assertEquals(likes, count(text(row, R.id.tx12)));
    }

    private static void tap(View heart, final String toast) throws Exception {
        // Clears earlier toasts; otherwise a toast with the same text from a previous tap would
        // end the wait at once, before this tap's reply.
        ShadowToast.reset();
        heart.performClick();
        // The wait ends only on this exact text, so a like and an unlike can't be mistaken for
        // each other.
        Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A like count as shown: 赞 when there are none. */
    private static int count(String shown) {
        // "赞" gives 0 and "12" gives 12; any other non-numeric label throws NumberFormatException.
        return shown.equals("赞") ? 0 : Integer.parseInt(shown);
    }
}
