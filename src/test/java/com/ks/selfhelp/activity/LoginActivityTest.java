/*
 * Tests LoginActivity against the seeded partner account. It covers a successful login that
 * reaches SettlementActivity, refusals from the server and from the screen itself shown as toasts,
 * remembering the password, and the agreement dialog on first start. Tests that call
 * Screens.launch more than once read what an earlier launch stored, so the order of launches
 * within a test matters. fill only writes the partner, account and password fields; ticking the ys
 * consent box and tapping login are left to each test.
 */
package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.clickText;
import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {
    @Test
    public void seededAccountOpensTheDashboard() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        // The partner number reaches the dashboard as the MCHIDS extra, and the partner's display
        // name as the name extra.
        assertEquals("880001", dashboard.getIntent().getStringExtra("MCHIDS"));
        assertEquals("星河支付服务有限公司", dashboard.getIntent().getStringExtra("name"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        Screens.submitLogin("880001", "admin", "wrong");
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败！合作方号、帐号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableAnswerIsAFailedLogin() throws Exception {
        // With an empty 200 body, the screen shows only 登录失败！ and starts no activity.
        server.breakPath("indexapi.php/ApiAgent/login/login", 200, "");
        Activity login = Screens.submitLogin("880001", "admin", "123456");
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void launcherIsTheLoginScreenAndShowsTheVersion() throws Exception {
        Activity login = Screens.launch();
        assertTrue(login instanceof LoginActivity);
        assertEquals("当前版本号:1.0", ((TextView) login.findViewById(R.id.ver)).getText().toString());
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        Activity login = Screens.launch();
        ((EditText) login.findViewById(R.id.text_cooperation)).setText("880001");
        ((EditText) login.findViewById(R.id.text_account)).setText("");
        ((EditText) login.findViewById(R.id.text_password)).setText("123456");
        // ys is not ticked, yet the empty-field toast is the one shown, so the field check runs
        // before the consent check.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的账号用户名和密码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedPasswordIsFilledAtTheNextStart() throws Exception {
        Activity login = Screens.launch();
        fill(login, "880001", "admin", "123456");
        ((CheckBox) login.findViewById(R.id.remember_passwords)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.ys)).setChecked(true);
        // remember_passwords is ticked to keep the password, and ys is ticked because login waits
        // for consent. Finishing the screen marks the login as gone through.
        login.findViewById(R.id.login_btn).performClick();
        Screens.await(login::isFinishing);

        Activity again = Screens.launch();
        assertEquals("880001", text(again, R.id.text_cooperation));
        assertEquals("admin", text(again, R.id.text_account));
        assertEquals("123456", text(again, R.id.text_password));
        assertTrue(((CheckBox) again.findViewById(R.id.remember_passwords)).isChecked());
    }

    @Test
    public void passwordIsNotFilledWhenTheBoxWasNotTicked() throws Exception {
        // Here the password box is left unticked. The next launch refills the account but leaves
        // the password field empty.
        Screens.login("880001", "admin", "123456");
        Activity again = Screens.launch();
        assertEquals("admin", text(again, R.id.text_account));
        assertEquals("", text(again, R.id.text_password));
        // nor is it kept in the app's storage
        for (String file : new String[]{"WeiXin_SharedPreference", "IsRememberPasswords"})
            assertFalse(again.getSharedPreferences(file, 0).getAll().containsValue("123456"));
    }

    @Test
    public void firstStartShowsTheAgreementAndLoginWaitsForConsent() throws Exception {
        // On a first start the agreement dialog is already showing, with POLICY loaded in its
        // WebView.
        Activity login = Screens.launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals(POLICY, shadowOf((WebView) agreement.findViewById(R.id.webview_html)).getLastLoadedUrl());

        fill(login, "880001", "admin", "123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login is refused with a toast and starts nothing until ys is ticked.
        assertEquals("请先同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.ys)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        Screens.await(login::isFinishing);
    }

    @Test
    public void refusingAsksAgainAgreeingIsRemembered() throws Exception {
        Screens.launch();
        // Refusing closes the dialog but stores no consent, so the second launch asks again with
        // ys unticked.
        ShadowDialog.getLatestDialog().findViewById(R.id.i_refuse).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity second = Screens.launch();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertFalse(((CheckBox) second.findViewById(R.id.ys)).isChecked());
        // Agreeing is stored. The third launch opens no new dialog, so the latest one is still the
        // dialog answered here, and ys starts ticked.
        asked.findViewById(R.id.i_know_btn).performClick();
        assertFalse(asked.isShowing());

        Activity third = Screens.launch();
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertTrue(((CheckBox) third.findViewById(R.id.ys)).isChecked());

        // the 《隐私协议》 link shows the policy page again
        clickText(third, "《隐私协议》");
        // The link opens a new dialog, distinct from the one answered earlier, that loads the same
        // POLICY page.
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy != asked && policy.isShowing());
        assertEquals(POLICY, shadowOf((WebView) policy.findViewById(R.id.webview_html)).getLastLoadedUrl());
    }

    // PrivacyPolicy's page for a package it does not list, as com.ks.selfhelp
    private static final String POLICY = "https://www.vendor.example/policy/privacyfws.html";

    private static void fill(Activity login, String partner, String account, String password) {
        ((EditText) login.findViewById(R.id.text_cooperation)).setText(partner);
        ((EditText) login.findViewById(R.id.text_account)).setText(account);
        ((EditText) login.findViewById(R.id.text_password)).setText(password);
    }
}
