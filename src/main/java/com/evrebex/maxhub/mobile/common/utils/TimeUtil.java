/*
 * Formats timestamps and durations as text. Date patterns are read once from a resource array when
 * the class loads and are fed by index into one shared SimpleDateFormat, whose pattern is swapped
 * under a lock on each call. Other helpers label today and yesterday, split durations into clock
 * fields and turn a date into a number.
 */
package com.evrebex.maxhub.mobile.common.utils;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Reused by every formatter; applyPattern changes it in place, so it is touched only inside
     * the synchronized millisToDateTime.
     */
    private static volatile SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat();

    /**
     * Loaded during class initialisation through the ScreenShare context, which must already be
     * available. The helpers below use indices 0 to 13, so the array needs at least 14 entries.
     */
    private static final String[] mDateFormats = ScreenShare.getInstance()
            .getContext().getResources().getStringArray(R.array.date_format_array);

    public static final String TIME_LONG_TYPE = "time_long_type";
    public static final String TIME_SHORT_TYPE = "time_short_type";

    /**
     * 日期转字符串
     */
    public static synchronized String millisToDateTime(long milliseconds, String pattern) {
        // Applying the pattern and formatting happen under one lock, so another thread cannot swap
        // the pattern between them. Times are shown in the default time zone.
        mSimpleDateFormat.applyPattern(pattern);

        return mSimpleDateFormat.format(new Date(milliseconds));
    }

    public static String millisToyyyyMdSkew(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[0]);
    }

    public static String millisToyyyyMdLine(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[1]);
    }

    public static String millisToyyyyMdDot(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[2]);
    }

    public static String millisToyyyyMMddSkew(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[3]);
    }

    public static String setMillisToyyyyMMddLine(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[4]);
    }

    public static String millisToyyyyMMddDot(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[5]);
    }

    public static String millisToyyMdSkew(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[6]);
    }

    public static String millisToyyMdLine(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[7]);
    }

    public static String millisToyyMdDot(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[8]);
    }

    public static String millisToyyMMddSkew(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[9]);
    }

    public static String millisToyyyyMdWord(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[10]);
    }

    /**
     * Reads its pattern from a string resource through the application context instead of the
     * shared array.
     */
    public static String millisToyyyyMMdd(long milliseconds) {
        return millisToDateTime(milliseconds,
                MaxhubApplication.getContext().getString(R.string.text_format_date_yyyyMMdd));
    }

    public static String millisToyyyyMdEEEEWord(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[11]);
    }

    public static String millisToEEEEyyyyMdWord(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[12]);
    }

    public static String millisToyyyyMMddNone(long milliseconds) {
        return millisToDateTime(milliseconds, mDateFormats[13]);
    }

    private static final String TODAY = "今天";

    private static final String YESTERDAY = "昨天";

    /**
     * Today is checked before yesterday, and anything else falls back to the pattern at index 10.
     */
    public static String millisToDate(long milliseconds) {
        Date date = new Date(milliseconds);
        if (isToday(date)) {
            return TODAY;
        }
        if (isYesterday(date)) {
            return YESTERDAY;
        }
        return millisToyyyyMdWord(milliseconds);
    }

    public static boolean isToday(Date day) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = day;
        cal.setTime(date);

        // Matching the year and day of year in the default time zone means the same calendar day,
        // not the last 24 hours. So 23:59 yesterday is not today, even one minute later.
        return cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)
                && (cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0);

    }

    public static boolean isYesterday(Date day) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = day;
        cal.setTime(date);

        // The day after the given one must be today, so 31 December matches on 1 January.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)
                && (cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0);
    }

    /**
     * Splits a duration into clock fields and wraps hours at 24, so whole days are dropped;
     * 3,723,000 ms is 1 h 2 min 3 s. The long type gives "01:02:03", any other type gives
     * "1:02:03", and under an hour only "02:03". The type must not be null.
     */
    public static String getShowTime(long milliseconds, String type) {
        long second = (milliseconds / 1000) % 60;
        long minute = (milliseconds / 1000 / 60) % 60;
        long hour = (milliseconds / 1000 / 60 / 60) % 24;
        StringBuilder showTimeBuilder = new StringBuilder();
        if (type.equals(TIME_LONG_TYPE)) {
            showTimeBuilder.append(getFillTime(hour)).append(":");
            showTimeBuilder.append(getFillTime(minute)).append(":");
            showTimeBuilder.append(getFillTime(second));
        } else {
            if (hour > 0) {
                showTimeBuilder.append(hour).append(":");
                showTimeBuilder.append(getFillTime(minute)).append(":");
                showTimeBuilder.append(getFillTime(second));
            } else {
                showTimeBuilder.append(getFillTime(minute)).append(":");
                showTimeBuilder.append(getFillTime(second));
            }
        }

        return showTimeBuilder.toString();
    }

    public static String getFillTime(long timeVale) {
        // Pads single digits to two characters, so 7 becomes "07" and 42 stays "42".
        if (timeVale >= 10) {
            return Long.toString(timeVale);
        } else {
            return "0" + timeVale;
        }
    }

    /**
     * 根据时间戳设置年月日(没有符号)
     */
    public static long makeMillisToDate(long millis){
        // The pattern at index 13 must produce digits only, otherwise parseLong throws
        // NumberFormatException.
        return Long.parseLong(millisToyyyyMMddNone(millis));
    }
}
