package com.veldatia.food.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date text of the diary ("yyyy-MM-dd" days) and of the photo cards and messages (server times).
 */
public class DateFormatUtils {

    private static final String   DAY           = "yyyy-MM-dd";
    /** Server times, tried in turn once a zone "Z"/"+08:00" is made "+0000"/"+0800". */
    private static final String[] SERVER_TIMES  = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY};
    private static final long     MINUTE        = 60 * 1000L;
    private static final long     HOUR          = 60 * MINUTE;

    public static String date2string(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Null when the text doesn't fit the pattern.
     */
    public static Date string2date(String date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String string2String(String date, String fromPattern, String toPattern) {
        Date d = string2date(date, fromPattern);
        return d == null ? date : date2string(d, toPattern);
    }

    /**
     * The day (yyyy-MM-dd) moved by a number of years.
     */
    public static Date getYear(String date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * The day (yyyy-MM-dd) moved by a number of days.
     */
    public static Date adjustDateByDay(String date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    private static Date add(String date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(string2date(date, DAY));
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static boolean beforeCalendar(Date date, Date other) {
        return date.before(other);
    }

    public static boolean afterCalendar(Date date, Date other) {
        return date.after(other);
    }

    public static boolean isToday(String date) {
        return date2string(new Date(), DAY).equals(date);
    }

    /**
     * Every day from one day to another (yyyy-MM-dd), both included; empty when to is before from.
     */
    public static List<String> getEveryday(String from, String to) {
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(string2date(from, DAY));
        Date end = string2date(to, DAY);
        while (!calendar.getTime().after(end)) {
            days.add(date2string(calendar.getTime(), DAY));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * A server time as the cards show it: 刚刚, N分钟前, N小时前, 昨天, then MM-dd within this
     * year and yyyy-MM-dd before. Text that isn't a time is returned as it is.
     */
    public static String dateString2String(String time) {
        Date date = parseServerTime(time);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < 24 * HOUR) {
            return diff / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return date2string(date, "MM-dd");
        }
        return date2string(date, DAY);
    }

    private static Date parseServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim().replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
        for (String pattern : SERVER_TIMES) {
            Date date = string2date(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }
}
