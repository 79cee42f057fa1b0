/*
 * Tests QuickLoanActivity, the WebView screen opened by buttons on a store row. It covers the URL
 * the screen loads with the store's query and the session token, saving a long-pressed page image
 * and a page download into MediaStore, and answering the page's file input from the album or
 * camera. ShadowFileChooserParams supplies FileChooserParams.parseResult so a picker's result
 * becomes URIs under Robolectric. askForFile calls the page's WebChromeClient the way a file input
 * would. Saved bytes are compared with served(...) for the same URL.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.debug.HttpPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuickLoanActivityTest.ShadowFileChooserParams.class)
public class QuickLoanActivityTest extends ServerTest {
    /** Robolectric has no WebView engine to read a picker's answer; this reads it the documented way. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * Logs in afresh on every call, then taps the given button on that store's row.
     */
    private static QuickLoanActivity report(String merchantNum, int button) throws Exception {
        return StoreScreens.tap(StoreScreens.storeList("880001", "admin", "123456"), merchantNum, button, QuickLoanActivity.class);
    }

    @Test
    public void reportPagesOpenForTheStoreWithTheToken() throws Exception {
        MerchantActivity list = StoreScreens.storeList("880001", "admin", "123456");
        // The token cached at login must be non-empty, because both expected URLs end with
        // jwtToken= followed by it.
        String token = CacheInstance.getInstance().getJwtToken();
        assertTrue(token != null && !token.isEmpty());
        // The query carries the store's seeded values in the order the screen writes them. The
        // mini-program button loads the same query with a page parameter added.
        String store = "merchant_num=100000000000003&rate_set_id=8&agent_serial_no=880001&merchant_serial_no=660002&type=5&jwtToken=" + token;
        QuickLoanActivity report = StoreScreens.tap(list, "100000000000003", R.id.baojian_bn, QuickLoanActivity.class);
        assertEquals(HttpPath.httpPath5() + "ui/web/transit?" + store,
                shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
        QuickLoanActivity miniProgram = StoreScreens.tap(list, "100000000000003", R.id.xcx_bn, QuickLoanActivity.class);
        assertEquals(HttpPath.httpPath5() + "ui/web/transit?" + store + "&page=/ui/web/payment/alipay/apply/mp",
                shadowOf((WebView) miniProgram.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void pageImageAndDownloadAreSavedFromTheServer() throws Exception {
        QuickLoanActivity report = report("100000000000001", R.id.baojian_bn);
        Screens.grantStorage();
        WebView page = report.findViewById(R.id.webView);
        // Both files come from the test server, so the bytes written to the media rows can be
        // checked against served().
        String image = server.base() + "files/seed/logo.png";

        // The image and download streams are set up before the saves so their contents can be
        // compared afterwards.
        ByteArrayOutputStream picture = StoreScreens.mediaRow(report, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream download = StoreScreens.mediaRow(report, MediaStore.Downloads.EXTERNAL_CONTENT_URI, 2);
        // The hit test makes the long press land on an image at that URL. Item 0 of the menu that
        // follows starts the save.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        shadowOf(page).getOnLongClickListener().onLongClick(page); // a WebView passes a long press on to this listener
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("需要存储相册权限，用以保存照片。", ((TextView) consent.findViewById(R.id.t)).getText().toString());
        consent.findViewById(R.id.ok).performClick();
        // The success toast is 图片保存成功 followed by the image URL.
        Screens.await(() -> ("图片保存成功" + image).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served(image), picture.toByteArray());

        String file = server.base() + "files/seed/ad.png";
        // The file name in the toast, Download/ad.png, matches the end of the download URL.
        shadowOf(page).getDownloadListener().onDownloadStart(file, "", "", "image/png", 0);
        consent = ShadowDialog.getLatestDialog();
        assertEquals("需要存储权限，用以保存文件。", ((TextView) consent.findViewById(R.id.t)).getText().toString());
        consent.findViewById(R.id.ok).performClick();
        Screens.await(() -> "文件已保存:Download/ad.png".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served(file), download.toByteArray());
    }

    @Test
    public void fileChosenForThePageReachesIt() throws Exception {
        QuickLoanActivity report = report("100000000000001", R.id.baojian_bn);
        Screens.grantStorage();
        WebView page = report.findViewById(R.id.webView);
        // The one-slot array gives the lambda somewhere to store the URIs the page receives.
        Uri[][] answer = new Uri[1][];
        askForFile(page, uris -> answer[0] = uris).findViewById(R.id.tv_select_pictrue_album).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("需要读取相册权限，用以上传证件等照片。", ((TextView) consent.findViewById(R.id.t)).getText().toString());
        consent.findViewById(R.id.ok).performClick();
        // After consent, the album choice starts a gallery request for a result. Answering that
        // request with a content URI must reach the callback as a one-element array through the
        // shadowed parseResult.
        Intent gallery = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/42");
        shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, answer[0]);
    }

    @Test
    public void fileInputIsAnsweredWhenItsPermissionPromptIsCancelled() throws Exception {
        QuickLoanActivity report = report("100000000000001", R.id.baojian_bn);
        WebView page = report.findViewById(R.id.webView);
        // the album's, then the camera's permission prompt is cancelled: the page hears "nothing chosen"
        for (int button : new int[]{R.id.tv_select_pictrue_album, R.id.tv_select_pictrue_camera}) {
            // A fresh list each round lets the assertions count only that round's answers: exactly
            // one call, carrying null.
            List<Uri[]> answers = new ArrayList<>();
            askForFile(page, answers::add).findViewById(button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
            assertEquals(1, answers.size());
            assertNull(answers.get(0));
        }
    }

    /** The page's file input asks for an image as the WebView would; returns the screen's album-or-camera choice. */
    private static AlertDialog askForFile(WebView page, ValueCallback<Uri[]> callback) {
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // A true return means the client has taken the callback and will answer it.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, params));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pageImageIsSavedOnceStorageIsGrantedAtThePrompt() throws Exception {
        // Storage is not granted beforehand, so tapping ok raises a real permission request.
        QuickLoanActivity report = report("100000000000001", R.id.baojian_bn);
        WebView page = report.findViewById(R.id.webView);
        String image = server.base() + "files/seed/logo.png";
        ByteArrayOutputStream picture = StoreScreens.mediaRow(report, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // The permissions that were asked for are granted on the application. They are then
        // reported back as granted under request code 1, as the system prompt would.
        String[] asked = shadowOf(report).getLastRequestedPermission().requestedPermissions;
        shadowOf(report).clearNextStartedActivities(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        report.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(report).getNextStartedActivity()); // no file chooser in place of the save
        Screens.await(() -> ("图片保存成功" + image).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served(image), picture.toByteArray());
    }
}
