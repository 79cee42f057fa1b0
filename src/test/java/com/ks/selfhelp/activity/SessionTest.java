/*
 * Runs Robolectric tests of session endings against the test server held in the inherited `server`
 * field, driving real screens through `Screens`. The logout test reads the JWT from
 * `CacheInstance` before tapping logout, then replays that token and expects HTTP 401. A second
 * test checks that `OkHttpHelper.delect` goes out with the DELETE verb. A third restarts the
 * server so the stored token is unknown, then expects the store screen to start `LoginActivity`.
 * Requests report back through `ended`, which fills a two-slot array that `Screens.await` polls
 * until `end[0]` is set.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.stub.StubServer;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J11 log out and J13 an ended session sending a screen back to login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTest {
    @Test
    public void logoutReturnsToLoginAndEndsTheToken() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        // The token is read before logging out so the same value can be replayed once the session
        // has ended.
        String token = CacheInstance.getInstance().getJwtToken();
        dashboard.findViewById(R.id.ll_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opened by the logout tap is the latest one, and its positive button confirms
        // the logout.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dashboard must be finishing before `follow` starts the login screen it launched.
        Screens.await(dashboard::isFinishing);
        LoginActivity login = Screens.follow(dashboard, LoginActivity.class);
        Screens.await(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));

        // the old token is refused now
        Object[] end = new Object[2];
        Map<String, String> form = new HashMap<>();
        form.put("jwtToken", token);
        OkHttpHelper.getInstance(login).post(HttpPath.httpPath() + "indexapi.php/ApiAgent/Main/index?", form, ended(login, end));
        // `end[0]` is filled from a callback and is null until the request ends, so the test polls
        // it.
        Screens.await(() -> end[0] != null);
        // The 401 can come either from `onSuccess`'s response code or from `onError`'s errorCode,
        // because both write `end[0]`.
        assertEquals(401, end[0]);
    }

    @Test
    public void deleteRequestIsSentAsDelete() throws Exception {
        Activity login = Screens.launch();
        Object[] end = new Object[2];
        OkHttpHelper.getInstance(login).delect(HttpPath.httpPath() + "indexapi.php/ApiAgent/login/loginOut", false, "{}", login, ended(login, end));
        Screens.await(() -> end[0] != null);
        // Only `onError` sets `end[1]`, so this also proves the request ended through `onError`.
        assertEquals("没有这个接口: DELETE /indexapi.php/ApiAgent/login/loginOut", end[1]); // the stand-in's answer names the verb
    }

    /** A callback that keeps how the request ended: end[0] the HTTP code (-1 without a connection), end[1] the message. */
    private static FBSimpleCallBack<String> ended(Activity screen, Object[] end) {
        return new FBSimpleCallBack<String>(screen) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // -1 marks an ending with no HTTP response, and `end[1]` stays null in that case.
                end[0] = -1;
            }

            @Override
            public void onSuccess(Response response, String body) {
                end[0] = response.code();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // The message is stored before the code because the waiter treats a non-null
                // `end[0]` as the end and then reads `end[1]`.
                end[1] = msg;
                end[0] = errorCode;
            }
        };
    }

    @Test
    public void endedSessionSendsTheScreenBackToLogin() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        Screens.quiet();
        // a restarted server has a new state, so the stored token is unknown to it
        server.stop();
        // The server is replaced rather than only stopped, so the next request reaches a running
        // server that rejects the old token.
        server = StubServer.start();
        dashboard.findViewById(R.id.ll_mendian).performClick();
        MerchantActivity stores = Screens.follow(dashboard, MerchantActivity.class);
        Screens.await(() -> {
            // `getNextStartedActivity` removes each intent it returns, so activities started
            // before login are skipped on later polls.
            Intent next = shadowOf(stores).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Screens.quiet(); // the screen's own error handler runs without throwing
    }
}
