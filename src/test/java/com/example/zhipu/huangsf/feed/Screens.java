package com.example.zhipu.huangsf.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhipu.huangsf.Host;
import com.example.zhipu.huangsf.MainFragmentActivity;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.adapt.HomePostAdapt;
import com.example.zhipu.huangsf.ui.activity.PostMsgDetail;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed tests' moves on the screens.
 */
final class Screens {
    private Screens() {
    }

    static RecyclerView home() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The laid-out row of the post with this id in a HomePostAdapt list. */
    static View row(final RecyclerView list, String postId) throws Exception {
        HomePostAdapt adapt = (HomePostAdapt) list.getAdapter();
        int at = -1;
        for (int i = 0; i < adapt.datas.size(); i++) {
            if (adapt.datas.get(i).getId().equals(postId)) {
                at = i;
            }
        }
        final int position = at;
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps a home-feed post's text; gives the detail's list once its header shows. */
    static RecyclerView detail(String postId) throws Exception {
        View row = row(home(), postId);
        row.findViewById(R.id.tx4).performClick();
        PostMsgDetail detail = next((Activity) row.getContext(), PostMsgDetail.class);
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview7);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** A finger dragging the list down from its top and letting go. */
    static void pull(PtrFrameLayout frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * Host.waitFor with a moving clock: the pull-to-refresh header animates with a runnable that
     * re-posts itself until time passes, so an idle on a still clock never ends. Returns once the
     * condition holds and nothing is due.
     */
    static void settle(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        while (!looper.isIdle() || !condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (looper.isIdle()) {
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            } else {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int icon(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }
}
