/*
 * Tests that tapping a feed post's picture starts PhotoViewActivity with one view per image of the
 * post. They also test that tapping a post's avatar starts MyPostActivity filled with that
 * author's name, post count, sex icon and posts. Screens.next checks the class of the last started
 * activity and builds it from that intent.
 */
package com.example.zhipu.huangsf.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.activity.MyPostActivity;
import com.example.zhipu.huangsf.ui.activity.PhotoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.zhipu.huangsf.feed.Screens.icon;
import static com.example.zhipu.huangsf.feed.Screens.text;
import static org.junit.Assert.assertEquals;

/**
 * A post's image opens all its images; an avatar opens its author's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndAuthorTest {

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void postImageOpensEveryImageOfThePost() throws Exception {
        View row = Screens.row(Screens.home(), "103");
        row.findViewById(R.id.img2).performClick();
        PhotoViewActivity photos = Screens.next((Activity) row.getContext(), PhotoViewActivity.class);
        // Post "103" has three images, each one a child of photo_container.
        assertEquals(3, ((ViewGroup) photos.findViewById(R.id.photo_container)).getChildCount());
    }

    @Test
    public void avatarOpensTheAuthorsPage() throws Exception {
        View row = Screens.row(Screens.home(), "105");
        row.findViewById(R.id.circleimg).performClick();
        final MyPostActivity page = Screens.next((Activity) row.getContext(), MyPostActivity.class);
        final View screen = page.getWindow().getDecorView();
        // The page fills in after its load; the name is empty until then.
        Host.waitFor(() -> text(screen, R.id.name).length() > 0);
        assertEquals("小芳", text(screen, R.id.name));
        assertEquals("4", text(screen, R.id.postnum));
        assertEquals(R.mipmap.grymxb2, icon(screen, R.id.img1));
        final RecyclerView posts = (RecyclerView) page.findViewById(R.id.recyclerview4);
        // The adapter is checked for null first, since the list may have none until the posts
        // arrive.
        Host.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        assertEquals(4, posts.getAdapter().getItemCount());
    }
}
