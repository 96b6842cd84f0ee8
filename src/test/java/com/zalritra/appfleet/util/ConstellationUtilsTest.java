/*
 * Checks ConstellationUtils' lunar/solar conversion around the leap second month of 2023 and at
 * both ends of its table, its Chinese names for lunar months and days, and the date boundaries of
 * the star signs. Lunar dates are arrays of year, month, day and a leap flag of 1 or 0; solar
 * months go in as zero-based Calendar constants.
 */
package com.zalritra.appfleet.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

public class ConstellationUtilsTest {

    /**
     * Calendar.MONTH is zero-based, so one is added: March gives 2 and prints as 03.
     */
    private static String solar(Calendar calendar) {
        return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void convertsAroundLeapMonthsBothWays() {
        // 2023 has a leap second month: 闰二月初一 is 2023-03-22, the ordinary 二月初一 2023-02-20
        assertEquals(2, ConstellationUtils.getLeapMonth(2023));
        assertEquals(29, ConstellationUtils.getLeapMonthDays(2023));
        assertArrayEquals(new int[]{2023, 2, 1, 1}, ConstellationUtils.solarToLunar(2023, Calendar.MARCH, 22));
        // Two days before 闰二月初一 is still the ordinary second month, on day 29.
        assertArrayEquals(new int[]{2023, 2, 29, 0}, ConstellationUtils.solarToLunar(2023, Calendar.MARCH, 20));
        assertEquals("2023-03-22", solar(ConstellationUtils.lunarToSolar(2023, 2, 1, true)));
        assertEquals("2023-02-20", solar(ConstellationUtils.lunarToSolar(2023, 2, 1, false)));
        // The leap month has 29 days: 2023-03-22 plus 29 days is 2023-04-20, where the third month
        // starts.
        assertEquals("2023-04-20", solar(ConstellationUtils.lunarToSolar(2023, 3, 1, false)));
        // a leap flag on a month without leap is ignored; table ends: lunar 1900-01-01, 2100-01-01
        assertEquals("2024-02-10", solar(ConstellationUtils.lunarToSolar(2024, 1, 1, true)));
        assertEquals("1900-01-31", solar(ConstellationUtils.lunarToSolar(1900, 1, 1, false)));
        assertArrayEquals(new int[]{2100, 1, 1, 0}, ConstellationUtils.solarToLunar(2100, Calendar.FEBRUARY, 9));
        assertEquals(0, ConstellationUtils.getLeapMonth(2024));
        assertEquals(29, ConstellationUtils.getSolarMonthDays(2024, Calendar.FEBRUARY));
    }

    @Test
    public void namesLunarDatesAndSigns() {
        assertEquals("2023年闰二月初一", ConstellationUtils.formatLunar(new int[]{2023, 2, 1, 1}));
        assertEquals("腊月三十", ConstellationUtils.getLunarMonthName(12, false) + ConstellationUtils.getLunarDayName(30));
        // Day 11 is 十一 and day 21 is 廿一, but day 20 stays 二十, so the 廿 form starts only after 20.
        assertEquals("十一", ConstellationUtils.getLunarDayName(11));
        assertEquals("廿一", ConstellationUtils.getLunarDayName(21));
        assertEquals("二十", ConstellationUtils.getLunarDayName(20));
        assertEquals("pisces", ConstellationUtils.getConstellationByDate("1990-03-20"));
        assertEquals("aries", ConstellationUtils.getConstellationByDate("1990-03-21"));
        // Signs switch on the first day listed for them: 03-21 is aries and 01-20 is aquarius,
        // while capricorn wraps from December into January.
        assertEquals("capricorn", ConstellationUtils.getConstellationByMonthDay(1, 19));
        assertEquals("aquarius", ConstellationUtils.getConstellationByMonthDay(1, 20));
        assertEquals("capricorn", ConstellationUtils.getConstellationByMonthDay(12, 22));
        // A string that does not parse as a date gives null rather than an exception.
        assertNull(ConstellationUtils.getConstellationByDate("not a date"));
    }
}
