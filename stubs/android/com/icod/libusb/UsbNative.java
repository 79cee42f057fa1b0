// Stands in for com.icod.libusb.UsbNative (a JNI libusb binding): one in-memory USB device.
package com.icod.libusb;

import java.util.Arrays;

public class UsbNative {
    private static final int DEVICE = 1; // the one device attached
    /** False while the device is unplugged: findDevice then finds none. */
    public static boolean attached = true;

    private int devNo = -1;
    private boolean open;
    private byte[] data = new byte[0]; // written and not yet read back

    public void setDevNumber(int devNo) {
        this.devNo = devNo;
    }

    public int getDev_no() {
        return devNo;
    }

    /** The device number of the attached device, or -1. */
    public int findDevice() {
        return attached ? DEVICE : -1;
    }

    /** Opens the device set by setDevNumber; 0 on success. */
    public int openDevice() {
        if (devNo != DEVICE) {
            return -1;
        }
        open = true;
        return 0;
    }

    public int closeDevice() {
        open = false;
        return 0;
    }

    /** 0 when open. */
    public int isOpen() {
        return open ? 0 : -1;
    }

    /** Bulk out: bytes taken, or -1. Nothing is waited for in memory, so timeOut is unused. */
    public synchronized int write(byte[] buf, int len, int timeOut) {
        if (!open || len < 0 || len > buf.length) {
            return -1;
        }
        byte[] joined = Arrays.copyOf(data, data.length + len);
        System.arraycopy(buf, 0, joined, data.length, len);
        data = joined;
        return len;
    }

    /** Bulk in: gives back what was written, oldest first; bytes read, or -1. */
    public synchronized int read(byte[] buf, int len, int timeOut) {
        if (!open || len < 0) {
            return -1;
        }
        int n = Math.min(Math.min(len, buf.length), data.length);
        System.arraycopy(data, 0, buf, 0, n);
        data = Arrays.copyOfRange(data, n, data.length);
        return n;
    }
}
