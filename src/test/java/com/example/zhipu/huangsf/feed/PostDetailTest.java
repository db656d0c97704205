/*
 * Tests for the post detail screen reached from the home feed. They cover which row taps start it,
 * the header and comment list it shows, and sending a comment while logged in or out. They also
 * cover the emoji panel the comment bar toggles. Screens.detail opens the detail by tapping the
 * post text and returns its list once the header is bound. shown scrolls row by row to read every
 * comment, because a RecyclerView binds only the rows it lays out.
 */
package com.example.zhipu.huangsf.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.activity.LoginActivity;
import com.example.zhipu.huangsf.ui.activity.PostMsgDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.Random;

import static com.example.zhipu.huangsf.feed.Screens.icon;
import static com.example.zhipu.huangsf.feed.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post's text, row and comments open its detail; the comment bar sends a comment (or asks
 * for a login) and its emoji panel types and deletes emoji.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void textRowAndCommentsOpenTheDetailWithItsComments() throws Exception {
        View row = Screens.row(Screens.home(), "101");
        Activity home = (Activity) row.getContext();
        // getNextStartedActivity takes each intent off the queue, so each pass checks the intent
        // of its own tap, fullvview then ll3.
        for (int tap : new int[] {R.id.fullvview, R.id.ll3}) {
            row.findViewById(tap).performClick();
            assertEquals("101", shadowOf(home).getNextStartedActivity().getBundleExtra("bundle").getString("tid"));
        }
        // The row's comment count, read before opening the detail; it must match both the header
        // text and the list size.
        String comments = text(row, R.id.tx11);

        final RecyclerView list = Screens.detail("101");
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小黄", text(header, R.id.tx31));
        assertEquals(R.mipmap.man2, icon(header, R.id.img1213));
        assertEquals("iPhone", text(header, R.id.tx33));
        assertEquals("今天食堂的红烧肉太好吃了！", text(header, R.id.conenttxt));
        assertEquals("共有" + comments + "条回复", text(header, R.id.txhuifushu));
        // One header item plus one item per comment, so a count of "3" waits for 4 items.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1 + Integer.parseInt(comments));
        // containsAll, so the order and any other comments don't matter.
        assertTrue(shown(list).containsAll(Arrays.asList("看着就饿了", "哪个窗口？", "二楼第三个窗口")));
    }

    @Test
    public void loggedInCommentIsSentToastedAndListed() throws Exception {
        // "139" plus a number from 10000000 to 99999998 makes an 11-digit phone, so reruns seldom
        // collide with an existing user.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        Host.login(Host.newUser(phone), phone);
        final RecyclerView list = Screens.detail("102");
        PostMsgDetail detail = (PostMsgDetail) list.getContext();
        // The nanoTime suffix makes the comment unique, so finding it in the list proves this send
        // reached it.
        final String comment = "出多少钱？" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.comment_edit)).setText(comment);
        detail.findViewById(R.id.comment_send).performClick();
        // Needs both the success toast and the new comment among the list's rows.
        Screens.settle(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && shown(list).contains(comment));
        // The input is cleared after a successful send.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.comment_edit));
    }

    @Test
    public void loggedOutSendOpensLoginForTheDetail() throws Exception {
        PostMsgDetail detail = (PostMsgDetail) Screens.detail("102").getContext();
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("沙发");
        detail.findViewById(R.id.comment_send).performClick();
        // With nobody logged in, send starts LoginActivity instead of posting.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told "5" under typeto.
        assertEquals("5", login.getBundleExtra("bundle").getString("typeto"));
    }

    @Test
    public void emojiPanelTypesAndDeletesEmoji() throws Exception {
        PostMsgDetail detail = (PostMsgDetail) Screens.detail("102").getContext();
        View panel = detail.findViewById(R.id.emojicons);
        EditText edit = (EditText) detail.findViewById(R.id.comment_edit);
        // The same button opens and closes the panel; while the panel is open, its label reads 键盘.
        detail.findViewById(R.id.comment_icon).performClick();
        Host.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("键盘", text(detail.getWindow().getDecorView(), R.id.comment_icon));

        GridView keys = keys(panel);
        // Clicks the first key of the shown page; the field must then hold exactly that key's
        // text.
        keys.performItemClick(keys.getChildAt(0), 0, 0);
        assertEquals(text(keys.getChildAt(0), com.rockerhieu.emojicon.R.id.emojicon_icon), edit.getText().toString());
        View backspace = panel.findViewById(com.rockerhieu.emojicon.R.id.emojis_backspace);
        long t = SystemClock.uptimeMillis();
        // The backspace key is driven by touch events, so a down and an up are sent rather than a
        // click.
        backspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        backspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // A single backspace must leave the field empty again.
        assertEquals("", edit.getText().toString());

        detail.findViewById(R.id.comment_icon).performClick();
        // The second tap on comment_icon hides the panel with GONE.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The comment texts the detail's list shows. */
    private static List<String> shown(RecyclerView list) throws Exception {
        List<String> texts = new ArrayList<String>();
        // Starts at 1 to skip the header at position 0.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling lays the row out, so its holder exists for the wait below.
            list.scrollToPosition(i);
            // Copied into a final local so the lambda can capture it.
            final int at = i;
            Host.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tx14));
        }
        return texts;
    }

    /** The emoji panel's shown page of keys. */
    private static GridView keys(View view) {
        // Depth-first; a GridView counts only if it has children, so an empty, not laid-out page
        // is skipped.
        if (view instanceof GridView && ((GridView) view).getChildCount() > 0) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = keys(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no GridView with children lies under the view.
        return null;
    }
}
