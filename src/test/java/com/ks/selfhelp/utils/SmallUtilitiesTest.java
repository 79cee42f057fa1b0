/*
 * Checks three small utilities under Robolectric: CopyTextUtils puts text on the system clipboard,
 * LogWriter appends stamped lines to a file and refuses a path it cannot open, and TimeStamp
 * converts between date text and epoch time and names recent days.
 */
package com.ks.selfhelp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilitiesTest {

    @Test
    public void copyToClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        CopyTextUtils.copyToClipboard(context, "6222 0200");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6222 0200", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logWriterWritesStampedLines() throws Exception {
        File file = File.createTempFile("log", ".txt");
        file.deleteOnExit();
        LogWriter log = LogWriter.open(file.getPath());
        log.print("first");
        log.print(SmallUtilitiesTest.class, "second");
        // Matches a bracketed stamp made of three dash-separated and three colon-separated
        // two-digit fields, followed by ": ".
        String stamp = "\\[\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]: ";
        String text = new String(Files.readAllBytes(file.toPath()));
        // The two-argument print puts the class's simple name and a space before the message.
        assertTrue(text, text.matches(stamp + "first\n" + stamp + "SmallUtilitiesTest second\n"));

        // the two-argument print leaves the log open, and a file that cannot be opened is reported
        log.print("third");
        text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.matches("(" + stamp + ".*\n){2}" + stamp + "third\n"));
        log.close();
        // Replacing the file with a directory at the same path makes the next open fail with
        // IOException.
        assertTrue(file.delete() && file.mkdir());
        assertThrows(IOException.class, () -> LogWriter.open(file.getPath()));
    }

    @Test
    public void timeText() {
        String when = "2024-03-05 10:20:30";
        // getTime gives milliseconds, while getStrTime takes seconds as text, hence the division
        // by 1000; the round trip must give back the same text.
        assertEquals(when, TimeStamp.getStrTime(String.valueOf(TimeStamp.getTime(when) / 1000)));
        // Text that does not fit the date pattern gives 0 instead of throwing.
        assertEquals(0, TimeStamp.getTime("5 March"));

        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        // Local midnight today counts as today, and one millisecond earlier already counts as
        // yesterday.
        assertEquals("今天", TimeStamp.format(midnight));
        assertEquals("昨天", TimeStamp.format(midnight - 1));
        // 36 hours before today's midnight falls in the day before yesterday.
        assertEquals("前天", TimeStamp.format(midnight - 36 * 3600 * 1000L));
        // Older times fall back to month-day text, so noon on 2020-03-05 gives "03-05".
        assertEquals("03-05", TimeStamp.format(TimeStamp.getTime("2020-03-05 12:00:00")));
    }
}
