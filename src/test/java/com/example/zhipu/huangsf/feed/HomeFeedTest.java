/*
 * Loads the home feed through Screens.home and checks rows by post id: author, gender icon,
 * device, text, picture count, image layout, date and comment count. It scrolls to the end to
 * fetch a second page of two posts, pulls down to refresh back to the first ten, then pages again.
 * Another test binds two posts into one reused holder. A third checks getStandardDate for ages
 * from zero seconds to five days.
 */
package com.example.zhipu.huangsf.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.JavaBean.MsgPst;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.HomePostAdapt;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.example.zhipu.huangsf.feed.Screens.icon;
import static com.example.zhipu.huangsf.feed.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home feed's rows, its pull-down refresh and its next page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void feedShowsPostsRefreshesAndAsksForTheNextPage() throws Exception {
        final RecyclerView list = Screens.home();
        final HomePostAdapt adapt = (HomePostAdapt) list.getAdapter();
        // The first page holds ten posts; endOfList later expects 12, so page two adds two.
        assertEquals(10, adapt.getItemCount());

        View row = Screens.row(list, "106");
        assertEquals("小黄", text(row, R.id.tx1));
        assertEquals(R.mipmap.man, icon(row, R.id.img1));
        assertEquals("iPhone", text(row, R.id.tx3));
        assertEquals("周末篮球赛，欢迎来加油！", text(row, R.id.tx4));
        assertEquals("3图", text(row, R.id.text_item_image_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll3).getVisibility());

        row = Screens.row(list, "105");
        assertEquals("小芳", text(row, R.id.tx1));
        assertEquals(R.mipmap.sysex_1, icon(row, R.id.img1));
        assertEquals(View.GONE, row.findViewById(R.id.text_item_image_count).getVisibility());
        assertEquals("评论", text(row, R.id.tx11));

        row = Screens.row(list, "108");
        // addtime is in seconds, so it is multiplied by 1000 to get milliseconds for
        // SimpleDateFormat.
        long addtime = Long.parseLong(adapt.datas.get(7).getAddtime());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(addtime * 1000), text(row, R.id.tx2));

        row = Screens.row(list, "101");
        assertEquals("二楼第三个窗口", text(row, R.id.tx6));
        assertEquals("查看全部" + text(row, R.id.tx11) + "条评论", text(row, R.id.tx9));

        endOfList(list, 12);
        assertEquals("101", adapt.datas.get(0).getId());
        assertEquals("112", adapt.datas.get(11).getId());

        list.scrollToPosition(0);
        Host.waitFor(() -> !list.canScrollVertically(-1));
        // The pull-to-refresh frame is the list's direct parent. Pulling needs the list at its
        // top, hence the wait above.
        final PtrFrameLayout frame = (PtrFrameLayout) list.getParent();
        Screens.pull(frame);
        // The refresh replaces the 12 rows with the first page of 10, so paging can be checked a
        // second time.
        Screens.settle(() -> adapt.getItemCount() == 10 && !frame.isRefreshing());
        endOfList(list, 12);
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnPostsTextAndTopic() throws Exception {
        RecyclerView list = Screens.home();
        HomePostAdapt adapt = (HomePostAdapt) list.getAdapter();
        Gson gson = new Gson();
        // Copies the first post through Gson without contents and topic, then inserts the copy at
        // index 1.
        JsonObject bare = gson.toJsonTree(adapt.datas.get(0)).getAsJsonObject();
        bare.remove("contents");
        bare.remove("topic");
        adapt.datas.add(1, gson.fromJson(bare, MsgPst.class));

        // Binds one holder to both posts in turn, as RecyclerView does on reuse. The bare post
        // must hide tx4 and tx10 left over from post 0, and rebinding post 0 must show them again.
        HomePostAdapt.ViewHolder holder = adapt.onCreateViewHolder(list, 0);
        View row = holder.itemView;
        adapt.onBindViewHolder(holder, 0);
        adapt.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, row.findViewById(R.id.tx4).getVisibility());
        assertTrue(row.findViewById(R.id.tx10).getVisibility() != View.VISIBLE);
        adapt.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tx4).getVisibility());
        assertEquals(adapt.datas.get(0).getContents(), text(row, R.id.tx4));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tx10).getVisibility());
    }

    /** Scrolls to the last row and waits for the next page to make the list this long. */
    private static void endOfList(final RecyclerView list, final int rows) throws Exception {
        ShadowToast.reset();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The toast proves the page was requested, and the count proves it arrived.
        Screens.settle(() -> "加载更多".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void timeTextFollowsTheAge() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", HomePostAdapt.getStandardDate(String.valueOf(now)));
        // Each pattern also accepts the next higher unit, because time passes between computing
        // now and the call.
        assertTrue(HomePostAdapt.getStandardDate(String.valueOf(now - 30)).matches("3[01]秒前"));
        assertTrue(HomePostAdapt.getStandardDate(String.valueOf(now - 600)).matches("1[01]分钟前"));
        assertTrue(HomePostAdapt.getStandardDate(String.valueOf(now - 7200)).matches("[23]小时前"));
        assertTrue(HomePostAdapt.getStandardDate(String.valueOf(now - 2 * 86400)).matches("[23]天前"));
        long old = now - 5 * 86400;
        // Five days falls outside the relative wording, so the result is a plain yyyy-MM-dd date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old * 1000), HomePostAdapt.getStandardDate(String.valueOf(old)));
    }
}
