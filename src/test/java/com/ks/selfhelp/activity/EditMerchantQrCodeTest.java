/*
 * Tests the QR dialogs that EditMerchantActivity opens. It covers the store QR code, saving that
 * code's picture into MediaStore images, the two remote codes picked from a bottom sheet, and how
 * a permission answer resumes the gallery, the camera or the picture save. qrDialog waits until
 * the latest dialog is showing with the given title and a loaded QR image. tapAfterInterval sleeps
 * one second before each tap so the click interval does not drop it. The stream returned by
 * StoreScreens.mediaRow receives the saved picture, so a non-empty stream shows the save took
 * place.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditMerchantQrCodeTest extends ServerTest {
    /** Waits for the QR dialog with that title and for its picture to load. */
    private static Dialog qrDialog(String title) {
        // Each part is checked because the latest dialog may still be an earlier one, or the new
        // one may lack its title or picture for now.
        Screens.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(R.id.dialogTile);
            return t != null && d.isShowing() && title.contentEquals(t.getText())
                    && ((ImageView) d.findViewById(R.id.ivQrCode)).getDrawable() != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps an entry guarded by the one-second click interval. */
    private static void tapAfterInterval(View entry) throws InterruptedException {
        Thread.sleep(1000);
        entry.performClick();
    }

    @Test
    public void storeQrCodeShowsIsSavedAsPictureAndRemoteCodesShow() throws Exception {
        EditMerchantActivity edit = StoreScreens.edit("100000000000001");
        tapAfterInterval(edit.findViewById(R.id.qrcode));
        Dialog qr = qrDialog("码牌二维码");
        assertEquals("星河咖啡有限公司", ((TextView) qr.findViewById(R.id.tvCompanyName)).getText().toString());

        // Storage is granted and the media stream is prepared before the download tap, so the save
        // proceeds without a permission answer and its bytes land in picture.
        Screens.grantStorage();
        ByteArrayOutputStream picture = StoreScreens.mediaRow(edit, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        qr.findViewById(R.id.btn_download).performClick();
        // Tapping download first shows an explanation dialog. Its ok button starts the save, which
        // raises the toast and sets the result dialog's state text.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("需要存储权限保存收款二维码", ((TextView) consent.findViewById(R.id.t)).getText().toString());
        consent.findViewById(R.id.ok).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("图片已保存，可用于打印张贴！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.state)).getText().toString());
        assertTrue(picture.size() > 0);

        tapAfterInterval(edit.findViewById(R.id.remote_qrcode));
        // After the second remote_qrcode tap, the test taps the same sheet object, so it relies on
        // the activity reusing one BottomSheetDialog.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnA).performClick();
        assertEquals("星河咖啡(新街口店)", ((TextView) qrDialog("远程收款码").findViewById(R.id.tvCompanyName)).getText().toString());
        tapAfterInterval(edit.findViewById(R.id.remote_qrcode));
        sheet.findViewById(R.id.btnB).performClick();
        assertEquals("星河咖啡(新街口店)", ((TextView) qrDialog("企业微信远程二维码").findViewById(R.id.tvCompanyName)).getText().toString());
    }

    // J18, J20: a granted permission resumes what asked for it (the gallery, the camera, saving the QR
    // picture); a refusal starts nothing.
    @Test
    public void permissionAnswerResumesWhatAskedForIt() throws Exception {
        EditMerchantActivity edit = StoreScreens.edit("100000000000001");
        // A refused answer leaves no started activity. A granted answer for the album starts
        // ACTION_GET_CONTENT, and one for the camera starts ACTION_IMAGE_CAPTURE.
        Screens.choosePicture(edit, R.id.logo, R.id.tv_select_pictrue_album);
        Screens.answerPermissions(edit, false);
        assertNull(shadowOf(edit).getNextStartedActivity());
        Screens.choosePicture(edit, R.id.logo, R.id.tv_select_pictrue_album);
        Screens.answerPermissions(edit, true);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(edit).getNextStartedActivity().getAction());
        Screens.choosePicture(edit, R.id.logo, R.id.tv_select_pictrue_camera);
        Screens.answerPermissions(edit, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(edit).getNextStartedActivity().getAction());

        // Storage is denied here, unlike in the first test, so the picture save has to wait for
        // the permission answer.
        shadowOf(edit.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAfterInterval(edit.findViewById(R.id.qrcode));
        Dialog qr = qrDialog("码牌二维码");
        ByteArrayOutputStream picture = StoreScreens.mediaRow(edit, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        qr.findViewById(R.id.btn_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.answerPermissions(edit, true);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.size() > 0);
        // The gallery and camera intents were already taken above, so a null here shows the
        // granted answer resumed only the save.
        assertNull(shadowOf(edit).getNextStartedActivity());
        Dialog saved = ShadowDialog.getLatestDialog();
        Screens.await(() -> !saved.isShowing()); // the result closes itself after a second
    }
}
