package com.briletro.print.io;

/**
 * A printer port. Buffers are given as start and end offsets; the int results are 0 or a byte
 * count on success and negative on failure.
 */
public interface InterfaceAPI {

    int openDevice();

    int closeDevice();

    Boolean isOpen();

    int readBuffer(byte[] buff, int buffStart, int buffEnd, int timeOut);

    int writeBuffer(byte[] buff, int buffStart, int buffEnd, int timeOut);
}
