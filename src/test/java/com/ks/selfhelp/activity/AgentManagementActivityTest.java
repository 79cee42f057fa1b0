/*
 * Exercises the partner screens from the dashboard: the agent list and its filter screen, the add
 * button shown only to admin, adding an agent with channel rates, a split channel and two uploaded
 * photos, editing an agent's audit status and expiry, and how the list and form handle failed or
 * altered server answers. Each test logs in through openList, waits for the expected row count,
 * then drives the next screen. Filter choices and saved forms are handed back to the list with
 * Screens.returnResult before the reload is awaited. openAgent and toggle throw an AssertionError
 * when the named row or channel is missing.
 */
package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.label;
import static com.ks.selfhelp.Screens.names;
import static com.ks.selfhelp.Screens.pickCell;
import static com.ks.selfhelp.Screens.pickDate;
import static com.ks.selfhelp.Screens.rows;
import static com.ks.selfhelp.Screens.select;
import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.json.AddAgentinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;

/** 合作伙伴: the list, its filter and the add button's rule, adding and editing an agent. */
@RunWith(RobolectricTestRunner.class)
public class AgentManagementActivityTest extends ServerTest {
    /** J29: admin sees the agents below it and the add button; the filter narrows; the clerk gets no add button. */
    @Test
    public void listsAndFiltersAgents() throws Exception {
        // Admin reaches the list through ll_partnermanagement; the clerk below uses the
        // ll_parterna entry instead.
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("东城便民服务部", "晨光商贸有限公司"), names(list));
        // Row 0 is 东城便民服务部, the agent still waiting for review.
        assertEquals("待审核", text(rows(list).get(0), R.id.tv_status));
        assertEquals(View.VISIBLE, list.findViewById(R.id.newa).getVisibility());

        list.findViewById(R.id.filter).performClick();
        ChooseForAgentActivity chooser = Screens.follow(list, ChooseForAgentActivity.class);
        // One cell is picked in each of the three choice grids; only 晨光商贸有限公司 matches all three,
        // so one row is left.
        pickCell(chooser, R.id.order_type_gridview, "直属");
        pickCell(chooser, R.id.order_type_gridview2, "渠道服务商");
        pickCell(chooser, R.id.order_type_gridview3, "正常");
        chooser.findViewById(R.id.confirm_buton).performClick();
        // The chooser's result reaches the list only when handed over; the list then reloads with
        // the choices.
        Screens.returnResult(chooser, list);
        Screens.await(() -> names(list).size() == 1);
        assertEquals("晨光商贸有限公司", names(list).get(0));

        // The clerk logs in again within the same test and sees only one agent, without the add
        // button.
        AgentManagementActivity clerks = openList("880002", "clerk", "654321", R.id.ll_parterna);
        Screens.await(() -> names(clerks).size() == 1);
        assertEquals("东城便民服务部", names(clerks).get(0));
        assertEquals(View.GONE, clerks.findViewById(R.id.newa).getVisibility());
    }

    /** J29: a partner number narrows the list; confirming the filter blank shows every agent again. */
    @Test
    public void numberFilterNarrowsAndClears() throws Exception {
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        // 880003 matches only 东城便民服务部.
        filter(list, "880003");
        Screens.await(() -> names(list).size() == 1);
        assertEquals("东城便民服务部", names(list).get(0));
        // A blank number clears the filter rather than matching nothing, so both agents return.
        filter(list, "");
        Screens.await(() -> names(list).size() == 2);
    }

    /** J30: a new agent with licence and ID photos, role, agent city, address, channel rates and a split. */
    @Test
    public void addsAnAgent() throws Exception {
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        list.findViewById(R.id.newa).performClick();
        AddAgentActivity add = Screens.follow(list, AddAgentActivity.class);
        Spinner district = add.findViewById(R.id.district);
        Spinner cities = add.findViewById(R.id.sprc);
        // Position 1 of the city spinner is used below, so the wait needs more than one city as
        // well as at least one district.
        Screens.await(() -> district.getAdapter().getCount() > 0 && cities.getAdapter().getCount() > 1);
        assertEquals("城市合伙人", label(add.findViewById(R.id.dlleixing), 0));
        select(add, R.id.dlleixing, 1); // 渠道服务商 has no agent city
        // Choosing role 1 hides the agent city row llrc; choosing role 0 again shows it.
        assertEquals(View.GONE, add.findViewById(R.id.llrc).getVisibility());
        select(add, R.id.dlleixing, 0);
        assertEquals(View.VISIBLE, add.findViewById(R.id.llrc).getVisibility());
        select(add, R.id.sprc, 1); // 南京

        toggle(add, R.id.card, "通道A");
        ViewGroup rates = add.findViewById(R.id.llfl);
        // Each rate row's entry field is t2; the first gets 0.0042 and the second 0.0040.
        assertEquals(2, rates.getChildCount()); // d0 and t1
        ((EditText) rates.getChildAt(0).findViewById(R.id.t2)).setText("0.0042");
        ((EditText) rates.getChildAt(1).findViewById(R.id.t2)).setText("0.0040");
        // The split channel sits in its own grid, apart from the rate channels toggled above.
        toggle(add, R.id.profit_share_card, "合作伙伴安心付");
        ViewGroup split = add.findViewById(R.id.fz_lay_input);
        assertEquals(3, split.getChildCount()); // rate, account name, account
        ((EditText) split.getChildAt(0).findViewById(R.id.t2)).setText("0.0070");
        ((EditText) split.getChildAt(1).findViewById(R.id.t2)).setText("钱多");
        ((EditText) split.getChildAt(2).findViewById(R.id.t2)).setText("6222000000000009");

        // Storage and camera permissions are granted to the application before the photo steps, so
        // the album picks run with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The licence photo goes in zzlg with its bar prozz, then the second photo in sfza with
        // proa; each upload is waited for before the next starts.
        photo(add, R.id.zzlg, R.id.prozz);
        photo(add, R.id.sfza, R.id.proa);

        fillAgent(add);
        add.findViewById(R.id.ok).performClick();

        // The save answers asynchronously; the form finishes on success, and the toast is checked
        // after that.
        Screens.await(add::isFinishing);
        assertEquals("新增商户成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(add, list);
        // The list reloads with three agents, the new one first.
        Screens.await(() -> names(list).size() == 3);
        assertEquals("玄武科技服务有限公司", names(list).get(0));
        // The new row's business_name_tv holds a different name from the company typed into the
        // form.
        assertEquals("星河支付服务有限公司", text(rows(list).get(0), R.id.business_name_tv));

        // opened again, the form shows the stored rates and split
        AddAgentActivity again = openAgent(list, "玄武科技服务有限公司");
        // Reopened from its row, the form refills the first rate row and the split's rate and
        // account name from what was saved.
        assertEquals("0.0042", text(((ViewGroup) again.findViewById(R.id.llfl)).getChildAt(0), R.id.t2));
        assertEquals("0.0070", text(((ViewGroup) again.findViewById(R.id.fz_lay_input)).getChildAt(0), R.id.t2));
        assertEquals("钱多", text(((ViewGroup) again.findViewById(R.id.fz_lay_input)).getChildAt(1), R.id.t2));
    }

    /** J30 refusal: the form stops on the phone while the licence photo is missing. */
    @Test
    public void addAgentRefusesAMissingPhoto() throws Exception {
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        list.findViewById(R.id.newa).performClick();
        AddAgentActivity add = Screens.follow(list, AddAgentActivity.class);
        Spinner district = add.findViewById(R.id.district);
        Screens.await(() -> district.getAdapter().getCount() > 0);
        // fillAgent sets every text field but picks no photo, so the licence photo is the field
        // refused.
        fillAgent(add);
        add.findViewById(R.id.ok).performClick();
        // The refusal is shown within the click, so the toast is read without waiting and the form
        // stays open.
        assertEquals("营业执照图片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** J31: a row opens the agent in the form; a new audit status and expiry date are saved and shown. */
    @Test
    public void editsAnAgentsAuditStatusAndExpiry() throws Exception {
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        // openAgent waits until the form shows this agent's name and its districts are loaded.
        AddAgentActivity edit = openAgent(list, "晨光商贸有限公司");
        assertEquals("编辑合作伙伴", ((TextView) edit.findViewById(R.id.title_text)).getText().toString());
        // Computed in the JVM's default zone rather than written out, so the check does not depend
        // on the zone the test runs in.
        String seeded = Instant.ofEpochSecond(1861891200L).atZone(ZoneId.systemDefault()).toLocalDate().toString(); // seed expire_time
        assertEquals(seeded, ((TextView) edit.findViewById(R.id.dt)).getText().toString());
        // The agent starts with radioButton1 checked; the tap below moves the status to
        // radioButton3.
        assertTrue(((RadioButton) edit.findViewById(R.id.radioButton1)).isChecked());

        edit.findViewById(R.id.radioButton3).performClick(); // 审核失败
        pickDate(edit, R.id.dt, 2031, 1, 15);
        // pickDate takes the month as written: 2031, 1, 15 shows as 2031-01-15.
        assertEquals("2031-01-15", ((TextView) edit.findViewById(R.id.dt)).getText().toString());
        edit.findViewById(R.id.ok).performClick();

        Screens.await(edit::isFinishing);
        assertEquals("编辑商户成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(edit, list);
        // 晨光商贸有限公司 is row 1 of the reloaded list; the wait ends once its status shows 审核失败.
        Screens.await(() -> "审核失败".equals(text(rows(list).get(1), R.id.tv_status)));

        AddAgentActivity again = openAgent(list, "晨光商贸有限公司");
        assertEquals("2031-01-15", ((TextView) again.findViewById(R.id.dt)).getText().toString());
        // Reopening shows both the saved date and the saved status.
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton3)).isChecked());
    }

    /** J29 failures: a dropped connection, a server error and a refusal each close the loading dialog with a message; the filter waits for a loaded page. */
    @Test
    public void listFailuresCloseTheDialog() throws Exception {
        // The first failure, status 0 with an empty body, is set before the list opens, so its
        // very first load fails.
        server.breakPath(API + "agent", 0, "");
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> "获取合作伙伴失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must close even though no page arrived.
        assertFalse(list.getHintDialog().isShowing());
        list.findViewById(R.id.filter).performClick(); // no choices loaded yet: it stopped the app
        // No screen was started: with no choices loaded, the filter tap does nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        // 500 is a server error and 200 with success false is a refusal; both must give the same
        // message and a closed dialog.
        for (int status : new int[]{500, 200}) {
            server.breakPath(API + "agent", status, "{\"success\":false,\"msg\":\"失败\"}");
            // Cleared each round so the await sees this round's toast and not the previous round's
            // identical text.
            ShadowToast.reset();
            list.onRefresh(list.findViewById(R.id.refresh_view)); // what a pull down on the empty list asks
            Screens.await(() -> "获取合作伙伴失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(list.getHintDialog().isShowing());
        }
    }

    /** J30: a form with no split channels (null) still loads; the agent city picked is the one shown. */
    @Test
    public void addFormLoadsWithoutSplitChannels() throws Exception {
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        // Fetches the add form's answer as the server gives it, then serves it back without
        // rateBankFz, so the form loads with that key absent.
        JSONObject form = answer(API + "addAgent");
        form.getJSONObject("data").remove("rateBankFz");
        server.breakPath(API + "addAgent", 200, form.toJSONString());
        list.findViewById(R.id.newa).performClick();
        AddAgentActivity add = Screens.follow(list, AddAgentActivity.class);
        Spinner district = add.findViewById(R.id.district);
        Spinner cities = add.findViewById(R.id.sprc);
        // The city spinner needs more than one entry because position 1 is chosen below.
        Screens.await(() -> district.getAdapter().getCount() > 0 && cities.getAdapter().getCount() > 1);
        select(add, R.id.sprc, 1);
        // The selected item is the city object itself, and its name must be the one picked, 南京.
        assertEquals("南京", ((AddAgentinfo.AddAgentinfoData.RoleCityList) cities.getSelectedItem()).getName());
    }

    /** J31: a rate typed in the edit form stays when another channel is turned on. */
    @Test
    public void editKeepsATypedRate() throws Exception {
        AgentManagementActivity list = openList("880001", "admin", "123456", R.id.ll_partnermanagement);
        Screens.await(() -> names(list).size() == 2);
        AddAgentActivity edit = openAgent(list, "晨光商贸有限公司");
        // d0 is the first rate row's entry, filled with 0.0048 from the stored agent.
        EditText d0 = ((ViewGroup) edit.findViewById(R.id.llfl)).getChildAt(0).findViewById(R.id.t2);
        assertEquals("0.0048", d0.getText().toString());
        d0.setText("0.0050");
        // Turning on a channel must leave the typed 0.0050 in place.
        toggle(edit, R.id.card, "通道A");
        assertEquals("0.0050", d0.getText().toString());
    }

    // ---- helpers ----

    private static final String API = "indexapi.php/ApiAgent/AgentUser/";

    /**
     * Logs in with the given credentials and taps the given dashboard entry; the returned list may
     * still be loading, so callers wait for rows.
     */
    private static AgentManagementActivity openList(String partner, String account, String password, int entry) throws Exception {
        SettlementActivity dashboard = Screens.login(partner, account, password);
        dashboard.findViewById(entry).performClick();
        return Screens.follow(dashboard, AgentManagementActivity.class);
    }

    /** Taps the agent's row and waits until the form is filled (districts restored). */
    private static AddAgentActivity openAgent(AgentManagementActivity list, String name) {
        for (View row : rows(list)) {
            if (name.equals(text(row, R.id.merchant_name_tv))) {
                // Idling 400 ms, more than the 300 ms the rows hold off repeated taps, lets this
                // tap count even right after an earlier one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // rows ignore taps 300 ms apart
                row.performClick();
                AddAgentActivity form = Screens.follow(list, AddAgentActivity.class);
                Spinner district = form.findViewById(R.id.district);
                // The form fills after its data arrives; both the company name and the district
                // list must be in before the form is returned.
                Screens.await(() -> name.equals(((EditText) form.findViewById(R.id.comname)).getText().toString())
                        && district.getAdapter().getCount() > 0);
                return form;
            }
        }
        // Reached only when no row shows the name.
        throw new AssertionError("no row " + name);
    }

    /**
     * Fills the company and login fields with matching passwords; photos, role and channels are
     * left to the caller.
     */
    private static void fillAgent(AddAgentActivity add) {
        ((EditText) add.findViewById(R.id.comname)).setText("玄武科技服务有限公司");
        ((EditText) add.findViewById(R.id.zzno)).setText("91320100000000009X");
        ((EditText) add.findViewById(R.id.acc)).setText("xuanwu");
        ((EditText) add.findViewById(R.id.pwd)).setText("777777");
        ((EditText) add.findViewById(R.id.pwd2)).setText("777777");
        ((EditText) add.findViewById(R.id.contact)).setText("孙立");
        ((EditText) add.findViewById(R.id.phone)).setText("13600000001");
    }

    /** Opens the filter screen, types the partner number (blank: none) and confirms. */
    private static void filter(AgentManagementActivity list, String number) {
        list.findViewById(R.id.filter).performClick();
        ChooseForAgentActivity chooser = Screens.follow(list, ChooseForAgentActivity.class);
        ((EditText) chooser.findViewById(R.id.mercahnt_num_et)).setText(number);
        chooser.findViewById(R.id.confirm_buton).performClick();
        // Hands the chooser's result to the list; callers then wait for the reloaded rows.
        Screens.returnResult(chooser, list);
    }

    /** Turns on the channel toggle that shows the name. */
    private static void toggle(Activity a, int grid, String name) {
        GridView g = a.findViewById(grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // Each position's view is asked of the adapter with no view to recycle; the first
            // card1 whose text matches is clicked.
            ToggleButton t = g.getAdapter().getView(i, null, g).findViewById(R.id.card1);
            if (name.equals(t.getText().toString())) {
                t.performClick();
                return;
            }
        }
        // No channel in the grid shows that name.
        throw new AssertionError("no channel " + name);
    }

    /** Answers the image's gallery with the bundled logo (a file of its own) and waits for the upload. */
    private static void photo(AddAgentActivity form, int image, int progress) throws Exception {
        // The file name carries the image id, so for zzlg and sfza the two photos in addsAnAgent
        // are written to two different files.
        File picture = new File(form.getCacheDir(), "picked-" + image + ".png");
        try (InputStream in = form.getAssets().open("lg.png")) {
            // Copies the bundled lg.png asset's bytes into that cache file, which the album pick
            // then answers with.
            Files.write(picture.toPath(), in.readAllBytes());
        }
        Screens.uploadFromAlbum(form, image, Uri.fromFile(picture), progress);
    }
}
