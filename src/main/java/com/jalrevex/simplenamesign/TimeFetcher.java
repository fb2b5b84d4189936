/*
 * Formats the current instant in the given time zone and hands it to the callback on the calling
 * thread, calling exactly one of onTimeReceived or onError.
 */
package com.jalrevex.simplenamesign;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gives the current time in a time zone as "yyyy-MM-dd HH:mm:ss", the format MainActivity.logSdf
 * parses.
 */
public class TimeFetcher {

    public interface TimeCallback {
        void onTimeReceived(String date);

        void onError(Exception e);
    }

    public static void getDate(TimeZone timeZone, TimeCallback callback) {
        String date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(timeZone);
            date = format.format(new Date());
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        // Kept outside the try, so an exception from onTimeReceived propagates to the caller
        // instead of also reaching onError.
        callback.onTimeReceived(date);
    }
}
