package com.ks.selfhelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ks.selfhelp.activity.LoginActivity;
import com.ks.selfhelp.activity.SettlementActivity;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.refresh.PullToRefreshLayout;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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
        long end = System.currentTimeMillis() + 30000;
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

    /** Waits until the app has no request in flight and has handled every answer, as a user waits for a form to stop changing. */
    public static void quiet() throws ReflectiveOperationException {
        Field client = OkHttpHelper.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpHelper.getInstance(RuntimeEnvironment.getApplication()))).getDispatcher();
        await(() -> {
            if (calls.getRunningCallCount() + calls.getQueuedCallCount() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle(); // the last answers may start new requests
            return calls.getRunningCallCount() + calls.getQueuedCallCount() == 0;
        });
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

    /** A finger drag of dy pixels over the pull-to-refresh list (down > 0 refreshes, up < 0 loads more). */
    public static void pull(Activity a, int dy) {
        shadowOf(Looper.getMainLooper()).idle(); // lay the list out first
        PullToRefreshLayout layout = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 4f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Taps the grid cell (text_order_type) that shows the label, as a filter screen's grids draw it. */
    public static void pickCell(Activity a, int grid, String label) {
        GridView g = a.findViewById(grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View cell = g.getAdapter().getView(i, null, g);
            if (label.equals(text(cell, R.id.text_order_type))) {
                g.performItemClick(cell, i, g.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    /** Selects a spinner entry and lets its listener run. */
    public static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a spinner's entry shows (the entry itself or its R.id.tv), null past the end. */
    public static String label(Spinner s, int position) {
        if (position < 0 || position >= s.getAdapter().getCount()) return null;
        View v = s.getAdapter().getView(position, null, s);
        return v instanceof TextView ? ((TextView) v).getText().toString() : text(v, R.id.tv);
    }

    /** Taps a date field and sets its date picker (month from 1). */
    public static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button answer goes through the looper
    }

    /** Taps the picture view, picks an entry of its chooser (相册, 拍照) and accepts the explanation that follows. */
    public static void choosePicture(Activity form, int image, int entry) {
        form.findViewById(image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(entry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /** Taps the picture view, picks 相册, accepts the explanation and answers the gallery with this picture. */
    public static void pickFromAlbum(Activity form, int image, Uri picture) {
        choosePicture(form, image, R.id.tv_select_pictrue_album);
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** {@link #pickFromAlbum}, then waits for the upload: the progress bar reads 100 only once the server answered SUCCESS. */
    public static void uploadFromAlbum(Activity form, int image, Uri picture, int progress) {
        pickFromAlbum(form, image, picture);
        ProgressBar bar = form.findViewById(progress);
        await(() -> bar.getProgress() == 100);
    }

    /** Hands the result of the finished screen {@code from} to {@code to}, the screen that started it, as the system would. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Answers the screen's last permission request as the user would: all granted, or all refused. */
    public static void answerPermissions(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).getNextStartedActivity(); // the system's permission prompt, answered here
        if (grant) shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Grants the app read and write access to storage, as a user would at the prompt. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
