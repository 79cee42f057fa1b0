/*
 * Drives the ad form against the test server: creating an ad with a gallery picture, a slow upload
 * landing on the picture it belongs to, editing a rejected ad, and refusals that keep the form
 * open. openForm taps a list control and records the intent it started; saveAndReturn taps save,
 * checks the toast and result code, then hands the result back to the list with that intent, after
 * which the list reloads and its rows are asserted. The two must run in that order on the same
 * list.
 */
package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.pickDate;
import static com.ks.selfhelp.Screens.row;
import static com.ks.selfhelp.Screens.text;
import static com.ks.selfhelp.activity.AdActivityTest.openAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J33: add an ad with its picture, edit one, and the refusals of the form. */
@RunWith(RobolectricTestRunner.class)
public class AddAdActivityTest extends ServerTest {
    /**
     * Set by each openForm and read by saveAndReturn; a later openForm replaces it, so a save
     * always answers the form opened last.
     */
    private Intent formIntent;

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Fills every required text field and both dates. */
    private static void fillTexts(Activity a, String title) {
        // Sets every required field but the picture, which is why a save after this alone is
        // refused with 广告图片不能为空.
        type(a, R.id.adt, title);
        type(a, R.id.adde, "全场八折");
        type(a, R.id.lk, "https://shop.example/spring");
        type(a, R.id.kl, "春季");
        // The month is taken as written: 2030, 1, 5 later shows as 2030-01-05 in the created row's
        // validity text.
        pickDate(a, R.id.dts, 2030, 1, 5);
        pickDate(a, R.id.dte, 2030, 2, 5);
    }

    /** Answers the ad picture's gallery with a small red PNG and waits for the upload. */
    private static void pickPicture(AddAdActivity form) throws Exception {
        Screens.uploadFromAlbum(form, R.id.zzlg, picture(form), R.id.prozz);
    }

    /** A small red PNG in the form's cache. */
    private static Uri picture(AddAdActivity form) throws Exception {
        File picked = new File(form.getCacheDir(), "picked.png");
        // 40 by 20 pixels filled red; the PNG quality argument is ignored because PNG is lossless.
        // Every call writes the same picked.png, replacing the earlier one.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picked);
    }

    /** Taps v on the list and opens the form it starts. */
    private AddAdActivity openForm(AdActivity ads, View v) {
        v.performClick();
        // peek leaves the intent queued, so Screens.follow below can still take it.
        formIntent = shadowOf(ads).peekNextStartedActivity();
        return Screens.follow(ads, AddAdActivity.class);
    }

    /** Taps save, waits for the toast and hands the form's answer back to the list. */
    private void saveAndReturn(AdActivity ads, AddAdActivity form, String toast) {
        // Clearing first makes the await wait for this save's toast, not one left from earlier.
        ShadowToast.reset();
        form.findViewById(R.id.ok).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // 1002 is the result code the form finishes with after a save; the list is given exactly
        // this code next.
        assertEquals(1002, shadowOf(form).getResultCode());
        // Robolectric does not pass a finished screen's result back by itself; this delivers it
        // with the intent recorded in openForm, so the list matches it to its request and reloads.
        shadowOf(ads).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void anAdWithItsPictureIsCreatedAndListed() throws Exception {
        // Storage is granted before the album is opened for the picture.
        Screens.grantStorage();
        AdActivity ads = openAds(2);
        AddAdActivity form = openForm(ads, ads.findViewById(R.id.add_ad));
        fillTexts(form, "春季上新");
        ((RadioButton) form.findViewById(R.id.wx)).setChecked(true);
        pickPicture(form);

        saveAndReturn(ads, form, "新增广告成功");
        // The list reloads after the result, so this waits until row 0 is the new ad.
        Screens.await(() -> "春季上新".equals(text(row(ads, 0), R.id.merchant_name_tv)));
        View created = row(ads, 0);
        assertEquals("有效期 2030-01-05至2030-02-05", text(created, R.id.time));
        assertEquals("未审核", text(created, R.id.st2));

        // the new ad opens with the uploaded picture, served back by the stand-in
        AddAdActivity edit = openForm(ads, created.findViewById(R.id.edit_bn));
        assertTrue(((RadioButton) edit.findViewById(R.id.wx)).isChecked());
        ImageView picture = edit.findViewById(R.id.zzlg);
        Screens.await(() -> picture.getDrawable() != null);
    }

    // the ad picture's upload answers after the second picture was tapped: it still fills the ad picture
    @Test
    public void aLateUploadFillsThePictureItWasStartedFor() throws Exception {
        Screens.grantStorage();
        AdActivity ads = openAds(2);
        AddAdActivity form = openForm(ads, ads.findViewById(R.id.add_ad));
        // From here until release the upload's answer is held back, so the tap on sfza comes while
        // the zzlg upload is still pending.
        server.hold("checkstand/v3/fileUpload");
        Screens.pickFromAlbum(form, R.id.zzlg, picture(form));
        form.findViewById(R.id.sfza).performClick();
        server.release("checkstand/v3/fileUpload");
        // Lets the released answer and anything it started finish before the checks.
        Screens.quiet();
        // The late answer went to zzlg's bar (100) and left proa, the second picture's bar, at 0;
        // sfza gets no image.
        assertEquals(100, ((ProgressBar) form.findViewById(R.id.prozz)).getProgress());
        assertEquals(0, ((ProgressBar) form.findViewById(R.id.proa)).getProgress());
        ImageView picture = form.findViewById(R.id.zzlg);
        Screens.await(() -> picture.getDrawable() != null);
        assertNull(((ImageView) form.findViewById(R.id.sfza)).getDrawable());
    }

    @Test
    public void editingARejectedAdChangesItAndSendsItBackToReview() throws Exception {
        AdActivity ads = openAds(2);
        // Row 0 is the rejected ad, so the form shows the rejection reason in llerr.
        AddAdActivity form = openForm(ads, row(ads, 0).findViewById(R.id.ll_bac));
        assertEquals("会员日", ((TextView) form.findViewById(R.id.adt)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.llerr).getVisibility());
        assertEquals("图片不清晰", ((TextView) form.findViewById(R.id.err)).getText().toString());

        type(form, R.id.adt, "会员日加倍");
        saveAndReturn(ads, form, "编辑广告成功");
        Screens.await(() -> "会员日加倍".equals(text(row(ads, 0), R.id.merchant_name_tv)));
        // Editing keeps the ad's number 2 and sends it back to 未审核; the count stays 2, so no new
        // row was added.
        assertEquals("2", text(row(ads, 0), R.id.merchant_num_tv));
        assertEquals("未审核", text(row(ads, 0), R.id.st2));
        assertEquals(2, ((ListView) ads.findViewById(R.id.content_view)).getAdapter().getCount());
    }

    @Test
    public void missingFieldsAndServerRefusalsKeepTheFormOpen() throws Exception {
        AdActivity ads = openAds(2);
        AddAdActivity add = openForm(ads, ads.findViewById(R.id.add_ad));
        // With every field blank, the first refusal named is the title's.
        add.findViewById(R.id.ok).performClick();
        assertEquals("广告标题不能为空", ShadowToast.getTextOfLatestToast());
        fillTexts(add, "春季上新");
        add.findViewById(R.id.ok).performClick();
        assertEquals("广告图片不能为空", ShadowToast.getTextOfLatestToast());
        // Both refusals are shown during the click itself, so the toast is read without waiting,
        // and the form stays open.
        assertFalse(add.isFinishing());

        // the server refuses an unknown store number; its reason follows the code's prefix
        AddAdActivity edit = openForm(ads, row(ads, 0).findViewById(R.id.ll_bac));
        // 999999 is a store number the server does not know; the form still sends it.
        type(edit, R.id.shno, "999999");
        edit.findViewById(R.id.ok).performClick();
        // No reset comes before this, but none of the earlier toasts start with 编辑广告失败, so the
        // wait still holds until this save's answer.
        Screens.await(() -> ShadowToast.getTextOfLatestToast().startsWith("编辑广告失败"));
        assertEquals("编辑广告失败商户号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
