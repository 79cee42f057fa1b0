/*
 * Runs Robolectric tests of the settings screen reached from the dashboard: a password change that
 * works, local and server refusals, an unreadable server answer, and the security screens with
 * their permission states. The helpers chain together: `openSettings` logs in and taps `ll_ys`,
 * `openPasswordChange` taps the password entry by its text, and `change` fills the three password
 * fields and taps confirm. Each test starts from a fresh login with the seeded credentials, and
 * toasts raised by server answers are awaited, not asserted at once.
 */
package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.clickText;
import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J12: the dashboard's settings (SetActivity), password change and the security screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {
    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        PasActivity pas = openPasswordChange();
        // The arguments are the current password, the new one and its confirmation.
        change(pas, "123456", "abc789", "abc789");
        Screens.await(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change sends the app to login, and `follow` starts that screen so
        // `submitLogin` can act on it.
        Screens.follow(pas, LoginActivity.class);

        // The old password must now be refused, so the test waits for the login failure toast.
        Screens.submitLogin("880001", "admin", "123456");
        Screens.await(() -> "登录失败！合作方号、帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the new password completes a full login.
        Screens.login("880001", "admin", "abc789");
    }

    @Test
    public void passwordChangeRefusals() throws Exception {
        PasActivity pas = openPasswordChange();
        change(pas, "", "abc789", "abc789");
        // This is asserted without waiting, which shows the empty check runs before any request is
        // sent.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // A confirmation that differs by one character is also refused locally.
        change(pas, "123456", "abc789", "abc780");
        assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());
        change(pas, "000000", "abc789", "abc789");
        // A wrong current password is only detected by the server, so its toast is awaited.
        Screens.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refusals may start a screen.
        assertNull(shadowOf(pas).getNextStartedActivity());
    }

    @Test
    public void unreadableAnswerToAPasswordChangeIsAnError() throws Exception {
        PasActivity pas = openPasswordChange();
        // The endpoint answers 200 with an empty body, which the app must report as a network
        // error rather than a success.
        server.breakPath("indexapi.php/ApiAgent/login/modifyPassword", 200, "");
        change(pas, "123456", "abc789", "abc789");
        Screens.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pas).getNextStartedActivity());
    }

    @Test
    public void securityScreenShowsPolicyAndPermissionStates() throws Exception {
        SetActivity set = openSettings();
        clickText(set, "安全与隐私");
        AnQuanActivity anquan = Screens.follow(set, AnQuanActivity.class);

        clickText(anquan, "隐私政策");
        QuickLoanActivity page = Screens.follow(anquan, QuickLoanActivity.class);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.vendor.example/policy/privacyfws.html",
                shadowOf((WebView) page.findViewById(R.id.webview_html)).getLastLoadedUrl());

        clickText(anquan, "安全设置");
        Intent next = shadowOf(anquan).getNextStartedActivity();
        // The intent is built into a controller that is kept, so the screen can later be paused
        // and resumed.
        ActivityController<AnQuanSetActivity> c = Robolectric.buildActivity(AnQuanSetActivity.class, next).setup();
        assertEquals("未开启", text(c.get(), R.id.xt1b));
        // storage counts as on only with both read and write
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The pause and resume let the screen re-read the permission states after the grants.
        c.pause().resume();
        assertEquals("已开启", text(c.get(), R.id.xt1b));
        // Granting camera and read-storage changes only `xt1b`, while the other two rows stay off.
        assertEquals("未开启", text(c.get(), R.id.xt2b));
        assertEquals("未开启", text(c.get(), R.id.xt3b));
    }

    private static SetActivity openSettings() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_ys).performClick();
        return Screens.follow(dashboard, SetActivity.class);
    }

    private static PasActivity openPasswordChange() throws Exception {
        SetActivity set = openSettings();
        clickText(set, "修改密码");
        return Screens.follow(set, PasActivity.class);
    }

    /**
     * Every call overwrites all three fields, so repeated calls on one screen never inherit
     * earlier text.
     */
    private static void change(PasActivity pas, String original, String fresh, String confirm) {
        ((EditText) pas.findViewById(R.id.edit_original_cipher)).setText(original);
        ((EditText) pas.findViewById(R.id.edit_new_password)).setText(fresh);
        ((EditText) pas.findViewById(R.id.edit_confirm_password)).setText(confirm);
        // The button is found by its visible text, and the tap runs the screen's checks before any
        // request.
        clickText(pas, "确定");
    }
}
