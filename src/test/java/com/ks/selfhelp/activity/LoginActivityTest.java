package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;

import com.ks.selfhelp.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void seededAccountOpensTheDashboard() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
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
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的账号用户名和密码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
