/*
 * Profile screen with a pull-to-zoom header. init fills the avatar, name and sex icon from the
 * launching bundle, measures the display and puts a touch listener on the scroll view. While the
 * view is scrolled to the top, dragging down stretches the header beyond its 16:9 rest size.
 * Releasing runs replyImage, which animates the header back. mScaling and mFirstPosition hold the
 * state shared by the touch events of one drag.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class user_center extends BaseFragmentActivity {
    LinearLayout headerLayout;
    ScrollView scrollView;
    CircleImageView mycircleimg;
    TextView name;
    ImageView sex;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Y of the touch where the stretch began; drag distances are measured from here.
     */
    private float mFirstPosition = 0;
    /**
     * True once a drag has started stretching the header; ACTION_UP sets it back to false.
     */
    private Boolean mScaling = false;
    /**
     * Filled in init and read by both the touch handler and replyImage, so init must run before
     * any touch.
     */
    final DisplayMetrics outMetrics = new DisplayMetrics();
    /**
     * Waits 1000 ms before starting the avatar load, and caches the result in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(1000)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    @Override
    public void setContentView() {
        setContentView(R.layout.user_center);
        scrollView=(ScrollView)findViewById(R.id.scrollView111);
        headerLayout=(LinearLayout)findViewById(R.id.image111);
        mycircleimg=(CircleImageView)findViewById(R.id.mycircleimg);
        name=(TextView)findViewById(R.id.name);
        sex=(ImageView)findViewById(R.id.sex);
    }

    @Override
    public void initView() {
        init();
    }
    public void init(){
        // Requires the bundle keys iconpath, name and sex. A sex of "1" shows the man icon and any
        // other value shows the other icon.
        imageLoader.displayImage(getIntent().getBundleExtra("bundle").getString("iconpath"),mycircleimg,options);
        name.setText(getIntent().getBundleExtra("bundle").getString("name"));
            if (getIntent().getBundleExtra("bundle").getString("sex").equals("1")){
                sex.setImageResource(R.mipmap.man);
            }else{
                sex.setImageResource(R.mipmap.sysex_1);
            }
        WindowManager manager = getWindowManager();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The first move seen while scrollY is 0 records the start point. Its
                        // distance is 0, so mScaling turns true and later moves measure from that
                        // point. If the content is scrolled, the move is left to the ScrollView.
                        if (!mScaling) {
                            if (scrollView.getScrollY() == 0) {
                                mFirstPosition = event.getY();
                            } else {
                                break;
                            }
                        }
                        // Only 60% of the finger travel is applied. Example: at width 1080,
                        // dragging 200 px down gives a distance of 120 and a height of (1080 +
                        // 120) * 9 / 16 = 675, against a rest height of 607.
                        int distance = (int) ((event.getY() - mFirstPosition) *0.6); // 滚动距离
                        // Dragging above the start point never shrinks the header; the event falls
                        // through to the scroll view.
                        if (distance < 0) { // 当前下拉距离小于0，不做放大处理
                            break;
                        }
                        mScaling = true;
                        lp.width = outMetrics.widthPixels;
                        lp.height = (outMetrics.widthPixels + distance) * 9 / 16;
                        headerLayout.setLayoutParams(lp);
                        // Consuming the move stops the ScrollView from scrolling while the header
                        // stretches.
                        return true;

                    case MotionEvent.ACTION_UP:
                        mScaling = false;
                        // Releasing ends the stretch and starts the spring-back, and the event is
                        // still returned as not consumed.
                        replyImage(); // 回弹动画
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Animates the header from its current size back to full screen width and width * 9 / 16
     * height over 200 ms. Each frame sets the size to the start value minus the gap times the
     * animated fraction, so 0 keeps the start size and 1 lands on the rest size.
     */
    public void replyImage() {
        final ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
        final float w = headerLayout.getLayoutParams().width;
        final float h = headerLayout.getLayoutParams().height;
        final float newW = outMetrics.widthPixels;
        // The integer division runs before the float conversion, so a width of 1080 gives 607, the
        // same height the touch handler computes for a distance of 0.
        final float newH = outMetrics.widthPixels * 9 / 16;
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                headerLayout.setLayoutParams(lp);
            }
        });
        anim.start();
    }
}
