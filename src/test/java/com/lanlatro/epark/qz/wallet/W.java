package com.lanlatro.epark.qz.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import org.robolectric.Robolectric;

/** Steps the wallet tests share: the Mine tab, opening screens, reading rows, changed stand-in replies. */
final class W {
    private W() {
    }

    /** Logs in, starts MainActivity and shows its Mine tab. */
    static MainActivity mine(String phone) {
        Steps.login(phone);
        Steps.locate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        return main;
    }

    /** Taps v and returns the screen it started. */
    static Intent tap(Activity from, View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    static String str(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View root(Activity a) {
        return Steps.layout(a.findViewById(android.R.id.content), 8000);
    }

    /** Waits for at least n rows in the screen's list and returns it. */
    static RecyclerView list(Activity a, int n) {
        Steps.until(() -> Steps.find(root(a), RecyclerView.class, null) != null
                && Steps.find(root(a), RecyclerView.class, null).getAdapter().getItemCount() >= n);
        return Steps.find(root(a), RecyclerView.class, null);
    }

    /** The text of view id in each row. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return l;
    }

    /** Pulls the screen's list: down refreshes, up past the end loads more. */
    static void pull(Activity a, boolean down) {
        Steps.pull(root(a), down);
    }

    /** Runs body while the stand-in's route answers change(its own reply), then restores the route. */
    static void routed(String path, UnaryOperator<String> change, Runnable body) {
        Map<String, Function<Map<String, String>, String>> routes = BackendServer.routes;
        Function<Map<String, String>, String> orig = routes.get(path);
        routes.put(path, p -> change.apply(orig.apply(p)));
        try {
            body.run();
        } finally {
            routes.put(path, orig);
        }
    }

    /** A reply change that edits the reply's data array. */
    static UnaryOperator<String> data(Consumer<JsonArray> edit) {
        return s -> {
            JsonObject o = JsonParser.parseString(s).getAsJsonObject();
            edit.accept(o.getAsJsonArray("data"));
            return o.toString();
        };
    }
}
