package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.DayOfWeek;
import java.time.temporal.TemporalAdjusters;

/**
 * Dashboard panels (J5), the trade panels' date range (J6) and the Douyin verification tabs (J7).
 * Expected figures come from the seeded trades (seed.json, dated "daysAgo" before today).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardPanelsTest extends ServerTest {
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate YESTERDAY = TODAY.minusDays(1);
    @Test
    public void panelsShowTheSeededTradesOfYesterdayAndAdminSeesAllEntries() throws Exception {
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        // day totals: paid 120.50 + 30.00 + 28.00 on three stores, one refund of 15.00
        shows(d, R.id.jyje_tv, "178.50");
        shows(d, R.id.jybs_tv, "3");
        shows(d, R.id.tkje_tv, "15.00");
        shows(d, R.id.tkbs_tv, "1");
        // pay-after-use: one used 199.00, one not used 50.00, one refund 20.00 (the failed one is 3 days old)
        shows(d, R.id.ylyje_tv, "199.00");
        shows(d, R.id.dlyje_tv, "50.00");
        shows(d, R.id.ytk_tv, "20.00");
        shows(d, R.id.lysbbs_tv, "0");
        // money card: used 500.00 and surrendered 100.00, both paid
        shows(d, R.id.jineka_ylyje_tv, "500.00");
        shows(d, R.id.jineka_yjy_tv, "100.00");
        shows(d, R.id.jineka_ssje_tv, "600.00");
        shows(d, R.id.jineka_ssbs_tv, "2");
        // counts: 11 stores, 2 agents below admin, 3 businesses, all three traded yesterday
        shows(d, R.id.tv_merchant_num, "11");
        shows(d, R.id.tv_total_agent_count, "2");
        shows(d, R.id.tv_total_business_count, "3");
        shows(d, R.id.tv_activeBusinessCount, "活跃商户数：3");
        // Douyin income: 团购 12.00 and 买单 3.50 yesterday, 买单 8.00 two days ago; the month is yesterday's
        LocalDate monthStart = YESTERDAY.withDayOfMonth(1);
        shows(d, R.id.tg_day_amt_tv, "12.00");
        shows(d, R.id.md_day_amt_tv, "3.50");
        shows(d, R.id.tg_month_amt_tv, yuan(in(1, monthStart, YESTERDAY) ? 1200 : 0));
        shows(d, R.id.md_month_amt_tv, yuan((in(1, monthStart, YESTERDAY) ? 350 : 0) + (in(2, monthStart, YESTERDAY) ? 800 : 0)));
        // Douyin verification, yesterday: one verified order (69.00 paid, 65.00 to the store) of two bought
        shows(d, R.id.dytg_yhsf_tv, "69.00");
        shows(d, R.id.dytg_sjsh_tv, "65.00");
        shows(d, R.id.dytg_hxsl_tv, "1");
        shows(d, R.id.dytg_gmsl_tv, "2");

        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_partnermanagement).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_merchantmanagement).getVisibility());
    }

    @Test
    public void clerkDoesNotSeeAdsOrPartnerManagement() throws Exception {
        SettlementActivity d = Screens.login("880002", "clerk", "654321");
        assertEquals(View.GONE, d.findViewById(R.id.l_ad).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_p).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_merchantmanagement).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_storemanagement).getVisibility());
    }

    @Test
    public void pickedRangeRefreshesTheTwoTradePanels() throws Exception {
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        shows(d, R.id.ylyje_tv, "199.00");
        shows(d, R.id.jineka_ylyje_tv, "500.00");
        // three and two days ago (the end kept in the start's month): only the failed pay-after-use trade
        LocalDate start = TODAY.minusDays(3);
        LocalDate monthEnd = start.withDayOfMonth(start.lengthOfMonth());
        LocalDate end = monthEnd.isBefore(TODAY.minusDays(2)) ? monthEnd : TODAY.minusDays(2);
        pickRange(d, start, end);

        assertEquals(start + " - " + end, text(d, R.id.tv_date_range));
        shows(d, R.id.lysbje_tv, "88.00");
        shows(d, R.id.lysbbs_tv, "1");
        shows(d, R.id.ylyje_tv, "0.00");
        shows(d, R.id.jineka_ylyje_tv, "0.00");
        shows(d, R.id.jineka_ssje_tv, "0.00");
        shows(d, R.id.jyje_tv, "178.50"); // the day totals keep yesterday
    }

    @Test
    public void rangeEndStaysInTheStartMonth() throws Exception {
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        LocalDate start = TODAY.minusMonths(1).withDayOfMonth(15);
        LocalDate monthEnd = start.withDayOfMonth(start.lengthOfMonth());
        pickRange(d, start, YESTERDAY); // the end dialog does not go past the start's month
        assertEquals(start + " - " + monthEnd, text(d, R.id.tv_date_range));
    }

    @Test
    public void unreadableAnswersLeaveThePanels() throws Exception {
        for (String path : new String[]{"indexapi.php/ApiAgent/Payafteruse/pay", "indexapi.php/ApiAgent/PayafteruseMoney/pay",
                "Home/Ajax/agentDayTrade", "mc/v3/douyin/accountSplitStat/query086AllChildrenAgentId", "mc/v3/douyin/verifyStat/query"})
            server.breakPath(path, 200, "");
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        Screens.quiet();
        shows(d, R.id.tv_merchant_num, "11");
        for (int id : new int[]{R.id.ylyje_tv, R.id.jineka_ylyje_tv, R.id.jyje_tv, R.id.tg_day_amt_tv, R.id.dytg_hxsl_tv})
            assertEquals("0", text(d, id)); // as the layout starts, or as the request left it
    }

    @Test
    public void verificationTabsShowTheirPeriods() throws Exception {
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        shows(d, R.id.dytg_hxsl_tv, "1");
        // the week (from Monday) and the month that yesterday is in, up to yesterday
        tab(d, R.id.dyhxtg_week, YESTERDAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
        tab(d, R.id.dyhxtg_month, YESTERDAY.withDayOfMonth(1));
        tab(d, R.id.dyhxtg_yesterday, YESTERDAY);
    }

    /** Taps a tab and checks the four figures for start..yesterday: verified 69.00/65.00 a day ago, 39.00/37.00 two days ago; one more bought a day ago. */
    private static void tab(SettlementActivity d, int id, LocalDate start) {
        d.findViewById(id).performClick();
        boolean d1 = in(1, start, YESTERDAY), d2 = in(2, start, YESTERDAY);
        shows(d, R.id.dytg_yhsf_tv, yuan((d1 ? 6900 : 0) + (d2 ? 3900 : 0)));
        shows(d, R.id.dytg_sjsh_tv, yuan((d1 ? 6500 : 0) + (d2 ? 3700 : 0)));
        shows(d, R.id.dytg_hxsl_tv, String.valueOf((d1 ? 1 : 0) + (d2 ? 1 : 0)));
        shows(d, R.id.dytg_gmsl_tv, String.valueOf((d1 ? 2 : 0) + (d2 ? 1 : 0)));
        assertEquals(Color.parseColor("#2281D2"), ((TextView) d.findViewById(id)).getCurrentTextColor());
    }

    /** Opens the range picker and confirms the start, then the end, in its two date dialogs. */
    private static void pickRange(Activity d, LocalDate start, LocalDate end) {
        d.findViewById(R.id.ll_date_range).performClick();
        confirmDate(start);
        confirmDate(end);
    }

    private static void confirmDate(LocalDate day) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = dialog.findViewById(R.id.datePicker);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the click to the main looper
    }

    private static boolean in(int daysAgo, LocalDate from, LocalDate to) {
        LocalDate day = TODAY.minusDays(daysAgo);
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** Waits for the panel to show the text (answers arrive one by one), then checks it. */
    private static void shows(Activity a, int id, String expected) {
        try {
            Screens.await(() -> expected.equals(text(a, id)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, text(a, id));
        }
    }
}
