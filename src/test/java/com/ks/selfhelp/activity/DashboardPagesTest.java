/*
 * Logs in as the admin and checks the dashboard entries that open web pages. Each board and the
 * service-fee entry is clicked on the dashboard, and the started activity is followed. The test
 * then checks its title and the last URL its web view loaded against the JWT stored at login.
 * Board pages go through the partner union login, where "path=" selects the page. The Douyin
 * entries use the commission plugin URL, where entryType 1 or 2 tells commission from withdrawal.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.debug.HttpPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's web boards (J8) and the service-fee application (J9): pages opened with the session's token. */
@RunWith(RobolectricTestRunner.class)
public class DashboardPagesTest extends ServerTest {
    @Test
    public void boardsLoadTheirPagesWithTheToken() throws Exception {
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        String token = CacheInstance.getInstance().getStoredData(d, "jwtToken"); // kept from the login answer
        // A blank token would still let the URLs below match, so its presence is checked first.
        assertFalse(token.isEmpty());
        // The union prefix ends in "path="; the expected suffixes differ on purpose, since only
        // the first board's page has no leading slash.
        String union = HttpPath.httpPath5() + "ui/shoudanbao-partner/h5/pages/login/union?partnerToken=" + token + "&path=";
        String commission = HttpPath.httpPath5() + "ui/shoudanbao/h5/plugins/douyinCommission/index?partner_token=" + token
                + "&agent_serial_no=880001&entryType=";
        // Each row holds the entry's view id, the title the page must show and the exact URL it
        // must load.
        Object[][] boards = {
                {R.id.ll_suoketong, "安心付看板", union + "pages/suoKeTong/index"},
                {R.id.ll_pengyipeng, "碰一碰看板", union + "/pages/touch/index"},
                {R.id.ll_yinlianfenqi, "银联分期看板", union + "/pages/unionpayData/index"},
                {R.id.ll_maidan2, "买单2.0列表", union + "/pages/billList/index"},
                {R.id.ll_douyinyongjin, "抖音佣金", commission + "1"},
                {R.id.ll_tixian, "抖音佣金提现", commission + "2"},
        };
        // All boards are clicked on the same dashboard instance in turn, and each opened page is
        // looked up afresh.
        for (Object[] b : boards) {
            d.findViewById((Integer) b[0]).performClick();
            GeneralLoadHtmlActivity page = Screens.follow(d, GeneralLoadHtmlActivity.class);
            assertEquals(b[1], ((TextView) page.findViewById(R.id.title_text)).getText().toString());
            assertEquals(b[2], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void serviceFeeEntryOpensTheApplicationPage() throws Exception {
        SettlementActivity d = Screens.login("880001", "admin", "123456");
        String token = CacheInstance.getInstance().getStoredData(d, "jwtToken");
        d.findViewById(R.id.ll_fwf).performClick();
        QuickLoanActivity page = Screens.follow(d, QuickLoanActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the start and end of the URL are asserted, so whatever the activity puts between
        // merchant_num and type is not pinned down.
        assertTrue(url, url.startsWith(HttpPath.httpPath5() + "ui/web/transit?merchant_num=880001&"));
        assertTrue(url, url.endsWith("&type=5&jwtToken=" + token + "&page=/ui/web/payment/alipay/apply/mp"));
    }
}
