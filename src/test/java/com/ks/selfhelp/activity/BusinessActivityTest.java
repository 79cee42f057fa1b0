package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.label;
import static com.ks.selfhelp.Screens.names;
import static com.ks.selfhelp.Screens.pull;
import static com.ks.selfhelp.Screens.rows;
import static com.ks.selfhelp.Screens.select;
import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/** 商户管理: the list, its filter, a business's stores, adding and editing a business. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest extends ServerTest {
    /** J25: the agent's businesses, newest first; pull down refreshes, pull up appends the next page. */
    @Test
    public void listsRefreshesAndLoadsMore() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_merchantmanagement).performClick();
        BusinessActivity list = Screens.follow(dashboard, BusinessActivity.class);
        Screens.await(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("姑苏面馆", "南京好邻居超市", "星河咖啡有限公司"), names(list));
        assertEquals("待审核", text(rows(list).get(1), R.id.tv_status));

        for (int i = 1; i <= 10; i++) addBusinessOnServer("批量商户" + i);
        pull(list, 600);
        ListView lv = list.findViewById(R.id.content_view);
        Screens.await(() -> lv.getAdapter().getCount() == 10); // one page
        assertTrue(names(list).contains("批量商户1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header goes after 500 ms
        lv.setSelection(9); // scrolled to the end
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, -600);
        Screens.await(() -> lv.getAdapter().getCount() == 13);
        assertEquals("星河咖啡有限公司", names(list).get(names(list).size() - 1));
    }

    /** J26: the filter screen's choices (status, type, name) narrow the list. */
    @Test
    public void filterNarrowsTheList() throws Exception {
        BusinessActivity list = openList();
        list.findViewById(R.id.filter).performClick();
        ChooseForBusinessInfoActivity chooser = Screens.follow(list, ChooseForBusinessInfoActivity.class);
        pick(chooser, R.id.order_type_gridview, 1);  // 正常
        pick(chooser, R.id.order_type_gridview2, 1); // 我的商户
        ((EditText) chooser.findViewById(R.id.mercahnt_na_et)).setText("咖啡");
        chooser.findViewById(R.id.confirm_buton).performClick();
        assertTrue(chooser.isFinishing());
        Screens.returnResult(chooser, list);
        Screens.await(() -> names(list).size() == 1);
        assertEquals("星河咖啡有限公司", names(list).get(0));

        // the filter screen opens blank; confirming it blank clears every filter
        list.findViewById(R.id.filter).performClick();
        ChooseForBusinessInfoActivity again = Screens.follow(list, ChooseForBusinessInfoActivity.class);
        again.findViewById(R.id.confirm_buton).performClick();
        Screens.returnResult(again, list);
        Screens.await(() -> names(list).size() == 3);
    }

    /** J16: a business row's 门店列表 opens that business's stores only, and their filter clears. */
    @Test
    public void businessRowOpensItsStores() throws Exception {
        BusinessActivity list = openList();
        row(list, "星河咖啡有限公司").findViewById(R.id.baojian_bn).performClick();
        MerchantListActivity stores = Screens.follow(list, MerchantListActivity.class);
        Screens.await(() -> names(stores).size() == 2);
        assertEquals(Arrays.asList("星河咖啡(玄武湖店)", "星河咖啡(新街口店)"), names(stores));
        assertEquals("星河咖啡有限公司", text(rows(stores).get(0), R.id.business_name_tv));

        // a name filter narrows the business's stores; confirming the blank filter screen clears it
        stores.findViewById(R.id.filter).performClick();
        ChooseForOrderInfoActivity chooser = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        ((EditText) chooser.findViewById(R.id.mercahnt_na_et)).setText("玄武湖");
        chooser.findViewById(R.id.confirm_buton).performClick();
        Screens.returnResult(chooser, stores);
        Screens.await(() -> names(stores).size() == 1);
        assertEquals("星河咖啡(玄武湖店)", names(stores).get(0));
        stores.findViewById(R.id.filter).performClick();
        ChooseForOrderInfoActivity again = Screens.follow(stores, ChooseForOrderInfoActivity.class);
        again.findViewById(R.id.confirm_buton).performClick();
        Screens.returnResult(again, stores);
        Screens.await(() -> names(stores).size() == 2);
    }

    /** J27: a new business with industry, region and a rate channel, then its first store with the bundled logo. */
    @Test
    public void addsABusinessAndItsFirstStore() throws Exception {
        BusinessActivity list = openList();
        list.findViewById(R.id.newbusiness).performClick();
        AddBusinessActivity add = Screens.follow(list, AddBusinessActivity.class);
        Spinner district = add.findViewById(R.id.district);
        Screens.await(() -> district.getAdapter().getCount() > 0);
        Screens.quiet(); // the form asks twice for a city's districts; a late answer would replace the next city's
        select(add, R.id.hangye, 1);   // 零售
        select(add, R.id.provice, 1);  // 江苏省 -> 南京市
        Screens.await(() -> "玄武区".equals(label(district, 0)));
        Screens.quiet();
        select(add, R.id.city, 1);     // 苏州市
        Screens.await(() -> "姑苏区".equals(label(district, 0)));
        GridView card = add.findViewById(R.id.card);
        ToggleButton channelB = card.getAdapter().getView(1, null, card).findViewById(R.id.card1);
        assertEquals("通道B", channelB.getText().toString());
        channelB.performClick();
        fill(add, "jinji", "888888", "888888", "金鸡湖茶社", "钱多", "13700000001");
        ((RadioButton) add.findViewById(R.id.zhifubao_open)).setChecked(true);
        add.findViewById(R.id.ok).performClick();

        Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新增门店成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());
        Screens.returnResult(add, list);
        Screens.await(() -> names(list).size() == 4);
        View row = rows(list).get(0);
        assertEquals("金鸡湖茶社", text(row, R.id.merchant_name_tv));
        assertEquals("正常", text(row, R.id.tv_status));
        String serial = text(row, R.id.merchant_num_tv);

        row.findViewById(R.id.baojian_bn).performClick();
        MerchantListActivity stores = Screens.follow(list, MerchantListActivity.class);
        Screens.await(() -> names(stores).size() == 1);
        assertEquals("金鸡湖茶社", names(stores).get(0));
        // the store's logo is the bundled assets/lg.png, uploaded under the new business's number
        byte[] lg;
        try (InputStream in = add.getAssets().open("lg.png")) {
            lg = in.readAllBytes();
        }
        assertArrayEquals(lg, served(server.base() + "files/business/img/" + serial + "/logo/MD" + Utils.MD5(lg) + ".png"));
    }

    /** J27 refusals: a blank required field stops on the phone; a server refusal shows its message. */
    @Test
    public void addBusinessRefusesMissingFieldsAndShowsServerRefusal() throws Exception {
        BusinessActivity list = openList();
        list.findViewById(R.id.newbusiness).performClick();
        AddBusinessActivity add = Screens.follow(list, AddBusinessActivity.class);
        Spinner district = add.findViewById(R.id.district);
        Screens.await(() -> district.getAdapter().getCount() > 0);
        fill(add, "jinji", "888888", "888888", "", "钱多", "13700000001");
        add.findViewById(R.id.ok).performClick();
        assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());

        fill(add, "jinji", "888888", "999999", "金鸡湖茶社", "钱多", "13700000001");
        add.findViewById(R.id.ok).performClick();
        Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新增商户失败"));
        assertEquals("新增商户失败两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(add.getHintDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    /** J27: when the business is saved but its store step fails (name lookup refused, logo upload dropped), the dialog closes with a message. */
    @Test
    public void addBusinessStoreStepFailureClosesTheDialog() throws Exception {
        BusinessActivity list = openList();
        list.findViewById(R.id.newbusiness).performClick();
        AddBusinessActivity add = Screens.follow(list, AddBusinessActivity.class);
        Screens.quiet(); // the form's options and first districts are in
        server.breakPath(API + "getBusinessByName", 200, "{\"success\":false,\"msg\":\"没有商户\"}");
        server.breakPath("v3/fileUpload", 0, ""); // the form posts to "//checkstand/v3/fileUpload", which the stand-in reads as host and path
        fill(add, "jinji", "888888", "888888", "金鸡湖茶社", "钱多", "13700000001");
        for (int i = 0; i < 2; i++) { // the lookup fails; then, mended, the upload fails
            ShadowToast.reset();
            add.findViewById(R.id.ok).performClick();
            Screens.await(() -> "新增门店失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(add.getHintDialog().isShowing());
            server.mend(API + "getBusinessByName");
        }
    }

    /** J27: a province the form lists with no cities is left out (choosing it stopped the app). */
    @Test
    public void addFormLeavesOutAProvinceWithoutCities() throws Exception {
        BusinessActivity list = openList();
        server.breakPath(API + "addBusiness", 200, formWithEmptyProvince());
        list.findViewById(R.id.newbusiness).performClick();
        AddBusinessActivity add = Screens.follow(list, AddBusinessActivity.class);
        Spinner provinces = add.findViewById(R.id.provice);
        Screens.await(() -> provinces.getAdapter().getCount() > 0);
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) select(add, R.id.provice, i);
        assertEquals(-1, position(provinces, "空省"));
    }

    /** J28: a business row opens the edit form filled from the row; a saved change shows in the list. */
    @Test
    public void editsABusiness() throws Exception {
        BusinessActivity list = openList();
        row(list, "南京好邻居超市").performClick();
        EditBusinessActivity edit = Screens.follow(list, EditBusinessActivity.class);
        assertEquals("编辑商户", ((TextView) edit.findViewById(R.id.title_text)).getText().toString());
        assertEquals("吴刚", ((EditText) edit.findViewById(R.id.contact)).getText().toString());
        Spinner district = edit.findViewById(R.id.district);
        Screens.await(() -> "秦淮区".equals(label(district, district.getSelectedItemPosition())));
        ((EditText) edit.findViewById(R.id.comp_name)).setText("南京好邻居便利店");
        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> "编辑商户成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        Screens.returnResult(edit, list);
        Screens.await(() -> names(list).contains("南京好邻居便利店"));
        assertFalse(names(list).contains("南京好邻居超市"));
    }

    /** J28 failures: a failed first district answer, a province with no cities, a city with no districts, a refused save. */
    @Test
    public void editFormMeetsFailures() throws Exception {
        BusinessActivity list = openList();
        server.breakPath(API + "addBusiness", 200, formWithEmptyProvince());
        server.breakPath(DISTRICTS, 0, "");
        row(list, "南京好邻居超市").performClick();
        EditBusinessActivity edit = Screens.follow(list, EditBusinessActivity.class);
        Screens.quiet();
        server.mend(DISTRICTS);
        Spinner provinces = edit.findViewById(R.id.provice);
        Spinner city = edit.findViewById(R.id.city);
        Spinner district = edit.findViewById(R.id.district);
        select(edit, R.id.provice, position(provinces, "北京市")); // the address can still be chosen
        Screens.await(() -> "东城区".equals(label(district, 0)));
        assertEquals("市辖区", label(city, 0));

        for (int i = 0; i < provinces.getAdapter().getCount(); i++) select(edit, R.id.provice, i);
        assertEquals(-1, position(provinces, "空省"));
        select(edit, R.id.provice, position(provinces, "江苏省"));
        Screens.await(() -> "玄武区".equals(label(district, 0)) && district.getCount() == 2);
        Screens.quiet();

        server.breakPath(DISTRICTS, 200, "{\"success\":true,\"msg\":\"\",\"data\":{\"addressList\":[]}}");
        select(edit, R.id.city, 1); // 苏州市, no districts: 南京's are no longer shown
        Screens.quiet();
        assertEquals(0, district.getCount());

        server.breakPath(API + "editBusiness", 200, "{\"success\":false,\"msg\":\"重名\"}");
        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> "编辑商户失败重名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.getHintDialog().isShowing());
    }

    /** J25 failure: a dropped connection closes the list's loading dialog with a message. */
    @Test
    public void listFailureClosesTheDialog() throws Exception {
        server.breakPath(API + "index", 0, "");
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_shanghu).performClick();
        BusinessActivity list = Screens.follow(dashboard, BusinessActivity.class);
        Screens.await(() -> "获取商户失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.getHintDialog().isShowing());
    }

    /** J28: saving only a new contact keeps the business's province, city and district (秦淮区, not its city's first). */
    @Test
    public void editKeepsTheAddress() throws Exception {
        BusinessActivity list = openList();
        EditBusinessActivity edit = openEdit(list);
        Screens.quiet();
        ((EditText) edit.findViewById(R.id.contact)).setText("王强");
        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> "编辑商户成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.returnResult(edit, list);
        Screens.quiet(); // the list reloads; its rows fill the form
        Thread.sleep(300); // the row's tap debounce
        EditBusinessActivity again = openEdit(list);
        assertEquals("王强", ((EditText) again.findViewById(R.id.contact)).getText().toString());
        assertEquals("江苏省", label(again.findViewById(R.id.provice), ((Spinner) again.findViewById(R.id.provice)).getSelectedItemPosition()));
        assertEquals("南京市", label(again.findViewById(R.id.city), ((Spinner) again.findViewById(R.id.city)).getSelectedItemPosition()));
    }

    // ---- helpers ----

    private static final String API = "indexapi.php/ApiAgent/business/";
    private static final String DISTRICTS = "indexapi.php/ApiAgent/AgentUser/ajaxAddressChild";

    /** The business form's options as the stand-in serves them, plus a province 空省 with an empty city list. */
    private String formWithEmptyProvince() throws Exception {
        JSONObject form = answer(API + "addBusiness");
        form.getJSONObject("data").getJSONObject("proAddressList").put("99", JSON.parseObject("{\"id\":\"99\",\"title\":\"空省\",\"child\":[]}"));
        return form.toJSONString();
    }

    /** The position of the spinner entry showing the label, -1 if none. */
    private static int position(Spinner s, String name) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) if (name.equals(label(s, i))) return i;
        return -1;
    }

    /** Opens the edit form of 南京好邻居超市 from its row and waits until it shows the stored district. */
    private static EditBusinessActivity openEdit(BusinessActivity list) {
        row(list, "南京好邻居超市").performClick();
        EditBusinessActivity edit = Screens.follow(list, EditBusinessActivity.class);
        Spinner district = edit.findViewById(R.id.district);
        Screens.await(() -> "秦淮区".equals(label(district, district.getSelectedItemPosition())));
        return edit;
    }

    private static BusinessActivity openList() throws Exception {
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_shanghu).performClick();
        BusinessActivity list = Screens.follow(dashboard, BusinessActivity.class);
        Screens.await(() -> names(list).size() == 3);
        return list;
    }

    private static View row(Activity a, String name) {
        for (View row : rows(a)) if (name.equals(text(row, R.id.merchant_name_tv))) return row;
        throw new AssertionError("no row " + name);
    }

    private static void pick(Activity a, int grid, int position) {
        GridView g = a.findViewById(grid);
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
    }

    private static void fill(Activity a, String acc, String pwd, String pwd2, String company, String contact, String phone) {
        ((EditText) a.findViewById(R.id.acc)).setText(acc);
        ((EditText) a.findViewById(R.id.pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.pwd2)).setText(pwd2);
        ((EditText) a.findViewById(R.id.comp_name)).setText(company);
        ((EditText) a.findViewById(R.id.contact)).setText(contact);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
    }

    /** Adds a business for the logged-in agent straight on the stand-in (to fill more than one page). */
    private void addBusinessOnServer(String name) throws Exception {
        String[][] form = {{"data[username]", "u" + name.hashCode()}, {"data[password]", "123456"}, {"password", "123456"},
                {"info[company_name]", name}, {"info[contacts]", "张三"}, {"info[mobile]", "13900000099"},
                {"info[industry_id]", "1"}, {"address[]", "32"}, {"address[]", "3201"}, {"address[]", "320102"}};
        StringBuilder body = new StringBuilder();
        for (String[] kv : form)
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(kv[0], "UTF-8")).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "indexapi.php/ApiAgent/business/addBusiness").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("jwtToken", CacheInstance.getInstance().getJwtToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!answer.contains("\"success\":true")) throw new AssertionError(answer);
    }
}
