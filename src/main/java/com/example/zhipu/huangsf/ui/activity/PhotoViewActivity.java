/*
 * Builds a vertical strip of images from the path list passed in the launching intent. There is
 * one DynamicHeightImgView per path, filled by ImageLoader, and each view's own measuring gives it
 * a height that follows its image's aspect ratio.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.widget.DynamicHeightImgView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows every image of a post, full width one under another, from the bundle's "list" of paths.
 */
public class PhotoViewActivity extends BaseFragmentActivity {
    LinearLayout photo_container;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_photo_view);
        photo_container = (LinearLayout) findViewById(R.id.photo_container);
    }

    @Override
    public void initView() {
        // The launching intent must carry the bundle under "bundle" holding "list". If either is
        // missing, this line or the loop below throws NullPointerException.
        ArrayList<String> list = getIntent().getBundleExtra("bundle").getStringArrayList("list");
        for (String path : list) {
            DynamicHeightImgView imageView = new DynamicHeightImgView(this);
            // With full width and WRAP_CONTENT height, DynamicHeightImgView takes over once the
            // image has loaded and sets the height to width × image height ÷ image width.
            imageView.setAdjustViewBounds(true);
            photo_container.addView(imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageLoader.displayImage(path, imageView);
        }
    }
}
