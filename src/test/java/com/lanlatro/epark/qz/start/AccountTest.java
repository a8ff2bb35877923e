/*
 * Drives the account screens under Robolectric: the mine tab logged out and logged in, the profile
 * editor, settings and logout, account cancellation, and the about page. Each test starts from the
 * shared setUp. It then either logs in a fixed phone number or only accepts the protocol, clicks
 * views, and asserts on shown text, toasts, the next started intent and the user record AppContext
 * keeps. Two tests swap a handler in BackendServer.routes for a single reply and put the real one
 * back in a finally block, so later tests see the normal backend. The private helpers at the end
 * open the mine tab, read its three figures and fetch the stored user.
 */
package com.lanlatro.epark.qz.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.*;

import backend.BackendServer;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.*;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.UserModel;
import java.io.*;
import java.util.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Jobs 6-10: mine tab, profile, settings, cancellation, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Order matters: mineLoggedIn pairs ENTRIES[i] with targets[i], so an id added here needs a
     * class at the same index there. Both arrays hold twelve items.
     */
    private static final int[] ENTRIES = {R.id.iv_sz, R.id.imgUserAvatar, R.id.tv_wallet, R.id.tv_elecoupons, R.id.tv_vip,
            R.id.rl_wdcl, R.id.rl_wdcw, R.id.rl_tcjl, R.id.rl_wdyy, R.id.rl_wdsc, R.id.rl_wdxx, R.id.rl_yjfk};

    @Before
    public void setUp() {
        Ui.setUp();
    }

    @Test
    public void mineLoggedOut() {
        // Only the protocol is accepted and nobody logs in, so the figures read zero and every
        // entry in ENTRIES is checked against LoginActivity.
        Steps.acceptProtocol();
        var main = mine();
        // figures joins the three values with single spaces, so this one string covers all three
        // fields at once.
        assertEquals("¥0.00 0张 0张", figures(main));
        for (int id : ENTRIES) {
            main.findViewById(id).performClick();
            Ui.opened(main, LoginActivity.class);
        }
        Ui.tap(main, "联系我们");
        Ui.press(R.id.ll_call);
        // The call row ends in a dial intent. Action and data are joined with a space so one
        // assert checks both.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:000-0000000", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void mineLoggedIn() {
        Steps.login("13800000001");
        var main = mine();
        // The figures arrive from the backend after the tab opens, so the test waits for all three
        // to match instead of asserting once.
        Steps.until(() -> figures(main).equals("¥60.00 3张 4张"));
        // The middle four digits of 13800000001 are masked, giving 138****0001.
        assertEquals("138****0001", Ui.text(main, R.id.tv_phone));
        Class<?>[] targets = {SetActivity.class, UserInfoActivity.class, MyWalletActivity.class, MyElecouponActivity.class,
                MyMemberCarActivity.class, BindCarActivity.class, DevelopActivity.class, ParkHistoryActivity.class,
                DevelopActivity.class, ParkCollectActivity.class, MessageActivity.class, FeedbackActivity.class};
        // DevelopActivity sits at indices 6 and 8 of targets, so two entries lead to the same
        // screen.
        for (int i = 0; i < ENTRIES.length; i++) {
            main.findViewById(ENTRIES[i]).performClick();
            Ui.opened(main, targets[i]);
        }
    }

    @Test
    public void avatarIsUploaded() throws Exception {
        Steps.login("13800000001");
        var info = profile();
        info.findViewById(R.id.rlAvatar).performClick();
        // The permissions the profile row asked for are granted and then fed back by hand with
        // request code 124. The grant array is all zeros, and zero is
        // PackageManager.PERMISSION_GRANTED.
        String[] perms = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        info.onRequestPermissionsResult(124, perms, new int[perms.length]);
        Ui.press(R.id.take_photo_album);
        var pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A real 8x8 PNG is written to the cache dir so the returned Uri points at a readable
        // image.
        File png = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file goes back as the result of the GET_CONTENT request that was just
        // captured.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Ui.toast("上传照片成功");
        Ui.tap(info, "保存");
        Steps.until(info::isFinishing);
        // After saving, the stored photokey must lie under the API host's upload/ path, which
        // shows the upload reply reached the user record.
        assertTrue(user().getPhotokey().startsWith(SeverUrl.API_HOST + "upload/"));
    }

    @Test
    public void profileIsEditedAndSaved() {
        Steps.login("13800000001");
        var info = profile();
        info.findViewById(R.id.rlNickName).performClick();
        // The nickname is edited in a child activity. Saving there finishes it and writes the new
        // name back into info without saving the profile yet.
        var nick = Ui.open(NickNameActivity.class, Ui.opened(info, NickNameActivity.class));
        EditText name = nick.findViewById(R.id.etNickName);
        assertEquals("泉州车主", name.getText().toString());
        name.setText("阿泉");
        Ui.tap(nick, "保存");
        assertTrue(nick.isFinishing());
        assertEquals("阿泉", Ui.text(info, R.id.tvNickName));
        // Backing out of the profile with unsaved edits shows a warning and keeps the screen open.
        info.onBackPressed();
        Ui.toast("您还未保存当前修改信息哦！");
        assertFalse(info.isFinishing());

        info.findViewById(R.id.rlSex).performClick();
        // The second chooser item is 女, which the final assert expects stored as gender 2.
        Ui.press(R.id.txt_item2);
        assertEquals("女", Ui.text(info, R.id.tvSex));
        info.findViewById(R.id.rlRegion).performClick();
        var region = Ui.open(RegionNameActivity.class, Ui.opened(info, RegionNameActivity.class));
        ListView regions = region.findViewById(R.id.lvRegion);
        // Position 6 with id 6 selects 晋江市, as the next assert expects.
        regions.performItemClick(null, 6, 6);
        assertTrue(region.isFinishing());
        assertEquals("晋江市", Ui.text(info, R.id.tvRegion));

        Ui.tap(info, "保存");
        Steps.until(info::isFinishing);
        Ui.toast("信息已成功更新!");
        // The saved user is read back from AppContext: nickname, gender code and region name,
        // joined with spaces.
        assertEquals("阿泉 2 晋江市", user().getNikename() + " " + user().getGender() + " " + user().getRegion_name());
        // A freshly opened profile screen shows the saved region, so the change outlived the
        // activity that made it.
        assertEquals("晋江市", Ui.text(profile(), R.id.tvRegion));
    }

    @Test
    public void profileErrors() {
        // User 13800000002 has no avatar, so saving is refused with a toast and the screen stays
        // open.
        Steps.login("13800000002");
        var info = profile();
        Ui.tap(info, "保存");
        Ui.toast("请先上传图像！");
        assertFalse(info.isFinishing());

        // The stored token is replaced with "expired". The reopened profile shows the login toast
        // but still fills nickname and masked phone from the stored user.
        AppContext.getInstance().saveUserToken("expired");
        var stored = Ui.open(UserInfoActivity.class, null);
        Ui.toast("请先登录");
        assertEquals("小林 138****0002", Ui.text(stored, R.id.tvNickName) + " " + Ui.text(stored, R.id.tvPhone));
    }

    /** A profile query that comes back empty still lets the nickname be edited, and back then waits for 保存. */
    @Test
    public void nicknameEditedWithoutProfile() {
        Steps.login("13800000001");
        String route = "fly-park/app/queryPersonalInfo";
        Function<Map<String, String>, String> real = BackendServer.routes.get(route);
        // The profile route now answers with an empty data list. The real handler is kept in real
        // and restored in finally.
        BackendServer.routes.put(route, p -> "{\"code\":200,\"data\":[]}");
        try {
            var info = Ui.open(UserInfoActivity.class, null);
            info.findViewById(R.id.rlNickName).performClick();
            var nick = Ui.open(NickNameActivity.class, Ui.opened(info, NickNameActivity.class));
            ((EditText) nick.findViewById(R.id.etNickName)).setText("阿泉");
            Ui.tap(nick, "保存");
            assertEquals("阿泉", Ui.text(info, R.id.tvNickName));
            info.onBackPressed();
            Ui.toast("您还未保存当前修改信息哦！");
            assertFalse(info.isFinishing());
        } finally {
            BackendServer.routes.put(route, real);
        }
    }

    @Test
    public void settingsAndLogout() {
        Steps.login("13800000001");
        var set = Ui.open(SetActivity.class, null);
        Ui.tap(set, "关于我们");
        Ui.opened(set, AboutActivity.class);
        Ui.tap(set, "账号注销");
        Ui.opened(set, LogoffErrorActivity.class);
        Ui.tap(set, "退出登录");
        assertFalse(AppContext.getInstance().isLogin());
        // Logout also clears the stored user, so cust_id reads null.
        assertNull(user().getCust_id());
        // LoginActivity must start with NEW_TASK and CLEAR_TASK, so the old screens are dropped
        // from the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, Ui.opened(set, LoginActivity.class).getFlags());
    }

    @Test
    public void logoffRefusedThenDone() {
        Steps.login("13800000001");
        var refused = Ui.open(LogoffErrorActivity.class, null);
        // For the first user, cancellation is refused with a toast and the login survives. The
        // second user's cancellation succeeds and leads to LoginActivity.
        Ui.tap(refused, "确认注销");
        Ui.toast("您的账号暂时无法注销，请稍后再试！");
        assertTrue(AppContext.getInstance().isLogin());
        Ui.tap(refused, "我再想想");
        assertTrue(refused.isFinishing());

        Steps.login("13800000002");
        var logoff = Ui.open(LogoffErrorActivity.class, null);
        assertEquals("将138****0002所绑定的账号注销", Ui.text(logoff, R.id.logoff_tips));
        Ui.tap(logoff, "确认注销");
        Steps.until(logoff::isFinishing);
        Ui.toast("注销成功");
        Ui.opened(logoff, LoginActivity.class);
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void about() {
        Steps.acceptProtocol();
        var about = Ui.open(AboutActivity.class, null);
        assertEquals("清镇停车V1.0.0", Ui.text(about, R.id.tvVersion));
        Ui.tap(about, "操作指南");
        Ui.open(UserGuideActivity.class, Ui.opened(about, UserGuideActivity.class));
        Ui.tap(about, "企业信息");
        Ui.open(EnterpriseActivity.class, Ui.opened(about, EnterpriseActivity.class));
        Ui.tap(about, "客服电话");
        Ui.press(R.id.ll_call);
        assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());
        Ui.tap(about, "检查更新");
        ((AlertDialog) Ui.dialog(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(about.getCacheDir(), "qzpark.apk");
        Steps.until(apk::exists);

        String path = "fly-park/verManage/getLastVersion";
        Function<Map<String, String>, String> real = BackendServer.routes.get(path);
        // The real reply is rewritten so versionCode 2 reads 1, and the check then reports 已是最新版本.
        // The replace matches that exact text only.
        BackendServer.routes.put(path, p -> real.apply(p).replace("\"versionCode\":\"2\"", "\"versionCode\":\"1\""));
        try {
            Ui.tap(about, "检查更新");
            Ui.toast("已是最新版本！");
        } finally {
            BackendServer.routes.put(path, real);
        }
    }

    /**
     * Opens MainActivity and switches it to the 我的 tab.
     */
    private static MainActivity mine() {
        var main = Ui.open(MainActivity.class, null);
        Ui.tap(main, "我的");
        return main;
    }

    private static String figures(MainActivity main) {
        return Ui.text(main, R.id.tv_qb) + " " + Ui.text(main, R.id.tv_yhq) + " " + Ui.text(main, R.id.tv_ctk);
    }

    /**
     * The phone field is filled only once the profile query has returned, so callers get a loaded
     * screen.
     */
    private static UserInfoActivity profile() {
        var info = Ui.open(UserInfoActivity.class, null);
        Steps.until(() -> !Ui.text(info, R.id.tvPhone).isEmpty());
        return info;
    }

    /**
     * The user model held in the app preferences. After logout its cust_id is null.
     */
    private static UserModel user() {
        return AppContext.getInstance().getAppPref().getUserInfo();
    }
}
