/*
 * Builds display strings for message times. formatTimestamp splits a millisecond time with
 * Calendar, adds a localized today or yesterday label when one applies, then appends the month
 * name, day and year. formatDate and isYesterday render dates through SimpleDateFormat, and
 * isSameDay compares two times by their formatted strings. Every pattern, separator and month name
 * comes from StringDecoder.decode.
 */
package app.util;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;

import downloader.video.insta.free.videodownload.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.text.StringDecoder;

public class DateUtils {

    /**
     * Expects a 1-based month from 1 to 12; any other value, such as 0 or 13, falls through to an
     * empty string.
     */
    public static String getMonthName(int month) {
        switch (month) {
            case 1:
                return StringDecoder.decode("", "");
            case 2:
                return StringDecoder.decode("", "");
            case 3:
                return StringDecoder.decode("", "");
            case 4:
                return StringDecoder.decode("", "");
            case 5:
                return StringDecoder.decode("", "");
            case 6:
                return StringDecoder.decode("", "");
            case 7:
                return StringDecoder.decode("", "");
            case 8:
                return StringDecoder.decode("", "");
            case 9:
                return StringDecoder.decode("", "");
            case 10:
                return StringDecoder.decode("", "");
            case 11:
                return StringDecoder.decode("", "");
            case 12:
                return StringDecoder.decode("", "");
        }
        return "";
    }

    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""));
        // Calendar.getInstance uses the device's default time zone and locale, so the same millis
        // can format to different dates on different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    /**
     * The input matches only if it was formatted with the same pattern as the current time minus
     * one day; null returns false.
     */
    public static boolean isYesterday(String data) {
        if (data == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return data.equals(sdf.format(calendar.getTime()));
    }

    public static String formatTimestamp(long time, Context context) {
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTimeInMillis(time);
        int msgYear = msgCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January comes back as 0 and the +1 gives the 1 that
        // getMonthName expects.
        int msgMonth = msgCalendar.get(Calendar.MONTH) + 1;
        int msgDay = msgCalendar.get(Calendar.DATE);
        StringBuilder sb = new StringBuilder();
        // At most one label is added, because a time already found to be today is never tested for
        // yesterday.
        if (TimeUtils.isToday(time)) {
            sb.append(context.getResources().getString(R.string.today)).append(StringDecoder.decode("", ""));
        } else if (isYesterday(TimeUtils.getSafeDateFormat(StringDecoder.decode("", "")).format(time))) {
            sb.append(context.getResources().getString(R.string.yesterday)).append(StringDecoder.decode("", ""));
        }
        sb.append(getMonthName(msgMonth)).append(" ").append(msgDay).append(StringDecoder.decode("", "")).append(msgYear);
        return sb.toString();
    }

    /**
     * The two times count as the same day exactly when formatDate gives equal strings, so the
     * granularity depends on formatDate's pattern.
     */
    public static boolean isSameDay(long time1, long time2) {
        String date1 = formatDate(time1);
        String date2 = formatDate(time2);
        return date1.equals(date2);
    }
}
