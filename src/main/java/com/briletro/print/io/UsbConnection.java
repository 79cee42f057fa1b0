package com.briletro.print.io;

import com.icod.libusb.UsbNative;

/**
 * One USB printer connection over libusb. The device number is set on the UsbNative before open
 * and cleared again by close.
 */
public class UsbConnection {

    private final UsbNative mUsbNative;
    private int mWriteTimeOut = 1000;
    private int mReadTimeOut = 1000;

    public UsbConnection(UsbNative usbNative) {
        mUsbNative = usbNative;
    }

    /** The device number (fd) of the attached printer, or -1. */
    public int find() {
        return mUsbNative.findDevice();
    }

    /** 0 on success. */
    public int open() {
        return mUsbNative.openDevice();
    }

    /** 0 on success. */
    public int close() {
        int iRet = mUsbNative.closeDevice();
        if (iRet == 0) {
            mUsbNative.setDevNumber(-1);
        }
        return iRet;
    }

    /** 0 when open. */
    public int isOpen() {
        return mUsbNative.isOpen();
    }

    /** Time-outs in ms for the writes and reads that follow. */
    public void setOption(int writeTimeOut, int readTimeOut) {
        mWriteTimeOut = writeTimeOut;
        mReadTimeOut = readTimeOut;
    }

    /** Reads up to len bytes into buf; the count read, or -1. */
    public int read(byte[] buf, int len) {
        return mUsbNative.read(buf, len, mReadTimeOut);
    }

    /** Writes the first len bytes of buf; the count written, or -1. */
    public int write(byte[] buf, int len) {
        return mUsbNative.write(buf, len, mWriteTimeOut);
    }
}
