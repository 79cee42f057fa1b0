package com.ks.selfhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ks.selfhelp.activity.LoginActivity;
import com.ks.selfhelp.activity.SettlementActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test helpers: start screens as the manifest joins them, and wait for server answers. */
public final class Screens {
    private Screens() {
    }

    /** The manifest's launcher activity, started as the home screen would start it. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Fills the login form of the launcher screen, ticks the consent box and taps login. */
    public static Activity submitLogin(String partner, String account, String password) throws ClassNotFoundException {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.text_cooperation)).setText(partner);
        ((EditText) login.findViewById(R.id.text_account)).setText(account);
        ((EditText) login.findViewById(R.id.text_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.ys)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs in through the launcher screen and opens the dashboard it starts. */
    public static SettlementActivity login(String partner, String account, String password) throws ClassNotFoundException {
        Activity login = submitLogin(partner, account, password);
        await(login::isFinishing);
        return follow(login, SettlementActivity.class);
    }

    /** Starts the activity that {@code from} asked for, with the intent it sent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, next);
        return c.setup().get();
    }

    /** Runs the main looper until the condition holds (server answers arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
