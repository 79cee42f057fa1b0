/*
 * Exercises DyActivity, which is opened from a store's EditMerchantActivity and run against the
 * server that ServerTest sets up. The tests share three helpers. openDy taps the dy entry and
 * waits until the screen has loaded. choice reads the name of a spinner's selected DyStateBean.
 * submit confirms the dialog and returns the toast that follows. Several tests submit and then
 * open the screen again from the same edit activity, so each later check depends on the server
 * keeping what the earlier submit sent. Two tests use server.breakPath to replace the channel-list
 * answer.
 */
package com.ks.selfhelp.activity;

import static com.ks.selfhelp.Screens.select;
import static com.ks.selfhelp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.json.DyStateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DyActivityTest extends ServerTest {
    /** 去绑定/去更新 on the edit screen, waiting until the binding query has answered. */
    private static DyActivity openDy(EditMerchantActivity edit, boolean bound) {
        edit.findViewById(R.id.dy).performClick();
        DyActivity dy = Screens.follow(edit, DyActivity.class);
        // A bound store's screen is ready once its dy field holds the store ID read back from the
        // server. An unbound store has nothing to fill that field, so the wait is on dy.first
        // turning true instead.
        if (bound) {
            Screens.await(() -> ((EditText) dy.findViewById(R.id.dy)).length() > 0);
        } else {
            Screens.await(() -> dy.first);
        }
        return dy;
    }

    /**
     * The cast assumes the spinner's adapter items are DyStateBean, as they are for dyPayType and
     * dy3. A spinner with no selection would fail here with a NullPointerException.
     */
    private static String choice(DyActivity dy, int spinner) {
        return ((DyStateBean) ((Spinner) dy.findViewById(spinner)).getSelectedItem()).name;
    }

    /** 提交, 确定 in the confirmation, and the answer's toast. */
    private static String submit(DyActivity dy) {
        // Clearing earlier toasts makes the wait below stop only on a toast raised by this submit.
        // Without it, a previous submit's 操作成功 would end the wait at once and be returned.
        ShadowToast.reset();
        dy.findViewById(R.id.ok).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storeIsBoundThenTheBindingUpdated() throws Exception {
        // Store 100000000000003 starts unbound, so openDy takes its dy.first branch.
        EditMerchantActivity edit = StoreScreens.edit("100000000000003");
        DyActivity dy = openDy(edit, false);
        dy.findViewById(R.id.dyAgentSerialNoLayout).performClick();
        ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.channelListView);
        // Idling the main looper lets the channel dialog's list fill before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, channels.getCount());
        // The channel list shows two entries and position 1 is picked. The label that follows
        // shows this entry is named 抖音渠道一.
        shadowOf(channels).performItemClick(1);
        assertEquals("抖音渠道一", text(dy, R.id.dyAgentSerialNo));
        ((EditText) dy.findViewById(R.id.dy)).setText("poi-003");
        ((EditText) dy.findViewById(R.id.dy2)).setText("acc-003");
        // Position 2 of dyPayType is the choice that the reopened screen later reports as 买单2.0.
        select(dy, R.id.dyPayType, 2);
        assertEquals("操作成功", submit(dy));

        // A fresh edit screen reads the binding back from the server. Its status text turns to
        // 抖音门店已绑定 and the entry reads 去更新, which makes openDy wait on the filled store ID.
        EditMerchantActivity reopened = StoreScreens.edit("100000000000003");
        Screens.await(() -> "抖音门店已绑定".contentEquals(((TextView) reopened.findViewById(R.id.dy1)).getText()));
        assertEquals("去更新", ((TextView) reopened.findViewById(R.id.dy)).getText().toString());
        DyActivity again = openDy(reopened, true);
        assertEquals("poi-003", text(again, R.id.dy));
        assertEquals("acc-003", text(again, R.id.dy2));
        assertEquals("买单2.0", choice(again, R.id.dyPayType));
        assertEquals("抖音渠道一", text(again, R.id.dyAgentSerialNo));
        ((EditText) again.findViewById(R.id.dy2)).setText("acc-003b");
        select(again, R.id.dy3, 1);
        assertEquals("操作成功", submit(again));

        // The third screen is opened from the same reopened edit screen. It must show the second
        // submit's account and the 不可用 state chosen at position 1 of dy3.
        DyActivity third = openDy(reopened, true);
        assertEquals("acc-003b", text(third, R.id.dy2));
        assertEquals("不可用", choice(third, R.id.dy3));
    }

    @Test
    public void missingIdsAreRefusedBeforeSending() throws Exception {
        // With only dy2 filled, the store ID is refused. With dy filled and pay type 1 set, the
        // material ID is refused. With dy2 emptied again, the account ID is refused even though
        // the material ID is still empty, so the account check comes before the material check.
        DyActivity dy = openDy(StoreScreens.edit("100000000000003"), false);
        ((EditText) dy.findViewById(R.id.dy2)).setText("acc-003");
        assertEquals("抖音门店ID不能为空", submit(dy));
        ((EditText) dy.findViewById(R.id.dy)).setText("poi-003");
        select(dy, R.id.dyPayType, 1);
        assertEquals("物料ID不能为空", submit(dy));
        ((EditText) dy.findViewById(R.id.dy2)).setText("");
        assertEquals("抖音账户ID不能为空", submit(dy));
    }

    @Test
    public void bindingSwitchedToPay20StaysSo() throws Exception {
        // Store 100000000000001 is seeded as already bound on 买单1.0.
        EditMerchantActivity edit = StoreScreens.edit("100000000000001");
        DyActivity dy = openDy(edit, true);
        assertEquals("买单1.0", choice(dy, R.id.dyPayType));
        select(dy, R.id.dyPayType, 2);
        assertEquals("操作成功", submit(dy));
        // Opening the screen again from the same edit screen shows that the server now holds
        // 买单2.0.
        assertEquals("买单2.0", choice(openDy(edit, true), R.id.dyPayType));
    }

    // A failed channel list still loads the binding.
    @Test
    public void failedChannelListStillLoadsTheBinding() throws Exception {
        // The channel-list path answers with status 0 and no body. The binding must still load its
        // pay type, and the edit screen must still report the store as bound.
        server.breakPath("mc/v3/dy/Client/byAgentSerialNo", 0, null);
        EditMerchantActivity edit = StoreScreens.edit("100000000000001");
        assertEquals("买单1.0", choice(openDy(edit, true), R.id.dyPayType));
        Screens.await(() -> "抖音门店已绑定".contentEquals(((TextView) edit.findViewById(R.id.dy1)).getText()));
    }

    // A channel the server lists with no clientKey saves as none.
    @Test
    public void channelWithNoClientKeySavesAsNone() throws Exception {
        // The only listed channel has a channelName and no clientKey. Picking position 1 selects
        // it, and the submit must still answer 操作成功.
        server.breakPath("mc/v3/dy/Client/byAgentSerialNo", 200,
                "{\"resultCode\":\"SUCCESS\",\"resultData\":{\"list\":[{\"channelName\":\"抖音渠道三\"}]}}");
        DyActivity dy = openDy(StoreScreens.edit("100000000000003"), false);
        dy.findViewById(R.id.dyAgentSerialNoLayout).performClick();
        ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.channelListView);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(channels).performItemClick(1);
        ((EditText) dy.findViewById(R.id.dy)).setText("poi-003");
        ((EditText) dy.findViewById(R.id.dy2)).setText("acc-003");
        select(dy, R.id.dyPayType, 2);
        assertEquals("操作成功", submit(dy));
    }

    @Test
    public void exampleLinksShowTheirGuideImages() throws Exception {
        // The links and images arrays pair up by index. Each tap must open an ImgActivity that
        // shows the matching mipmap.
        DyActivity dy = openDy(StoreScreens.edit("100000000000001"), true);
        int[] links = {R.id.tz1, R.id.tz2, R.id.tz3};
        int[] images = {R.mipmap.z1, R.mipmap.z2, R.mipmap.z3};
        for (int i = 0; i < links.length; i++) {
            dy.findViewById(links[i]).performClick();
            ImgActivity img = Screens.follow(dy, ImgActivity.class);
            // The picture is taken as child 0 of the content root, so the cast fails if
            // ImgActivity's content view is not that ImageView.
            ImageView shown = (ImageView) ((ViewGroup) img.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(images[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
        }
    }
}
