/*
 * Keeps the home, nearby and mine fragments alive in R.id.main_container and switches tabs by
 * showing one and hiding the other two. All three are added once in onCreate. select changes their
 * visibility and tints the matching bottom-bar label. Tab clicks and the "upto_mine" and
 * "upto_nearby" notifications both go through select. The listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.HomeFragment;
import com.lanlatro.epark.qz.fragment.MineFragment;
import com.lanlatro.epark.qz.fragment.NearByFragment;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;

/**
 * The three tabs 首页 / 附近 / 我的 under a bottom bar. Deep screens switch tab by posting "upto_mine" or
 * "upto_nearby".
 */
public class MainActivity extends BaseActivity implements NotificationListener {
    /**
     * Index 0 is home, 1 nearby and 2 mine; tabs and the ids in onCreateContentView use the same
     * order.
     */
    private final Fragment[] fragments = {new HomeFragment(), new NearByFragment(), new MineFragment()};
    private final TextView[] tabs = new TextView[3];

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_main);
        int[] ids = {R.id.tab_home, R.id.tab_nearby, R.id.tab_mine};
        for (int i = 0; i < 3; i++) {
            tabs[i] = view.findViewById(ids[i]);
            tabs[i].setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.add(R.id.main_container, f);
        }
        // commitNow adds the fragments synchronously, so select(0) below can hide two of them
        // within the same onCreate.
        ft.commitNow();
        select(0);
        NotificationCenter.defaultCenter.addListener("upto_mine", this);
        NotificationCenter.defaultCenter.addListener("upto_nearby", this);
    }

    private void select(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_007ac8 : R.color.color_555555));
        }
        // Allowing state loss lets a tab switch triggered by a notification commit even after the
        // activity's state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_home:
                select(0);
                break;
            case R.id.tab_nearby:
                select(1);
                break;
            case R.id.tab_mine:
                select(2);
                break;
        }
    }

    @Override
    public boolean onNotification(Notification n) {
        if (n.key.equals("upto_mine") || n.key.equals("upto_nearby")) {
            // upto_mine selects index 2 and upto_nearby index 1; any other key is left alone and
            // returns false.
            select(n.key.equals("upto_mine") ? 2 : 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
