/*
 * Runs one Robolectric pass through the app's opening screens against the test backend with a GPS
 * fix set. Each screen is built from the intent the previous one started, so the steps must stay
 * in launch order. It then visits three tabs, printing the visible text of each and saving it as a
 * PNG.
 */
package com.lanlatro.epark.qz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.qz.start.Ui;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: does the phone's part (launch, taps), prints each tab's text and writes target/screens/<tab>.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Backend and location are set up before the launch so the first screen already finds the
        // server and a fix.
        Steps.backend();
        Steps.locate();
        Activity a = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanlatro.epark.qz"));
        // The launch screen must have shown a dialog that holds tv_agree, or getLatestDialog has
        // nothing to click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Ui.idle(3000);
        // getNextStartedActivity yields the intent the previous screen started, and start builds
        // that screen.
        a = start(Shadows.shadowOf(a).getNextStartedActivity());
        Ui.tap(a, "立即体验");
        a = start(Shadows.shadowOf(a).getNextStartedActivity());
        // Created before the loop so FileOutputStream can open files inside it.
        new File("target/screens").mkdirs();
        for (String[] tab : new String[][]{{"首页", "home"}, {"附近", "nearby"}, {"我的", "mine"}}) {
            Ui.tap(a, tab[0]);
            long end = System.currentTimeMillis() + 2000;
            // Runs the main looper for two seconds so that replies and redraws after the tab
            // switch are handled before reading.
            Steps.until(() -> System.currentTimeMillis() > end);
            View root = Ui.layout(a);
            StringBuilder text = new StringBuilder("== " + tab[0] + " ==");
            collect(root, text);
            System.out.println(text);
            // Sized to the configured 480 by 800 screen; NATIVE graphics mode lets draw produce
            // real pixels.
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screens/" + tab[1] + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; setup() takes the screen through
        // creation until it is resumed and visible.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void collect(View v, StringBuilder out) {
        // Walks depth-first in child order; only shown, non-empty TextViews add a line, including
        // subclasses such as buttons.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) out.append('\n').append(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
