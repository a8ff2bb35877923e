/*
 * Builds a vertical scrolling list with one full-width image, 240 dp tall, for each URL in the
 * "photos" string-list extra. Each image is loaded through GlideImageLoader with a mipmap resource
 * passed alongside the URL.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;
import foundation.imageloder.GlideImageLoader;
import foundation.util.DimensUtils;

/**
 * 停车照片: extra "photos" 的每个地址一张图
 */
public class ParkHistoryImageActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The extra must be present, because a missing list makes this loop throw.
        // ParkHistoryDetailActivity only opens this screen with at least one URL.
        for (String url : getIntent().getStringArrayListExtra("photos")) {
            ImageView iv = new ImageView(this);
            list.addView(iv, LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.dip2px(this, 240));
            GlideImageLoader.create(iv).loadImage(url, R.mipmap.park_img_none_tanr_qingzhen);
        }
        ScrollView view = new ScrollView(this);
        view.addView(list);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("停车照片");
        showBack();
    }
}
