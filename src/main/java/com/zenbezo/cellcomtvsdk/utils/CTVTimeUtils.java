/*
 * Time and date helpers that round epoch milliseconds to the hour or the day, shift them by 24
 * hours, compute and format differences, and turn timestamps into localized weekday and month
 * names through string resources. The rounding and shifting methods share one static Calendar.
 * They lock on it and set it to the Asia/Jerusalem zone on each call, because the shared instance
 * keeps whatever zone and time the previous caller left. Display formatting uses static
 * SimpleDateFormat fields in the device default zone, while parsing and the UTC helpers build a
 * new formatter per call. Every resource lookup goes through NorriraTvSDK.getAppContext().
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.support.annotation.Nullable;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CTVTimeUtils {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Public "HH:mm" formatter in the default zone and locale, for use outside this class.
     */
    public static final SimpleDateFormat DATE_FORMAT_PROGRAM_TIME =
            new SimpleDateFormat("HH:mm");

    /**
     * Shared mutable Calendar. Every method that uses it locks on it and resets the zone and time
     * first, since the previous call leaves its fields changed.
     */
    private static final Calendar sCalendar = Calendar.getInstance();

    private static final SimpleDateFormat SDF_DAY_MONTH_YEAR =
            new SimpleDateFormat("ddMMyyyy");

    private static final SimpleDateFormat SDF_HOURS_MINUTES_SECONDS =
            new SimpleDateFormat("HHmmss");

    private static final SimpleDateFormat SDF_YEAR_MONTH_DAY =
            new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat SDF_DAYS_AND_MONTHS =
            new SimpleDateFormat("dd.MM");

    private static final SimpleDateFormat SDF_HOURS_AND_MINUTES =
            new SimpleDateFormat("HH:mm");

    private static final SimpleDateFormat SDF_DAYS_AND_MONTHS_AND_YEAR =
            new SimpleDateFormat("dd.MM.yy");

    /**
     * The English locale is fixed so the output matches the English case labels in
     * convertDateToDaysOfWeek, whatever the device language. SDF_MONTH_OF_YEAR_ENGLISH does the
     * same for months.
     */
    private static final SimpleDateFormat SDF_DAY_OF_WEEK_ENGLISH =
            new SimpleDateFormat("EEEE", Locale.ENGLISH);

    private static final SimpleDateFormat SDF_MONTH_OF_YEAR_ENGLISH =
            new SimpleDateFormat("MMMM", Locale.ENGLISH);

    private CTVTimeUtils() {
    }

    /**
     * @return current time rounded down to hour in epoch time
     */
    public static long getCurrentTimeRoundedHour() {
        return getTimeRoundedHour(System.currentTimeMillis());
    }

    /**
     * @param time time in epoch time
     * @return day time starts at 00:00 AM
     */
    public static long getStartOfDayRoundedHour(@Nullable Long time) {
        synchronized (sCalendar) {
            // The zone is set before the time, so the zeroed fields mean midnight in
            // Asia/Jerusalem rather than in the device zone. A null time means now.
            sCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Jerusalem"));
            sCalendar.setTimeInMillis(time == null ? System.currentTimeMillis() : time);
            sCalendar.set(Calendar.HOUR_OF_DAY, 0);
            sCalendar.set(Calendar.MINUTE, 0);
            sCalendar.set(Calendar.SECOND, 0);
            sCalendar.set(Calendar.MILLISECOND, 0);
            return sCalendar.getTimeInMillis();
        }
    }

    /**
     * @param time time in epoch time
     * @return time rounded down to hour in epoch time
     */
    public static long getTimeRoundedHour(long time) {
        synchronized (sCalendar) {
            sCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Jerusalem"));
            sCalendar.setTimeInMillis(time);
            // Only minute, second and millisecond are cleared, so 14:37:12.500 local becomes
            // 14:00:00.000 in Asia/Jerusalem.
            sCalendar.set(Calendar.MINUTE, 0);
            sCalendar.set(Calendar.SECOND, 0);
            sCalendar.set(Calendar.MILLISECOND, 0);
            return sCalendar.getTimeInMillis();
        }
    }

    /**
     * @param time time in epoch time
     * @return time 24 hours ago in epoch time
     */
    public static long get24HoursAgo(long time) {
        synchronized (sCalendar) {
            sCalendar.setTimeInMillis(time);
            sCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Jerusalem"));
            // Moves the instant back by 24 hours; for example, an input of 90,000,000 ms returns
            // 3,600,000.
            sCalendar.add(Calendar.HOUR_OF_DAY, -24);
            return sCalendar.getTimeInMillis();
        }
    }

    /**
     * @param time time in epoch time
     * @return time 24 hours ahead in epoch time
     */
    public static long get24HoursAhead(long time) {
        synchronized (sCalendar) {
            sCalendar.setTimeInMillis(time);
            sCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Jerusalem"));
            // Forward counterpart of get24HoursAgo: an input of 3,600,000 ms gives 90,000,000.
            sCalendar.add(Calendar.HOUR_OF_DAY, 24);
            return sCalendar.getTimeInMillis();
        }
    }

    /**
     * @return current time in epoch time
     */
    public static long getCurrentLocalTime() {
        return System.currentTimeMillis();
    }

    /**
     * @param date_start
     * @param date_end
     * @param type       - 1: HH:MM:SS, 2: seconds, 3: days
     * @return difference between two dates formatted as required by type param
     */
    public static String getDiffTimeByString(String date_start, String date_end, int type) {
        // A new formatter is built per call. Both strings must match yyyy-MM-dd HH:mm:ss and are
        // read in the device zone. Any exception, including a parse failure or null input, is
        // caught and gives "00:00:00" whatever the type.
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);

        try {

            Date d1 = format.parse(date_start);
            Date d2 = format.parse(date_end);

            // Get msec from each, and subtract.
            long diff = d2.getTime() - d1.getTime();
            // Seconds and minutes are taken modulo 60 while hours are not. A 3,725,000 ms gap
            // splits into 1 h, 2 min and 5 s, and a 50 h gap stays 50 h.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000);

            switch (type) {
                case 1:
                    // For that 3,725,000 ms gap, type 1 gives "01:02:05".
                    return String.format("%02d:%02d:%02d", diffHours, diffMinutes, diffSeconds);
                case 2:
                    // Integer division runs before the cast, so fractions of a second are dropped:
                    // 3,725,999 ms prints 3725.0.
                    return String.format("%.1f", (double) (diff / 1000));
                case 3:
                    // Uses whole hours only: 50 h gives 2.1, while 1 h 59 min gives 0.0.
                    return String.format("%.1f", (double) diffHours / 24);
            }

            // Any other type value falls back to the HH:MM:SS form of type 1.
            return String.format("%02d:%02d:%02d", diffHours, diffMinutes, diffSeconds);

        } catch (Exception e) {
            return "00:00:00";
        }
    }

    /**
     * @param startTime start time in epoch time
     * @param endTime   end time in epoch time
     * @return difference between two dates formatted in seconds
     */
    public static String getDiffTime(long startTime, long endTime) {
        long diff = endTime - startTime;
        // Divides as a double, keeping tenths: 1,500 ms gives "1.5", and an end before the start
        // gives a negative value. String.format uses the default locale, so the decimal separator
        // follows it.
        return String.format("%.1f", (double) diff / 1000);
    }

    /**
     * @param time in epoch time
     * @return difference from now formatted as HH:MM, null if given time is before current time
     */
    @Nullable
    public static String getDiffFromNow(long time) {
        if (System.currentTimeMillis() < time) {
            long millis = time - System.currentTimeMillis();

            // Minutes are the total minutes minus the whole hours expressed in minutes. With
            // 5,400,000 ms ahead, hours is 1 and minutes is 90 − 60 = 30, giving "01:30".
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.HOURS.toMinutes(hours);
            minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - minutes;

            return String.format("%02d:%02d", hours, minutes);
        }
        return null;
    }

    /**
     * @return current time as formatted String
     */
    public static String getCurrentTimeAsString() {

        Date c = new Date();
        // Uses the device zone and default locale, unlike getUTCdatetimeAsString.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(c);
    }

    /**
     * Convert current position and total duration from seconds to string
     *
     * @return duration string and position string
     */
    public static String[] getProgressAndDurationStringFromSeconds(int currentPositionSec,
                                                                   int totalDurationSec) {
        boolean hasHours;
        // Whether hours are shown depends on the duration alone, so both strings share one format.
        // Duration 3725 s and position 125 s give "01:02:05" and "00:02:05".
        int hours = totalDurationSec / 3600;
        int minutes = (totalDurationSec % 3600) / 60;
        int seconds = totalDurationSec % 60;

        hasHours = hours > 0;

        String durationText = hasHours ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);

        hours = currentPositionSec / 3600;
        minutes = (currentPositionSec % 3600) / 60;
        seconds = currentPositionSec % 60;

        String progressText = hasHours ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);

        // The array holds the duration first and the progress second, the reverse of the parameter
        // order.
        return new String[]{durationText, progressText};
    }

    public static String getDurationMinusProgressString(int progressSec,
                                                        int durationSec) {
        boolean hasHours;
        // Remaining time: a duration of 600 s and progress of 125 s leave 475 s. That is formatted
        // as "07:55" and returned with a trailing "-", as "07:55-".
        int durationMinusProgressSec = durationSec - progressSec;
        int hours = durationMinusProgressSec / 3600;
        int minutes = (durationMinusProgressSec % 3600) / 60;
        int seconds = durationMinusProgressSec % 60;

        hasHours = hours > 0;

        String durationText = hasHours ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);

        String res = durationText + "-";
        return res;
    }

    /**
     * Uses Calendar.DAY_OF_WEEK numbering, 1 = Sunday through 7 = Saturday; any other value
     * returns an empty string.
     */
    public static String convertDayOfWeekToDaysString(int dayOfWeek) {
        String day = "";
        switch (dayOfWeek) {
            case 1:
                day = NorriraTvSDK.getAppContext().getString(R.string.sunday);
                break;
            case 2:
                day = NorriraTvSDK.getAppContext().getString(R.string.monday);
                break;
            case 3:
                day = NorriraTvSDK.getAppContext().getString(R.string.tuesday);
                break;
            case 4:
                day = NorriraTvSDK.getAppContext().getString(R.string.wednesday);
                break;
            case 5:
                day = NorriraTvSDK.getAppContext().getString(R.string.thursday);
                break;
            case 6:
                day = NorriraTvSDK.getAppContext().getString(R.string.friday);
                break;
            case 7:
                day = NorriraTvSDK.getAppContext().getString(R.string.saturday);
                break;
        }
        return day;
    }

    public static String convertDateToDaysOfWeek(long time) {
        // The English weekday name from the default-zone formatter selects the localized resource;
        // a name matching no case is returned as it is.
        String stringedDate = SDF_DAY_OF_WEEK_ENGLISH.format(new Date(time));
        String dayInWeek = stringedDate;
        switch (stringedDate) {
            case "Sunday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.sunday);
                break;
            case "Monday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.monday);
                break;
            case "Tuesday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.tuesday);
                break;
            case "Wednesday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.wednesday);
                break;
            case "Thursday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.thursday);
                break;
            case "Friday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.friday);
                break;
            case "Saturday":
                dayInWeek = NorriraTvSDK.getAppContext().getString(R.string.saturday);
                break;
        }
        return dayInWeek;
    }

    public static String convertDateToMonthOfYear(long time) {
        // Same lookup as convertDateToDaysOfWeek, keyed on English month names.
        String stringedDate = SDF_MONTH_OF_YEAR_ENGLISH.format(new Date(time));
        String monthOfYear = stringedDate;
        switch (stringedDate) {
            case "January":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.january);
                break;
            case "February":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.february);
                break;
            case "March":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.march);
                break;
            case "April":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.april);
                break;
            case "May":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.may);
                break;
            case "June":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.june);
                break;
            case "July":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.july);
                break;
            case "August":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.august);
                break;
            case "September":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.september);
                break;
            case "October":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.october);
                break;
            case "November":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.november);
                break;
            case "December":
                monthOfYear = NorriraTvSDK.getAppContext().getString(R.string.december);
                break;
        }
        return monthOfYear;
    }

    public static String convertDateToDaysAndMonths(long time) {
        // This and the formatters below use the device default zone, not the Asia/Jerusalem zone
        // of the rounding methods.
        return SDF_DAYS_AND_MONTHS.format(new Date(time));
    }

    public static String convertDateToHoursAndMinutes(long time) {
        return SDF_HOURS_AND_MINUTES.format(new Date(time));
    }

    public static String convertDateToFormattedDate(long time) {
        return SDF_DAYS_AND_MONTHS_AND_YEAR.format(new Date(time));
    }

    public static String convertDateToYearMonthDay(long time) {
        return SDF_YEAR_MONTH_DAY.format(new Date(time));
    }

    @Nullable
    public static Date convertYearMonthDayToDate(String date) {
        try {
            // Parses a yyyy-MM-dd string to local midnight of that day. On a parse error it prints
            // the stack trace and returns null.
            return SDF_YEAR_MONTH_DAY.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String convertDateToDayMonthYear(long time) {
        return SDF_DAY_MONTH_YEAR.format(new Date(time));
    }

    public static String convertDateToHoursMinutesSeconds(long time) {
        return SDF_HOURS_MINUTES_SECONDS.format(new Date(time));
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares day of year and year in the device zone. Times of 23:59 and 00:01 on the next
        // local day give false; two times on the same local day give true.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        int dayOfYear1 = cal1.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);

        cal1.setTimeInMillis(time2);
        int dayOfYear2 = cal1.get(Calendar.DAY_OF_YEAR);
        int year2 = cal1.get(Calendar.YEAR);
        return dayOfYear1 == dayOfYear2 && year1 == year2;
    }

    public static String convertDurationMillisToMinutes(String durationMillis) {
        // Parses the string as a long, throwing NumberFormatException if it is not numeric, then
        // divides by 60 with truncation. For example, "5430" gives 90 followed by the
        // runtime-minutes resource.
        long durationSeconds = Long.parseLong(durationMillis);
        durationSeconds = durationSeconds / 60;
        return (int) durationSeconds + " " + NorriraTvSDK.getAppContext().getString(R.string.player_epg_runtime_minutes);
    }

    public static String getFullDateStringFormatHebrew(long time) {
        String dayOfWeek = convertDateToDaysOfWeek(time);
        String monthOfYear = convertDateToMonthOfYear(time);
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(time);
        // Day of month and year come from a default-zone calendar. The result reads: day resource,
        // weekday, a comma, day number, month name and year.
        int dayOfMonth = calender.get(Calendar.DAY_OF_MONTH);
        int year = calender.get(Calendar.YEAR);
        String formated = NorriraTvSDK.getAppContext().getString(R.string.day) + " " + dayOfWeek +
                ", " + dayOfMonth + " " + monthOfYear + " " + year;
        return formated;
    }

    /**
     * Parses the GMT string with a default-zone formatter, so the Date holds the UTC clock reading
     * taken as local time, or null if parsing fails.
     */
    public static Date getUTCdatetimeAsDate() {
        //note: doesn't check for null
        return stringDateToDate(getUTCdatetimeAsString());
    }

    public static String getUTCdatetimeAsString() {
        final SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
        // Both the formatter and the calendar use GMT, so the string is the current UTC clock
        // time.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        final Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();

        return sdf.format(currentLocalTime);
    }

    public static Date stringDateToDate(String StrDate) {
        Date dateToReturn = null;
        // Expects yyyy-MM-dd HH:mm:ss read in the device zone. On a parse failure it prints the
        // stack trace and returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);

        try {
            dateToReturn = (Date) dateFormat.parse(StrDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateToReturn;
    }

    public static int returnDayOfWeekByTimestamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Returns 1 = Sunday through 7 = Saturday, the numbering convertDayOfWeekToDaysString
        // expects.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return weekday;
    }

    public static int getDayOfMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        // The Long is auto-unboxed here, so a null argument throws NullPointerException, whereas
        // getStartOfDayRoundedHour treats null as now.
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

}
