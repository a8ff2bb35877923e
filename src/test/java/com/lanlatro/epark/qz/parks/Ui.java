package com.lanlatro.epark.qz.parks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** What the parks tests share: the app's start on a tab, finding views by text, rows, markers, started intents. */
final class Ui {
    private Ui() {
    }

    /** MainActivity as the app opens it, then a tap on the tab (R.id.tab_*). */
    static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** The visible view showing exactly text (depth first), or null. */
    static View text(View v, String text) {
        return Steps.text(v, text);
    }

    static View text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** The first RecyclerView under v, laid out so that its rows exist. */
    static RecyclerView list(View v) {
        RecyclerView rv = Steps.find(v, RecyclerView.class, null);
        if (rv != null) Steps.layout(rv, 2000);
        return rv;
    }

    static RecyclerView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    static int rows(Activity a) {
        RecyclerView rv = list(a);
        return rv == null ? -1 : rv.getChildCount();
    }

    /** The marker views of the nearby map. */
    static List<View> markers(Activity main) {
        ViewGroup map = main.findViewById(R.id.mapView);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) if (map.getChildAt(i).getTag() instanceof Marker) l.add(map.getChildAt(i));
        return l;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
