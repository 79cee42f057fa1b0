/*
 * Checks the cashier screen opened from a store in the store list. The test logs in and taps the
 * store's edit button. It checks that the web view loaded the partner login page with the
 * session's JWT and the store's cashier list as its target. It then passes a base64 PNG to the
 * page's download handler, grants the permission the activity asked for, and expects a success
 * toast and bytes in the media row.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.debug.HttpPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest extends ServerTest {
    @Test
    public void cashierPageOpensForTheStoreAndSavesItsPicture() throws Exception {
        MerchantActivity list = StoreScreens.storeList("880001", "admin", "123456");
        CashierActivity cashier = StoreScreens.tap(list, "100000000000003", R.id.edit_bn, CashierActivity.class);
        String path = "/pages/cashiersManagement/list/index?merchant_num=100000000000003&business_id=502&merchant_name=好邻居超市(珠江路店)";
        WebView page = cashier.findViewById(R.id.webView);
        // The target path contains "?", "&" and Chinese characters, so the expected URL carries it
        // URL-encoded as one query value after the raw token.
        assertEquals(HttpPath.httpPath5() + "ui/shoudanbao-partner/h5/pages/login/union?partnerToken="
                + CacheInstance.getInstance().getJwtToken() + "&path=" + URLEncoder.encode(path, "UTF-8"), shadowOf(page).getLastLoadedUrl());

        // The PNG is fetched from the test server so that real image bytes go into the data URL.
        byte[] png = served(server.base() + "files/seed/ad.png");
        ByteArrayOutputStream picture = StoreScreens.mediaRow(cashier, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // NO_WRAP keeps the base64 on one line so the data URL has no line breaks; user agent and
        // content disposition are passed empty.
        shadowOf(page).getDownloadListener().onDownloadStart("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP),
                "", "", "image/png", png.length);
        // Robolectric shows no permission dialog, so the test grants whatever the activity
        // requested and delivers the result itself before checking the toast.
        String[] asked = shadowOf(cashier).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        cashier.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // A non-empty stream shows that the image bytes were written to the media row set up
        // before the download.
        assertTrue(picture.size() > 0);
    }
}
