package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.names;
import static com.ks.selfhelp.Screens.pickCell;
import static com.ks.selfhelp.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.duoyi.provider.qrscan.activity.MipcaActivityCapture;
import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.tool.WKCameraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** The store screens (MerchantActivity and the screens it opens) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest extends ServerTest {
    private static final String INDUSTRIES = "platformapi/business/merchant/industry-list";
    private static final String DETAILS = "platformapi/business/merchant/item";
    private static final String STORES = "indexapi.php/ApiAgent/business/merchant";

    // J14: the agent's stores, newest first, 10 a page; pulling up loads page 2, pulling down page 1 again.
    @Test
    public void listRefreshAndLoadMore() throws Exception {
        MerchantActivity stores = openStores();
        assertEquals("姑苏面馆(观前街店)", names(stores).get(0));

        ListView list = stores.findViewById(R.id.content_view);
        list.setSelection(9);
        pull(stores, -600);
        Screens.await(() -> names(stores).size() == 11);
        assertEquals("好邻居超市(溧水店)", names(stores).get(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer closes

        list.setSelection(0);
        pull(stores, 600);
        Screens.await(() -> names(stores).size() == 10);
        assertEquals("姑苏面馆(观前街店)", names(stores).get(0));
    }

    // J14: a load more that fails asks for that page again the next time.
    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        MerchantActivity stores = openStores();
        server.breakPath(STORES, 0, null);
        ((ListView) stores.findViewById(R.id.content_view)).setSelection(9);
        pull(stores, -600);
        Screens.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer closes
        server.mend(STORES);
        pull(stores, -600);
        Screens.await(() -> names(stores).size() == 11);
    }

    // J15: the filter screen's choices come back as its result and narrow the list.
    @Test
    public void filterNarrowsTheList() throws Exception {
        MerchantActivity stores = openStores();

        stores.findViewById(R.id.filter).performClick();
        ChooseForOrderInfoActivity choose = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        pickCell(choose, R.id.order_type_gridview, "正常");
        pickCell(choose, R.id.order_type_gridview2, "我的商户");
        pickCell(choose, R.id.order_type_gridview3, "已报件");
        giveBack(stores, choose);
        Screens.await(() -> names(stores).size() == 2);
        assertEquals(List.of("好邻居超市(珠江路店)", "星河咖啡(新街口店)"), names(stores));

        stores.findViewById(R.id.filter).performClick();
        choose = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        pickCell(choose, R.id.order_type_gridview2, "合作伙伴商户");
        giveBack(stores, choose);
        Screens.await(() -> names(stores).size() == 1);
        assertEquals(List.of("姑苏面馆(观前街店)"), names(stores));

        stores.findViewById(R.id.filter).performClick();
        choose = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        ((EditText) choose.findViewById(R.id.mercahnt_num_et)).setText("100000000000002");
        ((EditText) choose.findViewById(R.id.mercahnt_na_et)).setText("玄武湖");
        giveBack(stores, choose);
        Screens.await(() -> names(stores).equals(List.of("星河咖啡(玄武湖店)")));

        stores.findViewById(R.id.filter).performClick();
        choose = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        pickCell(choose, R.id.order_type_gridview, "正常");
        ((EditText) choose.findViewById(R.id.mercahnt_na_et)).setText("玄武湖"); // that store is disabled
        giveBack(stores, choose);
        Screens.await(() -> names(stores).isEmpty());
        assertEquals(View.VISIBLE, stores.findViewById(R.id.ll_blank).getVisibility());
    }

    // A filter chosen after loading more shows the filtered list from its first page, not appended.
    @Test
    public void filterAfterLoadMoreStartsFromTheFirstPage() throws Exception {
        MerchantActivity stores = openStores();
        ((ListView) stores.findViewById(R.id.content_view)).setSelection(9);
        pull(stores, -600);
        Screens.await(() -> names(stores).size() == 11);

        stores.findViewById(R.id.filter).performClick();
        ChooseForOrderInfoActivity choose = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        pickCell(choose, R.id.order_type_gridview2, "合作伙伴商户");
        giveBack(stores, choose);
        Screens.await(() -> names(stores).equals(List.of("姑苏面馆(观前街店)")));
    }

    // J10: the dashboard's scan entry opens the scanner; the scanned store number opens that store alone.
    @Test
    public void scannedStoreNumberOpensThatStore() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_scan).performClick();
        MipcaActivityCapture scanner = Screens.follow(dashboard, MipcaActivityCapture.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("扫码获取门店信息 ", ((TextView) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("100000000000003");
        form.getChildAt(2).performClick();

        MerchantActivity stores = Screens.follow(scanner, MerchantActivity.class);
        Screens.await(() -> names(stores).size() == 1);
        assertEquals("好邻居超市(珠江路店)", names(stores).get(0));
    }

    // J17: a business's store list adds a store with an industry and an album logo; the store list then shows it.
    @Test
    public void addStoreWithLogo() throws Exception {
        AddMerchantActivity add = openAddStore();
        ((EditText) add.findViewById(R.id.name)).setText("星河咖啡(河西店)");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000099");
        Spinner industry = add.findViewById(R.id.hangye);
        Screens.await(() -> industry.getCount() == 3);
        industry.setSelection(2);

        pickFromAlbum(add, png());
        ProgressBar progress = add.findViewById(R.id.pro);
        Screens.await(() -> progress.getProgress() == 100);

        add.findViewById(R.id.ok).performClick();
        Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新增门店成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());

        MerchantActivity stores = openStores();
        assertEquals("星河咖啡(河西店)", names(stores).get(0));
    }

    // J17: name, phone and an uploaded logo are required, each refused with its own toast and nothing
    // created; a logo whose upload failed counts as none.
    @Test
    public void addStoreRefusesMissingFields() throws Exception {
        AddMerchantActivity add = openAddStore();
        add.findViewById(R.id.ok).performClick();
        assertEquals("门店名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("星河咖啡(河西店)");
        add.findViewById(R.id.ok).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone)).setText("13900000099");
        add.findViewById(R.id.ok).performClick();
        assertEquals("门店logo为空或未上传", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(add, new byte[0]); // the server refuses an empty file, four tries in all
        Screens.await(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.ok).performClick();
        assertEquals("门店logo为空或未上传", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    // J18: a store row opens its edit screen; a new name and a camera logo are saved, and the list shows the name.
    @Test
    public void editStoreNameAndLogo() throws Exception {
        MerchantActivity stores = openStores();
        row(stores, "星河咖啡(新街口店)").findViewById(R.id.ll_bac).performClick();
        EditMerchantActivity edit = Screens.follow(stores, EditMerchantActivity.class);
        EditText name = edit.findViewById(R.id.name);
        Spinner industry = edit.findViewById(R.id.hangye);
        Screens.await(() -> name.getText().toString().equals("星河咖啡(新街口店)") && industry.getCount() == 3);
        assertEquals("13900000011", ((EditText) edit.findViewById(R.id.phone)).getText().toString());
        name.setText("星河咖啡(新街口旗舰店)");

        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.choosePicture(edit, R.id.logo, R.id.tv_select_pictrue_camera);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ProgressBar progress = edit.findViewById(R.id.pro);
        Screens.await(() -> progress.getProgress() == 100);

        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> ShadowToast.showedToast("编辑门店成功")); // the channel save toasts too, in either order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        Screens.returnResult(edit, stores);
        Screens.await(() -> names(stores).contains("星河咖啡(新街口旗舰店)"));
        assertFalse(names(stores).contains("星河咖啡(新街口店)"));
    }

    // J18, J19: the edit screen shows and saves the store's own industry (零售), whether its details or the
    // industry list answers first.
    @Test
    public void editStoreKeepsItsIndustryWhicheverAnswerComesFirst() throws Exception {
        MerchantActivity stores = StoreScreens.storeList("880001", "admin", "123456");
        server.hold(INDUSTRIES);
        EditMerchantActivity edit = StoreScreens.tap(stores, "100000000000003", R.id.ll_bac, EditMerchantActivity.class);
        EditText name = edit.findViewById(R.id.name);
        Screens.await(() -> name.length() > 0);
        server.release(INDUSTRIES);
        Spinner industry = edit.findViewById(R.id.hangye);
        Screens.await(() -> industry.getCount() == 3);
        assertEquals("零售", Screens.label(industry, industry.getSelectedItemPosition()));
        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> ShadowToast.showedToast("编辑门店成功"));

        Thread.sleep(300); // the row's tap debounce
        server.hold(DETAILS);
        EditMerchantActivity again = StoreScreens.tap(stores, "100000000000003", R.id.ll_bac, EditMerchantActivity.class);
        Spinner saved = again.findViewById(R.id.hangye);
        Screens.await(() -> saved.getCount() == 3);
        server.release(DETAILS);
        EditText shown = again.findViewById(R.id.name);
        Screens.await(() -> shown.length() > 0);
        assertEquals("零售", Screens.label(saved, saved.getSelectedItemPosition()));
    }

    // J17: the camera writes its photo where the app asked and answers with no intent; the photo is uploaded.
    @Test
    public void addStoreUploadsACameraPhoto() throws Exception {
        AddMerchantActivity add = openAddStore();
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.choosePicture(add, R.id.logo, R.id.tv_select_pictrue_camera);
        Intent camera = shadowOf(add).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(add.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        ProgressBar progress = add.findViewById(R.id.pro);
        Screens.await(() -> progress.getProgress() == 100);
    }

    // J17: a granted permission resumes what asked for it with no toast; a refusal toasts for its own request.
    @Test
    public void addStorePermissionAnswers() throws Exception {
        AddMerchantActivity add = openAddStore();
        int toasts = ShadowToast.shownToastCount();
        Screens.choosePicture(add, R.id.logo, R.id.tv_select_pictrue_album);
        Screens.answerPermissions(add, true);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(add).getNextStartedActivity().getAction());
        assertEquals(toasts, ShadowToast.shownToastCount());

        Screens.choosePicture(add, R.id.logo, R.id.tv_select_pictrue_camera);
        Screens.answerPermissions(add, false);
        assertEquals("  未获得相机权限", ShadowToast.getTextOfLatestToast());
        Screens.choosePicture(add, R.id.logo, R.id.tv_select_pictrue_camera);
        Screens.answerPermissions(add, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(add).getNextStartedActivity().getAction());

        shadowOf(add.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.choosePicture(add, R.id.logo, R.id.tv_select_pictrue_album);
        Screens.answerPermissions(add, false);
        assertEquals("  未获得读取相册权限", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    // J14, J16: a store list that fails closes its wait dialog; a network failure or HTTP error says so.
    @Test
    public void failedStoreListClosesItsDialog() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        Screens.quiet();
        server.breakPath(STORES, 0, null);
        dashboard.findViewById(R.id.ll_storemanagement).performClick();
        MerchantActivity stores = Screens.follow(dashboard, MerchantActivity.class);
        Screens.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stores.getHintDialog().isShowing());

        server.mend(STORES);
        ShadowToast.reset();
        server.breakPath(STORES, 200, "{\"success\":false,\"msg\":\"系统繁忙\"}");
        MerchantListActivity list = businessStores(dashboard);
        Screens.await(() -> !list.getHintDialog().isShowing());
        server.breakPath(STORES, 500, "{}");
        list.findViewById(R.id.filter).performClick();
        giveBack(list, Screens.follow(list, ChooseForOrderInfoActivity.class));
        Screens.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.getHintDialog().isShowing());
    }

    // J17, J18: a store save that fails (network, server error) closes the wait dialog and says so.
    @Test
    public void failedStoreSaveClosesItsDialogAndSaysSo() throws Exception {
        AddMerchantActivity add = openAddStore();
        ((EditText) add.findViewById(R.id.name)).setText("星河咖啡(河西店)");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000099");
        pickFromAlbum(add, png());
        ProgressBar progress = add.findViewById(R.id.pro);
        Screens.await(() -> progress.getProgress() == 100);
        server.breakPath("platformapi/business/merchant/add", 0, null);
        add.findViewById(R.id.ok).performClick();
        Screens.await(() -> "新增门店失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.getHintDialog().isShowing());

        EditMerchantActivity edit = StoreScreens.edit("100000000000003");
        Screens.await(() -> ((EditText) edit.findViewById(R.id.name)).length() > 0);
        Screens.quiet();
        server.breakPath("platformapi/business/merchant/edit", 500, "{}");
        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> ShadowToast.showedToast("编辑门店失败"));
        assertFalse(edit.getHintDialog().isShowing());
    }

    // The camera helper asks for a plain capture and a crop that may write its output; a cancelled
    // photo or gallery pick starts nothing.
    @Test
    public void cameraHelperGrantsWritingAndLetsACancelGo() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WKCameraUtil wk = new WKCameraUtil(screen);
        wk.chooseFromCamera(screen);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertNull(camera.getData());
        wk.onActivityResult(screen, WKCameraUtil.CAMERA_CODE, Activity.RESULT_CANCELED, null, null);
        wk.onActivityResult(screen, 2, Activity.RESULT_CANCELED, null, null); // the gallery
        assertNull(shadowOf(screen).getNextStartedActivity());
        wk.onActivityResult(screen, WKCameraUtil.CAMERA_CODE, Activity.RESULT_OK, null, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    /** The business list's row of 星河咖啡有限公司 opens its store list, whose add button opens the add screen. */
    private static AddMerchantActivity openAddStore() throws Exception {
        MerchantListActivity list = businessStores(Screens.login("880001", "admin", "123456"));
        list.findViewById(R.id.newbusiness).performClick();
        return Screens.follow(list, AddMerchantActivity.class);
    }

    /** The dashboard's business list, whose row of 星河咖啡有限公司 opens its store list. */
    private static MerchantListActivity businessStores(SettlementActivity dashboard) {
        dashboard.findViewById(R.id.ll_merchantmanagement).performClick();
        BusinessActivity businesses = Screens.follow(dashboard, BusinessActivity.class);
        Screens.await(() -> names(businesses).contains("星河咖啡有限公司"));
        row(businesses, "星河咖啡有限公司").findViewById(R.id.baojian_bn).performClick();
        return Screens.follow(businesses, MerchantListActivity.class);
    }

    /** Taps the logo, picks the album (after its explanation) and answers with a picture of these bytes. */
    private static void pickFromAlbum(Activity add, byte[] picture) {
        Screens.grantStorage();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        Screens.pickFromAlbum(add, R.id.logo, picked);
    }

    /** The list row whose name reads {@code name}, scrolled onto the screen. */
    private static View row(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.content_view);
        int at = names(screen).indexOf(name);
        assertTrue("no row " + name, at >= 0);
        list.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** A small PNG, the picture the gallery hands back. */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Logs in as the seeded agent and opens the store list from the dashboard once it has loaded. */
    private static MerchantActivity openStores() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_storemanagement).performClick();
        MerchantActivity stores = Screens.follow(dashboard, MerchantActivity.class);
        Screens.await(() -> names(stores).size() == 10);
        return stores;
    }

    /** Confirms the filter screen and hands its result to the list, as the system would. */
    private static void giveBack(Activity stores, ChooseForOrderInfoActivity choose) {
        choose.findViewById(R.id.confirm_buton).performClick();
        assertTrue(choose.isFinishing());
        Screens.returnResult(choose, stores);
    }
}
