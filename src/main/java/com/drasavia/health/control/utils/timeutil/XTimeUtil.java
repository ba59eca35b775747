/*
 * Date and time helpers that parse and format wall-clock text in the patterns yyyy-MM-dd and
 * yyyy-MM-dd HH:mm, compare such texts, compute ages, month lengths and durations, and build
 * strings from the current system time. The class has no fields, and formatters and calendars are
 * created inside each call, so no state is shared between calls. Most methods that catch
 * ParseException print it and fall back to a default such as 0, null, false or an empty string
 * instead of throwing. Zero-padding goes through thanTen, and compareNowTime2 builds the current
 * time through getNowTime.
 */
package com.drasavia.health.control.utils.timeutil;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("unused")
public class XTimeUtil {

    /**
     * 根据出生日期算出年龄
     *
     * @param time
     * @return
     */
    public static int getAgeFromBirthTime(String time) {
        // Age in whole years is the year difference, minus one when this year's month and day have
        // not yet reached the birth month and day. For example, 40 calendar years apart with a
        // birth month later than the current month gives 39, and the same month with the birth day
        // still ahead also gives 39. Text that does not parse as yyyy-MM-dd returns 0.
        Date birthDay = null;
        try {
            birthDay = new SimpleDateFormat("yyyy-MM-dd").parse(time);
            Calendar cal = Calendar.getInstance();
            if (birthDay != null) {
                // The current year, month and day must be read before setTime below reuses the
                // same Calendar for the birth date.
                int yearNow = cal.get(Calendar.YEAR);  //当前年份
                int monthNow = cal.get(Calendar.MONTH) + 1;  //当前月份
                int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
                cal.setTime(birthDay);
                int yearBirth = cal.get(Calendar.YEAR);
                int monthBirth = cal.get(Calendar.MONTH) + 1;
                int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
                int age = 0;
                // Only a positive year gap sets the base value; otherwise age stays 0 before the
                // month and day adjustment.
                if (yearNow - yearBirth > 0) {
                    age = yearNow - yearBirth;   //计算整岁数
                }
                if (monthNow - monthBirth < 0) {
                    age--;//当前月份小于生日月份,岁数减一岁
                } else if (monthNow - monthBirth == 0) {//月份相同
                    if (dayOfMonthNow - dayOfMonthBirth < 0) {
                        age--;//当前日期小于生日日期，岁数减一岁
                    }
                }
                return age;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据年龄算出开始的出生年月日
     *
     * @param age
     * @return
     */
    public static String getBirthdayYearsByAge(int age) {
        // Returns January 1st of the year that lies age years before the current year, so age 30
        // gives the current year minus 30 followed by -01-01; today's month and day are ignored.
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // thanTen leaves a four-digit year unchanged, so the parse turns it back into the same
        // int.
        int now = Integer.parseInt(thanTen(time.year));
        int year = now - age;
        return year + "-01-01";
    }

    //string类型换成calendar类型
    public static Calendar String2Calendar(String date) {
        // Null or empty text and text that fails to parse as yyyy-MM-dd both yield null, so
        // callers must check the result.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date time = null;
        try {
            time = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // The Calendar uses the default time zone and locale and is set to midnight of the parsed
        // day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return cal;
    }


    //string类型换成calendar类型
    public static Calendar String2Calendar2(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // Same as String2Calendar, but the text must also carry hours and minutes, so a date-only
        // string returns null.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date time = null;
        try {
            time = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return cal;
    }

    /**
     * Parses yyyy-MM-dd HH:mm text and returns its epoch milliseconds shifted by timeLong minutes,
     * or 0 when parsing fails. timeLong is unboxed, so it must not be null.
     */
    public static long dateToStamp(String time, Integer timeLong) {
        Date date = null;
        //注意format的格式要与日期String的格式相匹配
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // Minutes are converted to milliseconds: timeLong 30 adds 30*60*1000 = 1,800,000 ms, and a
        // negative value moves the time earlier.
        long all = date.getTime() + (timeLong * 60 * 1000);
        date.setTime(all);
        return date.getTime();//单位毫秒
    }


    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getNowTime2() {
        String time = "";
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        // android.text.format.Time counts months from 0, hence month + 1; month and day are
        // zero-padded, giving yyyy-MM-dd.
        time = thanTen(t.year) + "-" + thanTen(t.month + 1) + "-" + thanTen(t.monthDay);
        return time;
    }


    /***
     * 小于10  加0
     */
    public static String thanTen(int time) {
        // Pads only values below 10 with one leading zero: 7 gives "07", 12 gives "12" and 2024
        // stays "2024".
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }


    /***
     *  获取当前时间
     */
    public static String getNowTime(int month, int day, int hour, int minute) {
        String time = "";
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        // Each offset is added to its own field before padding, and no field carries into the
        // next, so minute 50 plus 20 yields "70". compareNowTime2 relies on lenient parsing to
        // roll such values over.
        time = thanTen(t.year) + "-" + thanTen(t.month + 1 + month) + "-" + thanTen(t.monthDay + day) + " " + thanTen(t.hour + hour) + ":" + thanTen((t.minute + minute));
        return time;
    }

    /**
     * 获取相对当前日期偏移后的日期
     *
     * @param nowDay 相对当前日期增加的天数（负数为之前）
     * @return
     */
    public String getOldDay(int nowDay) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar is lenient by default, so a day outside the month's range is normalized; the
        // 1st with nowDay -1 lands on the last day of the previous month.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + nowDay);
        //进行完加减后正确的 日期
        Date dateSun = null;
        try {
            // The shifted date is formatted and parsed back, then formatted again below, so the
            // result is the shifted day as yyyy-MM-dd text.
            dateSun = dateFormat.parse(dateFormat.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String receDateSun = dateFormat.format(dateSun);


        return receDateSun;
    }

    /**
     * 计算日期
     */
    public int calculate(int x, int y) {
        // Returns the number of days in month y of year x and uses judge for February: 29 in a
        // leap year and 28 otherwise, 30 for April, June, September and November, and 31 for every
        // other value of y, including values outside 1-12.
        int num = 0;
        boolean isLeap = judge(x);
        //闰年
        if (isLeap && (2 == y)) {
            num = 29;
        } else if (!isLeap && (2 == y)) {//平年
            num = 28;
        }  //通过排除获得4、6、9、11
        else if ((4 == y) || (6 == y) || (9 == y) || (11 == y)) {
            num = 30;
        } else {
            num = 31;
        }
        return num;
    }

    /**
     * 判断是否为闰年
     */
    public boolean judge(int x) {
        boolean isLeap = false;
        // Gregorian rule: divisible by 400, or by 4 but not by 100, so 2000 is a leap year and
        // 1900 is not.
        if (((x % 400) == 0) || (((x % 4) == 0) && ((x % 100) != 0))) {
            isLeap = true;
        }
        return isLeap;
    }

    /***
     * 获取时间 分钟
     * @param i
     */
    public String audioTime(int i) {
        String time = "00:00";

        // Turns a count of seconds into mm:ss: 125 gives "02:05" and 45 gives "00:45". Minutes are
        // not capped, so 6000 seconds gives "100:00".
        if (i >= 60) {
            int seconds = i % 60;

            time = thanTen(i / 60) + ":" + thanTen(seconds);
        } else {

            time = "00:" + thanTen(i);
        }

        return time;
    }

    public String getTimeDifference(String time1, String time2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        String limitTime = "";
        try {
            d1 = df.parse(time1);
            d2 = df.parse(time2);

            //毫秒ms
            long diff = d2.getTime() - d1.getTime();

            // Whole hours and leftover minutes of time2 minus time1, both truncated: 150 minutes
            // gives 2 and 30, rendered as 2小时30分. A time2 earlier than time1 makes both parts
            // negative, and a parse failure leaves the empty string.
            long h = diff / 1000 / 3600;
            long m = (diff / 1000 / 60) - 60 * h;
            limitTime = h + "小时" + (m) + "分";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return limitTime;
    }

    /*获取两个时间相差的小时数*/
    public float getTimeDifferenceHour(String time1, String time2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        float limitTime = 0;
        try {
            d1 = df.parse(time1);
            d2 = df.parse(time2);

            //毫秒ms
            long diff = d2.getTime() - d1.getTime();

            // The long becomes a float through its decimal text, and dividing by 3,600,000 gives
            // fractional hours, so 90 minutes (5,400,000 ms) gives 1.5. 0 is returned if either
            // text fails to parse.
            float f = Float.parseFloat(Long.toString(diff));//转为浮点类型
            limitTime = f / (3600 * 1000);// 除以3600000毫秒，算出小时
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return limitTime;
    }

    /**
     * 切割时间获取年 月 日 小时 ...
     */
    public String getJsonParseShiJian(String time, int state) {
        // The input must contain a '-', a space and a ':' in that order, as in yyyy-MM-dd HH:mm,
        // otherwise substring throws. The month is the text between the first and last '-', and
        // the hour is the text between the first space and the last ':'.
        String YearTime = time.substring(0, time.indexOf("-"));
        String MailTime = time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"));
        String DayTime = time.substring(time.lastIndexOf("-") + 1, time.indexOf(" "));
        String HourTime = time.substring(time.indexOf(" ") + 1, time.lastIndexOf(":"));
        String fenTime = time.substring(time.lastIndexOf(":") + 1, time.length());
        //按state返回切割后的部分
        String positioningTime = null;
        // A state from 1 to 5 selects year, month, day, hour or minute; any other value returns
        // null.
        switch (state) {
            case 1:
                positioningTime = YearTime;
                break;
            case 2:
                positioningTime = MailTime;
                break;
            case 3:
                positioningTime = DayTime;
                break;
            case 4:
                positioningTime = HourTime;
                break;
            case 5:
                positioningTime = fenTime;
                break;
            default:
                break;
        }
        return positioningTime;
    }


    //String转换成int
    public int strToInt(String str) {
        // Throws NumberFormatException for null or non-numeric text.
        return Integer.parseInt(str);
    }


    /**
     * 当前时间和传入时间比较分钟
     */
    public boolean compareNowTime(String time, int shijian) {
        // Passes zero month, day and hour offsets, so only shijian minutes are added to the
        // current time before comparing.
        return compareNowTime2(time, 0, 0, 0, shijian);
    }

    /**
     * 当前时间和传入时间比较分钟
     */
    public boolean compareNowTime2(String time, int month, int day, int hour, int shijian) {
        // Returns true when the current time, shifted by the offsets through getNowTime, is at or
        // before time, meaning time has not yet been passed. Empty text or a parse failure gives
        // false.
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        boolean b = false;
        try {
            d1 = df.parse(time);
            // getNowTime may produce out-of-range fields such as minute 70. SimpleDateFormat
            // parses leniently by default, so they roll into the next hour or day. Both sides are
            // cut to the minute, so a time equal to the current minute still counts as not passed.
            d2 = df.parse(getNowTime(month, day, hour, shijian));
            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
            if (diff <= 0) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 时间戳转为时间格式
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        // Formats epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone; seconds are
        // dropped.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(d);
    }


    //返回long  类型时间

    public long dataOne(String time) {// 可以方便地修改日期格式
        long datas = 0;

        // Locale.CHINA fixes the parse locale, and the purely numeric pattern has no
        // locale-dependent names. The method returns 0 when parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date data;
        try {
            data = sdf.parse(time);
            datas = data.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return datas;
    }


    /**
     * 后一个时间不早于前一个时间为true
     */
    public boolean compareTwoTime(String onestr, String twostr) {
        // Compares at day precision: true when twostr is the same day as onestr or later, and
        // false when either text fails to parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;
        boolean b = false;
        try {
            d1 = df.parse(onestr);
            d2 = df.parse(twostr);
            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
            if (diff >= 0) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    public boolean compareTwoTime2(String onestr, String twostr) {
        // Same rule as compareTwoTime but at minute precision, so date-only text fails to parse
        // and yields false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        boolean b = false;
        try {
            d1 = df.parse(onestr);
            d2 = df.parse(twostr);
            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
            if (diff >= 0) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 获取年月日
     */
    public String getTimeYear(String str) {
        // Returns the text before the last space, such as the date part of yyyy-MM-dd HH:mm; text
        // without a space makes substring throw.
        return str.substring(0, str.lastIndexOf(" "));
    }

    /*
     * 把小数点数字转换成x小时x分钟格式（支持小时和分钟）
     */
    private String convertTime(String num) {
        // Turns decimal hours into hours and minutes: "1.5" splits into "1" and "0.5", 0.5 × 60 =
        // 30.0, and cutting at the '.' leaves "30", giving 1小时30分. The text must contain a '.',
        // and the minutes are truncated, not rounded.
        String int_ = num.substring(0, num.lastIndexOf(".")); // 获取小数点左边数字
        String decimal = num.substring(num.lastIndexOf(".") + 1, num.length()); // 获取小数点右边数字

        decimal = "0." + decimal;
        float float_decimal = Float.parseFloat(decimal);
        float float_decimal_time = 60 * float_decimal;
        String decimal_time = Float.toString(float_decimal_time); // 转为str
        decimal_time = decimal_time.substring(0, decimal_time.lastIndexOf("."));// 转为int，消除后面的0.0
        return int_ + "小时" + decimal_time + "分";
    }
}
