/*
 * Opens the main activity's channels tab, takes the laid-out row at a given adapter position and
 * checks the channel name and post count it shows. Clicking a row either starts TunnelPostActivity
 * or only shows a toast. When it opens, that list must hold exactly the channel's five posts,
 * still five after scrolling to the end requests a next page.
 */
package com.example.zhipu.huangsf.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.MainFragmentActivity;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.HomePostAdapt;
import com.example.zhipu.huangsf.ui.activity.TunnelPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.example.zhipu.huangsf.feed.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channels tab lists channels with their post counts; a tap anywhere on a row opens the
 * channel's posts, or toasts for an empty channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Set by channel() so each test can inspect what the activity started afterwards.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void channelRowOpensOnlyThatChannelsPosts() throws Exception {
        View row = channel(0);
        assertEquals("校园生活", text(row, R.id.list_item_tv1));
        assertEquals("5", text(row, R.id.list_item_tv2));
        row.performClick();
        TunnelPostActivity channel = Screens.next(main, TunnelPostActivity.class);
        assertEquals("校园生活", text(channel.getWindow().getDecorView(), R.id.tx1));

        final RecyclerView list = (RecyclerView) channel.findViewById(R.id.recyclerview6);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are looked up by each post's id through Screens.row, and the texts are
            // collected into a set, so the comparison ignores the adapter's order.
            shown.add(text(Screens.row(list, ((HomePostAdapt) list.getAdapter()).datas.get(i).getId()), R.id.tx4));
        }
        assertEquals(new HashSet<String>(Arrays.asList("今天食堂的红烧肉太好吃了！", "图书馆门口的银杏叶黄了，拍了几张。",
                "周末篮球赛，欢迎来加油！", "宿舍楼下新开了一家奶茶店。", "期末加油，大家都能过！")), shown);

        list.scrollToPosition(0);
        Host.waitFor(() -> !list.canScrollVertically(-1));
        list.smoothScrollToPosition(4);
        // Reaching the last row requests page 2, which the toast signals. That page comes back
        // empty, so the count must stay at 5.
        Screens.settle(() -> "加载更多".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300); // the empty page 2 arrives
        Screens.settle(() -> true);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyChannelToastsAndOpensNothing() throws Exception {
        View row = channel(3);
        assertEquals("兼职信息", text(row, R.id.list_item_tv1));
        assertEquals("0", text(row, R.id.list_item_tv2));
        row.performClick();
        assertEquals("该频道没有帖子!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The laid-out row at this position of the channels tab. */
    private View channel(final int position) throws Exception {
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rb_customer).performClick();
        // The tab's list exists only after the click's fragment transaction runs, so the view is
        // awaited before it is cast.
        Host.waitFor(() -> main.findViewById(R.id.recyclerview2) != null);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview2);
        // findViewHolderForAdapterPosition stays null until the row is loaded, bound and laid out.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
