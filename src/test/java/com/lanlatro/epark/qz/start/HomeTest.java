/*
 * Drives the home tab of MainActivity: the cached and fetched banner pages, the new-user coupon
 * dialog, the home entries logged in and out, and the lottery wheel. The tests can only assert
 * fixed results because wheel() swaps the draw route for a filter that keeps calling the real
 * handler until it gets a winning or an empty reply. The real handler is kept in the draw field,
 * and restoreDraw puts it back after every test. adverts taps each banner page and returns the
 * sorted set of URLs or HTML the opened web pages loaded.
 */
package com.lanlatro.epark.qz.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import backend.BackendServer;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.*;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.ui.PieView;
import foundation.util.FileUtils;
import java.util.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Job 11: home tab, banner, adverts, coupons, entries, lottery. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * CACHE is the banner file MainActivity reads and writes. DRAW is the lottery route wheel()
     * filters.
     */
    private static final String CACHE = "home_fragment_banner.txt", DRAW = "fly-park/app/getRedPkgRain";
    /**
     * Holds the real draw handler while the filter is installed. It stays null when no test
     * swapped the route, so restoreDraw then does nothing.
     */
    private Function<Map<String, String>, String> draw;
    /**
     * Set by wheel() so lottery() can check the activity started from the won dialog.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.setUp();
    }

    @Test
    public void bannerAndAdverts() {
        Steps.login("13800000001");
        // A cached banner is written before the activity exists. Creating it without resume then
        // shows only that cached page.
        FileUtils.write(RuntimeEnvironment.getApplication(), CACHE, "[{\"special\":\"2\",\"url\":\"http://cached.example/\"}]");
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create().start().visible();
        assertEquals("[http://cached.example/]", adverts(started.get()));
        var main = started.resume().get();
        // After resume, the cache file must come to hold the fetched list, which contains the
        // lottery advert 幸运大转盘.
        Steps.until(() -> FileUtils.read(main, CACHE).contains("幸运大转盘"));
        Ui.dialog(android.R.id.button1);
        // The TreeSet in adverts returns pages in sorted order, not page order. The last URL ends
        // with cust id 10001, the id of 13800000001.
        assertEquals("[<h3>文明停车倡议</h3><p>请按泊位线停放车辆，离场前及时缴费。</p>, " + SeverUrl.LAW_URL + ", "
                + SeverUrl.USER_REGIST_URL + "10001]", adverts(main));
        Ui.dialog(R.id.ivGetCoupons).findViewById(R.id.ivClose).performClick();
        main.findViewById(R.id.about_as_icon).performClick();
        Ui.opened(main, AboutActivity.class);
        main.findViewById(R.id.user_info_icon).performClick();
        Ui.opened(main, UserInfoActivity.class);
    }

    @Test
    public void couponsAndEntries() {
        Steps.acceptProtocol();
        var register = Ui.open(RegisterActivity.class, null);
        Ui.fill(register, "13900000007", "123456", Ui.captcha(register));
        register.findViewById(R.id.btSubmit).performClick();
        Steps.until(register::isFinishing);
        // A number registered just now counts as a new user, so logging it in brings the
        // two-coupon dialog.
        Steps.login("13900000007");
        var main = Ui.open(MainActivity.class, null);
        Dialog coupons = Ui.dialog(R.id.lvCoupons);
        assertEquals(2, ((ListView) coupons.findViewById(R.id.lvCoupons)).getAdapter().getCount());
        coupons.findViewById(R.id.ivClose).performClick();
        assertFalse(coupons.isShowing());
        Ui.layout(main);
        String[] entries = {"停车缴费", "畅停卡", "访客登记"};
        Class<?>[] targets = {ParkingPayActivity.class, VipParkActivity.class, VisitorHistoryActivity.class};
        for (int i = 0; i < 3; i++) {
            Ui.tap(main, entries[i]);
            Ui.opened(main, targets[i]);
        }
        // After logout, the same three entries and both header icons must each lead to
        // LoginActivity.
        AppContext.getInstance().logout();
        for (String entry : entries) {
            Ui.tap(main, entry);
            Ui.opened(main, LoginActivity.class);
        }
        for (int icon : new int[]{R.id.user_info_icon, R.id.about_as_icon}) {
            main.findViewById(icon).performClick();
            Ui.opened(main, LoginActivity.class);
        }
    }

    @Test
    public void lottery() {
        Dialog lottery = wheel(true);
        TextView times = lottery.findViewById(R.id.tvActivityTime);
        lottery.findViewById(R.id.ivStart).performClick();
        Dialog won = Ui.dialog(R.id.couponsValue);
        String value = ((TextView) won.findViewById(R.id.couponsValue)).getText().toString();
        // The won value must be ¥1.00, ¥3.00 or ¥5.00.
        assertTrue(value, value.matches("¥[135]\\.00"));
        assertEquals("今日可用次数:0次", times.getText().toString());
        PieView wheel = lottery.findViewById(R.id.PieView);
        String[] names = ReflectionHelpers.getField(wheel, "names");
        float angle = ReflectionHelpers.getField(wheel, "angle");
        // The wheel's final angle selects a slice: index = ((360 - angle) mod 360) / (360 / n).
        // With 6 names and angle 100, that is 260 / 60 = 4.33, so index 4. That name must equal
        // the value without ¥ plus 元, for example "3.00元".
        assertEquals(value.substring(1) + "元", names[(int) ((360 - angle) % 360 / (360f / names.length))]);

        won.findViewById(R.id.tvCoupons).performClick();
        Ui.opened(main, MyElecouponActivity.class);
        // The single daily draw is spent, so a second start shows 今日无可用次数.
        lottery.findViewById(R.id.ivStart).performClick();
        Ui.toast("今日无可用次数！");
        lottery.findViewById(R.id.ivClose).performClick();
    }

    @Test
    public void drawWithoutPrizeShowsRegret() {
        Dialog lottery = wheel(false);
        lottery.findViewById(R.id.ivStart).performClick();
        Dialog lost = Ui.dialog(R.id.tvColse);
        assertNull(lost.findViewById(R.id.couponsValue));
        assertNotNull(Ui.text(lost.getWindow().getDecorView(), "很遗憾，本次未中奖"));
        lost.findViewById(R.id.tvColse).performClick();
        lottery.findViewById(R.id.ivClose).performClick();
    }

    @After
    public void restoreDraw() {
        if (draw != null) BackendServer.routes.put(DRAW, draw);
    }

    /** Logs in, taps the lottery advert and its 领取: the wheel, loaded; every draw wins, or draws nothing. */
    private Dialog wheel(boolean prize) {
        // real is captured by the filter below and also stored in draw for restoreDraw.
        Function<Map<String, String>, String> real = draw = BackendServer.routes.get(DRAW);
        BackendServer.routes.put(DRAW, p -> {
            String reply;
            // Keeps calling the real handler until the reply fits the request. With prize true it
            // repeats while coupons_value is empty. With prize false it repeats until it is.
            do reply = real.apply(p); while (reply.contains("\"coupons_value\":\"\"") == prize);
            return reply;
        });
        Steps.login("13800000001");
        main = Ui.open(MainActivity.class, null);
        Steps.until(() -> FileUtils.read(main, CACHE).contains("幸运大转盘"));
        // Taps the banner pages, the lottery advert among them, so its dialog with ivGetCoupons is
        // up.
        adverts(main);
        Ui.press(R.id.ivGetCoupons);
        Dialog lottery = Ui.dialog(R.id.ivStart);
        TextView times = lottery.findViewById(R.id.tvActivityTime);
        // The wheel counts as loaded once its activity time text starts with 活动时间.
        Steps.until(() -> times.getText().toString().startsWith("活动时间:"));
        return lottery;
    }

    /** Taps every banner page: the urls (or HTML) of the web pages opened. */
    private static String adverts(MainActivity main) {
        Ui.layout(main);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        // A wider offscreen limit keeps more pages as pager children, and the second layout builds
        // them, so one loop can reach each page.
        pager.setOffscreenPageLimit(2);
        Ui.layout(main);
        TreeSet<String> seen = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.glide_image).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            // A tap that started nothing, such as on a page with no link, is skipped.
            if (page == null) continue;
            WebView web = Ui.open(WebViewActivity.class, page).findViewById(R.id.webView);
            // With a content extra the page was loaded as HTML through loadDataWithBaseURL.
            // Otherwise the loaded URL is recorded.
            seen.add(page.getStringExtra("content") != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : shadowOf(web).getLastLoadedUrl());
        }
        return seen.toString();
    }
}
