package com.ks.selfhelp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.json.MerchantResult;

import java.io.ByteArrayOutputStream;

/** Test helpers: the store list as the dashboard opens it, the screens a store row starts, saved pictures. */
final class StoreScreens {
    private StoreScreens() {
    }

    /** Logs in, opens 门店 from the dashboard and waits for the store list. */
    static MerchantActivity storeList(String partner, String account, String password) throws Exception {
        SettlementActivity dashboard = Screens.login(partner, account, password);
        dashboard.findViewById(R.id.ll_storemanagement).performClick();
        MerchantActivity list = Screens.follow(dashboard, MerchantActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        Screens.await(() -> rows.getChildCount() > 0);
        return list;
    }

    /** The list row showing that store number, scrolled into view. */
    static View row(MerchantActivity list, String merchantNum) {
        ListView rows = list.findViewById(R.id.content_view);
        for (int i = 0; i < rows.getCount(); i++) {
            if (merchantNum.equals(((MerchantResult.DataBean.MerchantListBean) rows.getItemAtPosition(i)).getMerchant_num())) {
                rows.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (merchantNum.equals(((TextView) row.findViewById(R.id.merchant_num_tv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for store " + merchantNum);
    }

    /** Taps the row's button (or the row itself for ll_bac) and starts the screen it asked for. */
    static <T extends Activity> T tap(MerchantActivity list, String merchantNum, int button, Class<T> type) {
        row(list, merchantNum).findViewById(button).performClick();
        return Screens.follow(list, type);
    }

    /** Logs in as admin and opens the edit screen of a store through its row. */
    static EditMerchantActivity edit(String merchantNum) throws Exception {
        return tap(storeList("880001", "admin", "123456"), merchantNum, R.id.ll_bac, EditMerchantActivity.class);
    }

    /**
     * Catches what the app writes to media row {@code id} of the collection. The fake media store
     * numbers rows 1, 2, ... over all collections; its own file streams cannot be closed on this JVM
     * (java.io is not opened to Robolectric), so the test hands out a plain stream instead.
     */
    static ByteArrayOutputStream mediaRow(Activity a, Uri collection, int id) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(collection, id), out);
        return out;
    }
}
