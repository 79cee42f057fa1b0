/*
 * Implements InterfaceAPI for a USB device through a UsbConnection built on a UsbNative instance.
 * openDevice finds the device, stores its number in UsbNative and opens the connection. isOpen
 * treats a negative device number or a nonzero connection status as closed. Reads and writes check
 * isOpen first, set the connection's timeouts and log results; writes go out in packs of at most
 * 4096 bytes.
 */
package com.briletro.print.io;

import android.annotation.SuppressLint;

import com.icod.libusb.UsbNative;
import com.briletro.print.log.Logger;

/**
 * Wraps UsbConnection over UsbNative; after a failed open or a close isOpen reports false, and
 * openDevice may be called again.
 */
public class UsbNativeAPI implements InterfaceAPI {

    private UsbNative mUsbNative = new UsbNative();
    /**
     * The connection is built on the same UsbNative whose device number isOpen checks.
     */
    private UsbConnection mUsbConnection = new UsbConnection(mUsbNative);
    @Override
    public int openDevice() {
        int iRet = -1;

        if (isOpen()) {
            return 0;
        }

        // find returns -1 when no device is found; any other result is stored as the device
        // number.
        final int fd = mUsbConnection.find();
        if (fd == -1) {
            Logger.i(" usb find 失败");
            return iRet;
        }

        mUsbNative.setDevNumber(fd);
        UsbTerminal.exec(1, " chmod  777 ");
        iRet = mUsbConnection.open();
        if (iRet != 0) {
            Logger.i(" usb open 失败 " + iRet);
            return -1;
        }


        return 0;
    }

    @Override
    public int closeDevice() {
        int iRet = -1;
        if (isOpen()) {
            iRet = mUsbConnection.close();
            return iRet;
        }
        return iRet;
    }

    @Override
    public Boolean isOpen() {
        if (mUsbNative == null) {
            return false;
        }
        // A negative device number counts as closed without querying the connection.
        if (mUsbNative.getDev_no() >= 0) {

            int isCode = mUsbConnection.isOpen();
            if (isCode != 0) {
                return false;
            }

            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public int readBuffer(byte[] buff, int buffStart, int buffEnd, int timeOut) {
        if (!isOpen()) {
           Logger.i("设备没有连接");
           return -1;
        }

        // readBuffer passes timeOut as the second setOption argument and writeBuffer as the first,
        // each with 1000 in the other slot.
        mUsbConnection.setOption(1000, timeOut);

        byte[] buffPack = new byte[buffEnd - buffStart];
        int count = mUsbConnection.read(buffPack, buffPack.length);
        // Only a read of exactly buffEnd - buffStart bytes succeeds; any shorter count returns -1.
        if (count == buffPack.length) {
            System.arraycopy(buffPack, 0, buff, buffStart, count);
            Logger.i("usb 读取成功 大小为" + count);
            return count;
        }

        return -1;
    }

    @SuppressLint("NewApi")
    @Override
    public int writeBuffer(byte[] buff, int buffStart, int buffEnd, int timeOut) {
        if (!isOpen()) {
            Logger.i("设备没有连接");
            return -1;
        }
        mUsbConnection.setOption(timeOut, 1000);
        // A reversed range returns -2 before any transfer; an empty range skips the loop and
        // returns 0.
        if (buffStart > buffEnd) {
            return -2;
        }
        //总共传输大小，回传结果
        int iTransferTotal = 0;
        //迭代传输大小
        int iTransfer = 0;
        //分包大小
        int iStep = 4096;
        //传输进度
        int sent = 0;
        //分包传输
        while ((buffEnd - buffStart - sent) > 0) {
            // For example, 10000 bytes are sent as packs of 4096, 4096 and 1808.
            int packSize = buffEnd - buffStart - sent;
            if (packSize >= iStep) {
                packSize = iStep;
            } else {
                packSize = buffEnd - buffStart - sent;
            }

            byte[] buffPack = new byte[packSize];
            System.arraycopy(buff, sent + buffStart, buffPack, 0, buffPack.length);
            sent += buffPack.length;

            iTransfer = mUsbConnection.write(buffPack, buffPack.length);
            Logger.i("write" + iTransfer);
            // Only -1 aborts; a short count is added and the loop goes on, so the returned total
            // can fall short without an error code.
            if (iTransfer == -1) {
                Logger.i("传输失败");
                return -1;
            }
            iTransferTotal += iTransfer;

        }

        if (iTransferTotal == (buffEnd - buffStart)) {
            Logger.i("已经全部传输完成 " + iTransferTotal);
        }
        else {
            Logger.i("usb 数据传输缺失 已经传输" + iTransferTotal + " 传输总数" + (buffEnd - buffStart));
        }
        return iTransferTotal;
    }

}
