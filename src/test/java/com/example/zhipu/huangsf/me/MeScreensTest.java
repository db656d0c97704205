/*
 * Tests that start the me screens and helpers straight from intents or code instead of through the
 * main window. It drives the liked, commented and collected list screens against the backend's own
 * replies. It checks the profile card's stretching header and the application's folder, image
 * loader, network type and photo name helpers. It also checks the list adapter's replace and
 * append rules, the order of the network listener registry, and the JSON names CommentEntity maps.
 * The view helpers layOut, resId and text come from MeTabTest.
 */
package com.example.zhipu.huangsf.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhipu.huangsf.CommentEntity;
import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.MBaseAdapter;
import com.example.zhipu.huangsf.MyApplaction;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.listener.NetListenerManager;
import com.example.zhipu.huangsf.ui.activity.MyCollection;
import com.example.zhipu.huangsf.ui.activity.MyCommentPost;
import com.example.zhipu.huangsf.ui.activity.MyLike;
import com.example.zhipu.huangsf.ui.activity.user_center;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.example.zhipu.huangsf.me.MeTabTest.layOut;
import static com.example.zhipu.huangsf.me.MeTabTest.resId;
import static com.example.zhipu.huangsf.me.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me screens and helpers started on their own: the list screens, the profile card,
 * the application's start-up helpers, the list helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void listScreensShowHeaderAndRowsAndRefreshOnPull() throws Exception {
        // Logs in as user 21, whose lists and header name these checks assume.
        Host.login("21", "13800000021");
        List<Class<? extends Activity>> screens = Arrays.asList(MyLike.class, MyCommentPost.class, MyCollection.class);
        // type runs 1 to 3; screens.get(type - 1) pairs type 1 with MyLike, 2 with MyCommentPost
        // and 3 with MyCollection.
        for (int type = 1; type <= 3; type++) {
            final Activity screen = Robolectric.buildActivity(screens.get(type - 1)).setup().get();
            final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerview4);
            // Waits for both the rows and the header name, which may arrive separately.
            Host.waitFor(() -> rows.getAdapter().getItemCount() > 0 && text(screen, R.id.tx1).length() > 0);
            // Asks the backend directly for the same list, so the row count is checked against its
            // actual reply.
            String reply = Host.post("Admin/Personapi/myPost/", "tokenid=21&type=" + type);
            JsonArray msg = new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("msg");
            assertEquals(msg.size(), rows.getAdapter().getItemCount());
            assertEquals("小芳", text(screen, R.id.tx1));
            assertEquals("4", text(screen, R.id.tx2));
            // Measures and lays out the list so that getChildAt(0) returns a row.
            layOut(rows);
            // addtime is in seconds; with now at 1500007200 and addtime 1500000000, the difference
            // 7200 / 3600 gives 2, so the row must read "2个小时前".
            long hours = (System.currentTimeMillis() / 1000 - msg.get(0).getAsJsonObject().get("addtime").getAsLong()) / 3600;
            // The commented-posts row shows the time in tx2; the other two show it in tx3.
            assertEquals(hours + "个小时前", text(rows.getChildAt(0), type == 2 ? R.id.tx2 : R.id.tx3));

            // A one-element array, so the anonymous observer can change the count.
            final int[] changes = {0};
            // Only onChanged is counted, so the refresh must notify the whole data set rather than
            // item ranges.
            rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            // Drags from y 100 to 600, then lifts at 600 to let the refresh start.
            pull(rows, 100, 600);
            touch(rows, MotionEvent.ACTION_UP, 600);
            Host.waitFor(() -> changes[0] > 0);
        }
    }

    @Test
    public void profileCardShowsTheBundleAndItsHeaderStretchesAndSpringsBack() throws Exception {
        Bundle bundle = new Bundle();
        // The avatar URL points at the backend's own image folder.
        bundle.putString("iconpath", Host.BACKEND.baseUrl() + "img/u21.png");
        bundle.putString("name", "小芳");
        // Sex "2" must show the sysex_1 icon.
        bundle.putString("sex", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), user_center.class).putExtra("bundle", bundle);
        user_center card = Robolectric.buildActivity(user_center.class, intent).setup().get();
        assertEquals("小芳", text(card, R.id.name));
        assertEquals(R.mipmap.sysex_1, resId((ImageView) card.findViewById(R.id.sex)));
        final ImageView avatar = (ImageView) card.findViewById(R.id.mycircleimg);
        // The avatar starts as denglu and changes only once the image has loaded.
        Host.waitFor(() -> resId(avatar) != R.mipmap.denglu);

        View header = card.findViewById(R.id.image111);
        View scroll = card.findViewById(R.id.scrollView111);
        // Rest height is 9/16 of the screen width in integer math; a 1080 width gives 9720 / 16 =
        // 607.
        int rest = card.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        pull(scroll, 100, 400);
        // While the finger is still down, the header is taller than its rest height.
        assertTrue(header.getLayoutParams().height > rest);
        touch(scroll, MotionEvent.ACTION_UP, 400);
        // Runs the main looper 300 ms ahead, so the spring back has finished before the height is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(rest, header.getLayoutParams().height);
    }

    @Test
    public void applicationMakesPictureFolderAndImageLoaderAndAnswersNetworkAndPhotoName() throws Exception {
        MyApplaction app = (MyApplaction) RuntimeEnvironment.getApplication();
        assertTrue(new File(MyApplaction.getDiskRoot()).isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives 0; Wi-Fi gives 1; mobile with extra info "cmwap" gives 2, and
        // with "CMNET" gives 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, app.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, null));
        assertEquals(1, app.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "cmwap"));
        assertEquals(2, app.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "CMNET"));
        assertEquals(3, app.getNetworkType());

        // Truncated to whole seconds because the name has second precision; at 12345 ms, before is
        // 12000, so a name from that same second still passes.
        long before = System.currentTimeMillis() / 1000 * 1000;
        File photo = MyApplaction.getPhotoPath();
        // Delete succeeds only if getPhotoPath created the file; it also removes the file again.
        assertTrue(photo.delete());
        assertEquals(MyApplaction.getDiskRoot(), photo.getParent());
        // Fourteen digits match the yyyyMMddHHmmss pattern parsed below.
        assertTrue(photo.getName().matches("\\d{14}\\.jpg"));
        long named = new SimpleDateFormat("yyyyMMddHHmmss").parse(photo.getName()).getTime();
        assertTrue(named >= before && named <= System.currentTimeMillis());
    }

    @Test
    public void adapterRefreshesAndAppendsAndListenersComeNewestFirstAndCommentKeysMap() {
        // getView is never called here; only the item list and notifications are tested.
        MBaseAdapter<String> adapter = new MBaseAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // true replaces the items and false appends them; a null list with true empties the
        // adapter. Each of the three calls notifies once, hence 3.
        adapter.notifyDataSetChanged(Arrays.asList("a", "b"), true);
        adapter.notifyDataSetChanged(Collections.singletonList("c"), false);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getItems());
        adapter.notifyDataSetChanged(null, true);
        assertEquals(0, adapter.getCount());
        assertEquals(3, changes[0]);

        NetListenerManager.NetStateListener first = listener();
        NetListenerManager.NetStateListener second = listener();
        NetListenerManager.registerListener(RuntimeEnvironment.getApplication(), first);
        NetListenerManager.registerListener(RuntimeEnvironment.getApplication(), second);
        // The registry lists the newest listener first.
        assertEquals(Arrays.asList(second, first), NetListenerManager.getListener());
        // Both are removed so the shared static list ends empty.
        NetListenerManager.removeListener(second);
        NetListenerManager.removeListener(first);
        assertTrue(NetListenerManager.getListener().isEmpty());

        // The JSON names differ from the fields: iconpath fills avatar, addtime fills time, dz_num
        // fills praiseCount and hf_num fills replyCount. Inside child, Huid fills replyUid,
        // Hiconpath fills replyAvatar and Hname fills replyName.
        CommentEntity comment = new Gson().fromJson("{\"iconpath\":\"a.png\",\"addtime\":1500000000,\"dz_num\":3,"
                + "\"hf_num\":1,\"child\":[{\"Huid\":\"21\",\"Hiconpath\":\"b.png\",\"Hname\":\"小芳\"}]}", CommentEntity.class);
        assertEquals("a.png", comment.avatar);
        assertEquals(1500000000L, comment.time);
        assertEquals(3, comment.praiseCount);
        assertEquals(1, comment.replyCount);
        CommentEntity.ChildEntity reply = comment.child.get(0);
        assertEquals(Arrays.asList("21", "b.png", "小芳"), Arrays.asList(reply.replyUid, reply.replyAvatar, reply.replyName));
    }

    private static NetworkInfo network(int type, String extra) {
        // A connected NetworkInfo of the given type; getNetworkType reads its extra info to tell
        // mobile kinds apart.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extra);
        return info;
    }

    private static NetListenerManager.NetStateListener listener() {
        // Callbacks left empty; only the instances' identity is compared.
        return new NetListenerManager.NetStateListener() {
            @Override
            public void netDisConnect() {
            }

            @Override
            public void refershNetData() {
            }
        };
    }

    /** A finger put down at fromY and drawn down to toY, not lifted. */
    private static void pull(View view, float fromY, float toY) {
        // Down, a move at the start point, then one move to toY; no up, so the caller decides when
        // the finger lifts.
        touch(view, MotionEvent.ACTION_DOWN, fromY);
        touch(view, MotionEvent.ACTION_MOVE, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toY);
    }

    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are the same instant, and x is fixed at 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }
}
