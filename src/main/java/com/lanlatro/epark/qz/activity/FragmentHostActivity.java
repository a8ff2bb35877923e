/*
 * Base for screens that show a single fragment: subclasses pass the title to the constructor and
 * supply the fragment from createFragment. The content view is a bare FrameLayout given the id
 * R.id.content_layout. After setting the title and back button, onCreate fills that layout with
 * replaceFragment.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;

/** A screen that shows one fragment under its title. */
public abstract class FragmentHostActivity extends BaseActivity {
    private final String title;

    protected FragmentHostActivity(String title) {
        this.title = title;
    }

    protected abstract Fragment createFragment();

    @Override
    protected View onCreateContentView() {
        View view = new FrameLayout(this);
        view.setId(R.id.content_layout);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        showBack();
        replaceFragment(R.id.content_layout, createFragment());
    }
}
