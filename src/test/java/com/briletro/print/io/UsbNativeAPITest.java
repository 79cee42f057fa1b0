/*
 * Robolectric tests of UsbNativeAPI working through UsbNative, covering opening, chunked writes,
 * reads that return the written bytes, bad ranges, and refused I/O while closed or after a failed
 * open. The third argument of writeBuffer and readBuffer acts as an end index, and byte counts
 * come back as return values. -1 means a closed device or nothing left to read, and -2 means a
 * reversed range.
 */
package com.briletro.print.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briletro.print.log.Logger;
import com.icod.libusb.UsbNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsbNativeAPITest {

    @Test
    public void openWriteInChunksReadBackClose() {
        UsbNativeAPI usb = new UsbNativeAPI();
        assertEquals(0, usb.openDevice());
        assertTrue(usb.isOpen());

        byte[] out = new byte[10000];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) i;
        }
        assertEquals(10000, usb.writeBuffer(out, 0, out.length, 1000));
        List<String> writes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            if (item.msg.startsWith("write")) {
                writes.add(item.msg);
            }
        }
        // The 10000 bytes leave as two 4096-byte chunks plus a 1808-byte remainder (10000 - 2 *
        // 4096), and each chunk is logged under Logger.TAG as "write" followed by its size.
        assertEquals(Arrays.asList("write4096", "write4096", "write1808"), writes);

        byte[] in = new byte[10000];
        assertEquals(10000, usb.readBuffer(in, 0, in.length, 1000));
        assertArrayEquals(out, in);

        assertEquals(0, usb.closeDevice());
        assertFalse(usb.isOpen());
    }

    @Test
    public void writeSendsOnlyItsRangeAndAShortReadFails() {
        UsbNativeAPI usb = new UsbNativeAPI();
        usb.openDevice();
        byte[] out = {1, 2, 3, 4, 5, 6};
        // Start 4 with end 2 is reversed and gives -2, while start 2 with end 5 sends out[2..4] =
        // {3,4,5}, which is 3 bytes.
        assertEquals(-2, usb.writeBuffer(out, 4, 2, 1000));
        assertEquals(3, usb.writeBuffer(out, 2, 5, 1000));

        byte[] in = new byte[3];
        assertEquals(3, usb.readBuffer(in, 0, 3, 1000));
        assertArrayEquals(new byte[] {3, 4, 5}, in);
        assertEquals(-1, usb.readBuffer(in, 0, 3, 1000)); // nothing left
    }

    @Test
    public void aFailedOrClosedDeviceRefusesIoAndOpensAgain() {
        UsbNativeAPI usb = new UsbNativeAPI();
        // The flag is cleared so openDevice fails, and the finally restores it because this static
        // flag outlives the test.
        UsbNative.attached = false;
        try {
            assertEquals(-1, usb.openDevice());
            assertFalse(usb.isOpen());
            assertEquals(-1, usb.readBuffer(new byte[3], 0, 3, 1000));
            assertEquals(-1, usb.writeBuffer(new byte[3], 0, 3, 1000));
        } finally {
            UsbNative.attached = true;
        }
        assertEquals(0, usb.openDevice());
        assertEquals(0, usb.closeDevice());
        assertFalse(usb.isOpen());
        // After closeDevice, writes fail again until the next openDevice.
        assertEquals(-1, usb.writeBuffer(new byte[3], 0, 3, 1000));
        assertEquals(0, usb.openDevice());
        assertEquals(2, usb.writeBuffer(new byte[] {7, 8}, 0, 2, 1000));
    }

    @Test
    public void writeToADeviceNotOpenedFails() {
        assertEquals(-1, new UsbNativeAPI().writeBuffer(new byte[8], 0, 8, 1000));
    }
}
