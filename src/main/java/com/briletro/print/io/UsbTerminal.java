package com.briletro.print.io;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.briletro.print.log.Logger;

/** Runs shell commands, for example to open up the USB device node. */
public class UsbTerminal {

    private static final String[] SU = {"/system/xbin/su", "/system/bin/su"};

    /**
     * Runs cmd in a shell and waits up to 5 s for it. Mode 1 runs it as root where the device has
     * su. Returns the exit code, or -1.
     */
    public static int exec(int mode, String cmd) {
        String shell = "sh";
        if (mode == 1) {
            for (String su : SU) {
                if (new File(su).exists()) {
                    shell = su;
                    break;
                }
            }
        }
        try {
            Process p = new ProcessBuilder(shell, "-c", cmd).redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null")).start();
            p.getOutputStream().close();
            if (!p.waitFor(5, TimeUnit.SECONDS)) {
                p.destroy();
                return -1;
            }
            return p.exitValue();
        } catch (Exception e) {
            Logger.i("exec 失败 " + e.getMessage());
            return -1;
        }
    }
}
