/*
 * Converts between solar and lunar dates by counting days from the start of lunar 1900 and walking
 * the per-year table, and maps a month and day to a sign key. solarToLunar and lunarToSolar both
 * rely on getLunarYearDays, getLunarMonthDays and getLeapMonthDays, which read LUNAR_INFO at year
 * - 1900. Years outside the table therefore throw ArrayIndexOutOfBoundsException. The format
 * methods render the array from solarToLunar as Chinese month and day names.
 */
package com.zalritra.appfleet.util;

import com.zalritra.appfleet.status.Constellations;

import java.util.Calendar;

/**
 * Solar/lunar (Chinese) calendar conversion for 1900..2100 and the zodiac sign of a date.
 * Solar months are 0-based (as Calendar), lunar months 1-based.
 */
public final class ConstellationUtils {
    /**
     * One entry per lunar year from 1900: bit (0x8000 >> (m - 1)) set when month m has 30 days,
     * low 4 bits the leap month (0: none), 0x10000 set when the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };
    /**
     * Subtracted from every year to index LUNAR_INFO.
     */
    private static final int MIN_YEAR = 1900;
    /** Lunar 1900-01-01 fell on solar 1900-01-31. */
    private static final long BASE_MILLIS = utc(1900, 0, 31);
    /**
     * Divisions by this are exact because both ends of each difference are UTC midnights, which
     * have no daylight-saving shifts.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** Last day (month1 * 100 + day) of each sign, from Capricorn's end on. */
    private static final int[] SIGN_ENDS = {119, 218, 320, 419, 520, 621, 722, 822, 922, 1023, 1122, 1221};
    /** The sign that ends at SIGN_ENDS[i] is Constellations key (i + 9) % 12. */
    private static final int SIGN_OFFSET = 9;

    private ConstellationUtils() {
    }

    public static int getLeapMonth(int year) {
        // The low nibble is 0 when the year has no leap month; otherwise it is the number of the
        // regular month the leap month follows.
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    public static int getLeapMonthDays(int year) {
        if (getLeapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    public static int getLunarMonthDays(int year, int month) {
        // month must be 1 to 12: 0x10000 >> 1 is 0x8000 for month 1, and 0x10000 >> 12 is 0x10 for
        // month 12.
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int getLunarYearDays(int year) {
        // The total lies between 348 and 390 days: twelve months of 29 or 30 days plus a leap
        // month of 0, 29 or 30.
        int days = getLeapMonthDays(year);
        for (int month = 1; month <= 12; month++) {
            days += getLunarMonthDays(year, month);
        }
        return days;
    }

    public static int getSolarMonthDays(int year, int month) {
        // month is 0-based, so (2024, 1) is February and gives 29; the default time zone does not
        // matter because only the day count is read.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Returns {lunar year, lunar month (1-based), day, 1 when the month is the leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        // Whole days since 1900-01-31; dates are expected from then through the table's last year.
        int offset = (int) ((utc(year, month, day) - BASE_MILLIS) / DAY);
        int lunarYear = MIN_YEAR;
        // Peels off whole lunar years; the remainder is a 0-based day within lunarYear.
        while (offset >= getLunarYearDays(lunarYear)) {
            offset -= getLunarYearDays(lunarYear);
            lunarYear++;
        }
        int leapMonth = getLeapMonth(lunarYear);
        // When a regular month's number equals leapMonth, the leap month of the same number
        // follows it, and a date in that leap month returns flag 1.
        for (int lunarMonth = 1; lunarMonth <= 12; lunarMonth++) {
            int days = getLunarMonthDays(lunarYear, lunarMonth);
            if (offset < days) {
                // For 1900-01-31 the offset is 0, giving {1900, 1, 1, 0}.
                return new int[]{lunarYear, lunarMonth, offset + 1, 0};
            }
            offset -= days;
            if (lunarMonth == leapMonth) {
                days = getLeapMonthDays(lunarYear);
                if (offset < days) {
                    return new int[]{lunarYear, lunarMonth, offset + 1, 1};
                }
                offset -= days;
            }
        }
        throw new IllegalArgumentException("date out of range");
    }

    /** A leap flag for a month that is not the year's leap month is ignored. */
    public static Calendar lunarToSolar(int year, int month, int day, boolean leap) {
        long offset = 0;
        // Mirrors solarToLunar: it adds the days of all earlier lunar years, then the earlier
        // months of this year with each leap month right after its regular month.
        for (int y = MIN_YEAR; y < year; y++) {
            offset += getLunarYearDays(y);
        }
        int leapMonth = getLeapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += getLunarMonthDays(year, m);
            if (m == leapMonth) {
                offset += getLeapMonthDays(year);
            }
        }
        // A leap date sits after the regular month of the same number, so that month's days are
        // skipped as well.
        if (leap && month == leapMonth) {
            offset += getLunarMonthDays(year, month);
        }
        // The day arithmetic is done in UTC, and the year, month and day are then copied into a
        // cleared default-zone calendar, so the result is local midnight of that date.
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(BASE_MILLIS + (offset + day - 1) * DAY);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    public static String getLunarMonthName(int month, boolean leap) {
        // month 1 to 12 indexes MONTH_NAMES, and leap months get the 闰 prefix.
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
    }

    public static String getLunarDayName(int day) {
        // For example, 5 gives 初五, 15 gives 十五 and 23 gives 廿三; day must be 1 to 30.
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    /** e.g. "闰四月初五" for a solar date. */
    public static String formatLunarDate(Calendar calendar) {
        int[] lunar = solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return getLunarMonthName(lunar[1], lunar[3] > 0) + getLunarDayName(lunar[2]);
    }

    /** e.g. "2023年闰二月初一" for the result of solarToLunar. */
    public static String formatLunar(int[] lunar) {
        return lunar[0] + "年" + getLunarMonthName(lunar[1], lunar[3] > 0) + getLunarDayName(lunar[2]);
    }

    /** Sign key of a "yyyy-MM-dd" date; null when the text is no such date. */
    public static String getConstellationByDate(String date) {
        try {
            // Only parts[1] and parts[2] are parsed, so the year is not checked; a null date, a
            // missing part or a non-number ends in null through the catch.
            String[] parts = date.split("-");
            return getConstellationByMonthDay(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getConstellationByMonthDay(int month, int day) {
        // month is 1-based here. For March 25 this gives 325; the first end not below it is 419 at
        // i = 3, and (3 + 9) % 12 = 0 picks aries.
        int monthDay = month * 100 + day;
        for (int i = 0; i < SIGN_ENDS.length; i++) {
            if (monthDay <= SIGN_ENDS[i]) {
                return Constellations.CONSTELLATION_KEYS[(i + SIGN_OFFSET) % 12];
            }
        }
        // Dates after 1221, such as 1225, fall through to index 9, capricorn, the same sign that
        // 101 to 119 maps to.
        return Constellations.CONSTELLATION_KEYS[SIGN_OFFSET];
    }

    private static long utc(int year, int month, int day) {
        // UTC avoids daylight-saving gaps, which keeps differences of these values whole days.
        Calendar calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
