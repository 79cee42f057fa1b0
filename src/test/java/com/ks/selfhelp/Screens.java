package com.ks.selfhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ks.selfhelp.activity.LoginActivity;
import com.ks.selfhelp.activity.SettlementActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: start screens as the manifest joins them, wait for server answers, read and work the screens. */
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

    /** Row {@code i} of the screen's list (content_view) as its adapter draws it. */
    public static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.content_view);
        return list.getAdapter().getView(i, null, list);
    }

    /** Every row of the screen's list as its adapter draws it (the screen shows only the first few at once). */
    public static List<View> rows(Activity a) {
        ListView list = a.findViewById(R.id.content_view);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    /** The names (merchant_name_tv) of the list's rows, as its adapter binds them. */
    public static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (View row : rows(a)) out.add(text(row, R.id.merchant_name_tv));
        return out;
    }

    /** The text of TextView {@code id} inside {@code v} (a row, a cell, a dialog's view). */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of TextView {@code id} on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing exactly this text, or the row holding it (a layout's android:onClick entry). */
    public static void clickText(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((TextView) v).getText().toString())) {
                for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
                    if (((View) p).performClick()) {
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no clickable " + label);
    }
}
