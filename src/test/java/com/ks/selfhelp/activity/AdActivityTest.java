/*
 * Checks the ad screens reached from the dashboard: the ad list's rows and their status markers, a
 * row opening the ad editor, and the dashboard hiding the ad entry for a login without the ad
 * menu. openAds is also used by AddAdActivityTest to reach the list.
 */
package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.row;
import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;

/** J32: the dashboard's ad entry, the ad list and a row opening the editor. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest extends ServerTest {
    /** Logs in as admin, taps the dashboard's ad entry and waits for the list to hold rows. */
    static AdActivity openAds(int rows) throws Exception {
        // Logging in as admin is what makes the ll_ad entry visible (see
        // theAdEntryIsHiddenWithoutTheAdMenu), so the click below reaches the list.
        SettlementActivity dashboard = Screens.login("880001", "admin", "123456");
        dashboard.findViewById(R.id.ll_ad).performClick();
        AdActivity ads = Screens.follow(dashboard, AdActivity.class);
        ListView list = ads.findViewById(R.id.content_view);
        // The list fills only after the server answers, so this polls; waiting for an exact count
        // means openAds(2) returns once both seeded ads are rows.
        Screens.await(() -> list.getAdapter().getCount() == rows);
        return ads;
    }

    private static String day(long seconds) {
        // Formats the expected date in the JVM's default zone, so the expected text follows
        // whatever zone the test runs in instead of a fixed calendar day.
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    @Test
    public void adminListsTheAdsAndARowOpensThatAd() throws Exception {
        AdActivity ads = openAds(2);

        View rejected = row(ads, 0); // newest first
        assertEquals("2", text(rejected, R.id.merchant_num_tv));
        assertEquals("会员日", text(rejected, R.id.merchant_name_tv));
        // Both ends come from day(), so the text is 有效期, the start date, 至, then the end date,
        // each as yyyy-MM-dd.
        assertEquals("有效期 " + day(1704067200) + "至" + day(1861891200), text(rejected, R.id.time));
        assertEquals("审核失败", text(rejected, R.id.st2));
        // A rejected row swaps markers: tv_status is gone and tv_status_jy shows, the reverse of
        // the approved row below.
        assertEquals(View.GONE, rejected.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_status_jy).getVisibility());

        View approved = row(ads, 1);
        assertEquals("开业满减", text(approved, R.id.merchant_name_tv));
        assertEquals("已审核", text(approved, R.id.st2));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.tv_status).getVisibility());

        approved.findViewById(R.id.ll_bac).performClick();
        AddAdActivity edit = Screens.follow(ads, AddAdActivity.class);
        // The editor opened from a row is titled for editing and is filled from that row's ad.
        assertEquals("编辑广告", text(edit.getWindow().getDecorView(), R.id.title_text));
        assertEquals("1", ((TextView) edit.findViewById(R.id.no)).getText().toString());
        assertEquals("120", ((TextView) edit.findViewById(R.id.v)).getText().toString());
        assertEquals("开业满减", ((TextView) edit.findViewById(R.id.adt)).getText().toString());
        // an approved ad can no longer be saved
        assertFalse(edit.findViewById(R.id.ok).isEnabled());
        assertEquals("审核成功后无法编辑", ((TextView) edit.findViewById(R.id.ok)).getText().toString());
    }

    @Test
    public void theAdEntryIsHiddenWithoutTheAdMenu() throws Exception {
        // The second login within the same test shows that the entry's visibility is set per
        // login, not fixed by the layout.
        SettlementActivity dashboard = Screens.login("880002", "clerk", "654321");
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(View.VISIBLE, Screens.login("880001", "admin", "123456").findViewById(R.id.ll_ad).getVisibility());
    }
}
