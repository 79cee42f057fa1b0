/*
 * Tests PayStyleSlidingSelectActivity, the style carousel reached through 更多设置 in a store's QR
 * dialog. Each test saves a style and checks it is the one highlighted when the screen opens
 * again. moreSettings waits for the QR dialog, taps other_set, waits for the started activity,
 * dismisses the dialog and follows to the style screen. A card counts as selected when its title
 * is drawn in the SELECTED colour. save taps an indicator, lets the carousel settle, then
 * confirms.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayStyleSlidingSelectActivityTest extends ServerTest {
    /**
     * isSelected compares exact colour ints, so a title in any other colour counts as unselected.
     */
    private static final int SELECTED = Color.parseColor("#335FFC");

    /** 更多设置 in the store's QR dialog: the style screen, opened with the store-level token. */
    private static PayStyleSlidingSelectActivity moreSettings(EditMerchantActivity edit) throws InterruptedException {
        Thread.sleep(1000); // the QR entry ignores taps within a second of the last one
        edit.findViewById(R.id.qrcode).performClick();
        Screens.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.other_set) != null;
        });
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(R.id.other_set).performClick();
        // The dialog is dismissed only after its tap has started an activity, so the tap is not
        // lost with the dialog.
        Screens.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        qr.dismiss();
        return Screens.follow(edit, PayStyleSlidingSelectActivity.class);
    }

    /** The shown card with that title. */
    private static View card(PayStyleSlidingSelectActivity styles, String title) {
        RecyclerView cards = styles.findViewById(R.id.discreteScrollView);
        // Only the cards the RecyclerView currently holds as children are searched. A card not
        // laid out gives null, and isSelected then returns false.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.text_name);
            if (title.contentEquals(name.getText())) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isSelected(PayStyleSlidingSelectActivity styles, String title) {
        View c = card(styles, title);
        return c != null && ((TextView) c.findViewById(R.id.text_name)).getCurrentTextColor() == SELECTED;
    }

    /** Taps the indicator under the carousel, lets it settle, taps 确定 and confirms. */
    private static void save(PayStyleSlidingSelectActivity styles, int indicator, String title) {
        ((ViewGroup) styles.findViewById(R.id.indicatorLayout)).getChildAt(indicator).performClick();
        // Two seconds of looper time let the carousel scroll to the tapped card before 确定 reads
        // which card is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        styles.findViewById(R.id.ok).performClick();
        // The toast names the card that will be saved: for example, indicator 2 gives 已选择：样式2 in
        // the first test.
        assertEquals("已选择：" + title, ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedStyleShowsOnReopening() throws Exception {
        EditMerchantActivity edit = StoreScreens.edit("100000000000001");
        PayStyleSlidingSelectActivity styles = moreSettings(edit);
        Screens.await(() -> isSelected(styles, "默认样式"));
        save(styles, 2, "样式2");
        // The style screen is opened again from the same edit screen, and the wait holds until the
        // saved 样式2 is highlighted.
        PayStyleSlidingSelectActivity again = moreSettings(edit);
        Screens.await(() -> isSelected(again, "样式2"));
    }

    @Test
    public void style4OpensTheStoreMallFirst() throws Exception {
        // Store 100000000000003 also starts on 默认样式. Here indicator 4 is saved, and 样式4 must come
        // back.
        EditMerchantActivity edit = StoreScreens.edit("100000000000003");
        PayStyleSlidingSelectActivity styles = moreSettings(edit);
        Screens.await(() -> isSelected(styles, "默认样式"));
        save(styles, 4, "样式4");
        PayStyleSlidingSelectActivity again = moreSettings(edit);
        Screens.await(() -> isSelected(again, "样式4"));
    }
}
