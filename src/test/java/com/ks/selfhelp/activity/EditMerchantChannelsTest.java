/*
 * Checks the channel spinners on EditMerchantActivity, one spinner for each pay type. It covers
 * which channels each spinner offers, which one is preselected, and that a saved change shows when
 * the same store row is tapped again in the store list. names collects a spinner's Channel names
 * in adapter order. channels waits until a spinner has an adapter before returning it.
 */
package com.ks.selfhelp.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.ks.selfhelp.R;
import com.ks.selfhelp.Screens;
import com.ks.selfhelp.ServerTest;
import com.ks.selfhelp.json.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditMerchantChannelsTest extends ServerTest {
    /** The channel names a spinner offers, in order. */
    private static List<String> names(Spinner sp) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            out.add(((Channel) sp.getAdapter().getItem(i)).name);
        }
        return out;
    }

    private static Spinner channels(Activity edit, int id) {
        Spinner sp = edit.findViewById(id);
        // Waiting for a non-null adapter keeps names from reading a spinner before it has any
        // items.
        Screens.await(() -> sp.getAdapter() != null);
        return sp;
    }

    @Test
    public void channelsOfferedPerPayTypeAndTheSavedChoiceShowsOnReopening() throws Exception {
        MerchantActivity list = StoreScreens.storeList("880001", "admin", "123456");
        EditMerchantActivity edit = StoreScreens.tap(list, "100000000000001", R.id.ll_bac, EditMerchantActivity.class);
        Spinner wx = channels(edit, R.id.wxsp);
        assertEquals(Arrays.asList("官方", "通道A", "通道B"), names(wx));
        assertEquals("通道A", ((Channel) wx.getSelectedItem()).name);
        // Only the wx spinner is awaited. zfb and szsp are read straight after it, so they must
        // already be filled by the time wx is.
        Spinner zfb = edit.findViewById(R.id.zfbsp);
        assertEquals(Arrays.asList("官方", "通道A"), names(zfb));
        assertEquals("通道A", ((Channel) zfb.getSelectedItem()).name);
        Spinner ecny = edit.findViewById(R.id.szsp);
        assertEquals(Arrays.asList("官方", "通道B"), names(ecny));
        assertEquals("官方", ((Channel) ecny.getSelectedItem()).name);

        // From the lists above, wx position 2 and szsp position 1 are both 通道B. zfb is left on
        // 通道A.
        wx.setSelection(2);
        ecny.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // save needs the store's details (name, phone, logo, token), which answer apart from the channels
        Screens.await(() -> Screens.text(edit, R.id.name).length() > 0 && Screens.text(edit, R.id.phone).length() > 0);
        edit.findViewById(R.id.ok).performClick();
        Screens.await(() -> ShadowToast.showedToast("保存成功"));

        Thread.sleep(300); // the row's tap debounce
        EditMerchantActivity again = StoreScreens.tap(list, "100000000000001", R.id.ll_bac, EditMerchantActivity.class);
        // All three choices come back after the save: the two changed spinners now show 通道B, and
        // the untouched zfb still shows 通道A.
        assertEquals("通道B", ((Channel) channels(again, R.id.wxsp).getSelectedItem()).name);
        assertEquals("通道A", ((Channel) ((Spinner) again.findViewById(R.id.zfbsp)).getSelectedItem()).name);
        assertEquals("通道B", ((Channel) ((Spinner) again.findViewById(R.id.szsp)).getSelectedItem()).name);
    }
}
