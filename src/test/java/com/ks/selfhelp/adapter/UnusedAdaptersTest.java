/*
 * Renders the first row of two list adapters under Robolectric, with no recycled view and no
 * parent, and checks the texts and visibility that the row's views end up with.
 */
package com.ks.selfhelp.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.DyClientChannel;
import com.ks.selfhelp.json.YilingCommodityInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** J37: the two adapters no screen uses yet still show their items in their layouts. */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {
    /**
     * The Robolectric application, passed to each adapter's constructor.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void douyinChannelRowShowsTheChannelName() {
        DyClientChannel channel = new DyClientChannel();
        channel.setChannelName("渠道一");
        // Position 0 is the only channel in the list, and the null convertView makes the adapter
        // build a new row.
        View row = new AdapterDyAgentSerialNo(context, Collections.singletonList(channel)).getView(0, null, null);
        assertEquals("渠道一", ((TextView) row.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void goodsRowShowsOnlyTheSalePriceToANonMember() {
        YilingCommodityInformation.GoodsInfo goods = new YilingCommodityInformation.GoodsInfo();
        goods.setGoods_name("咖啡");
        goods.setGoods_id("G7");
        goods.setVip_fee("8");
        goods.setSale_price("10");
        ArrayList<YilingCommodityInformation.GoodsInfo> list = new ArrayList<>(Collections.singletonList(goods));
        View row = new YilingAdapterListDialog(context, list).getView(0, null, null);
        // The serial number is the position plus one, so position 0 shows "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.serial_number)).getText().toString());
        assertEquals("咖啡", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("G7", ((TextView) row.findViewById(R.id.goodsNo)).getText().toString());
        // With a sale price of "10", the amount reads "￥10"; the vip fee of "8" is not what this
        // field shows.
        assertEquals("￥10", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        // The original-price view is hidden for this row, so only one price is visible.
        assertEquals(View.GONE, row.findViewById(R.id.original_price).getVisibility());
    }
}
