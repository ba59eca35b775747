/*
 * Parses date strings in the "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" pattern into Calendars and
 * rebuilds them as display strings, relative labels, day offsets and differences. Most formatters
 * return "N/A" for empty or unparseable input, while the day-offset helpers return "". Each
 * instance keeps its own per-thread SimpleDateFormat caches. Several methods compare the parsed
 * date against the current time to pick the shortest label, and some of them call getHHmm again on
 * the same input for the time part.
 */
package com.drasavia.health.control.utils.timeutil;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class XFormatTimeUtil {


    public XFormatTimeUtil()
    {

    }


    /**
     * cc_time must be epoch milliseconds as decimal text, and Long.valueOf throws on anything
     * else. The formatter is built on each call and uses the default locale and time zone.
     */
    public String getStrTime(String cc_time,String format) {


        SimpleDateFormat formatter = new SimpleDateFormat(format);
        long lcc_time = Long.valueOf(cc_time);
        String timed = formatter.format(new Date(lcc_time));
        return timed;

    }

    /**
     * Any failure, including a text that does not match "yyyy-MM-dd HH:mm", returns 0L instead of
     * throwing.
     */
    public Long dateToStamp(String s) {


        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date = dateFormat.parse(s);
            long ts = date.getTime();
            return ts;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Returns a two-part label. time1 is the day, or the today literal. time2 is the month,
     * prefixed with a two-digit year when the date is outside the current year. Both parts are
     * "N/A" when the input is empty or does not parse.
     */
    public FormatTime formattime(String addtime)
    {

       String time1 ="N/A";
        String time2 ="N/A";

        if (TextUtils.isEmpty(addtime)) {
            return new FormatTime(time1, time2);
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);


            // A date within the current calendar day is labelled only by the today literal, and
            // time2 is left empty.
            if (IsToday(calendar_c, calendar_a)) {
              time1 ="今天";
              time2 ="";

            } else {
                int year = calendar_a.get(Calendar.YEAR);
                int months = calendar_a.get(Calendar.MONTH) + 1;
                int day = calendar_a.get(Calendar.DAY_OF_MONTH);
                time1 =String.valueOf(day);
                if ((cur_year - year) == 0) {
                    time2 =String.valueOf(months) + "月";
                } else {
                    // substring(2) drops the century, so a date in March 2023 seen from 2024 gives
                    // time1 "5" and time2 "23年3月".
                    time2 =String.valueOf(year).substring(2) + "年" + String.valueOf(months) + "月";
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();

            return  new FormatTime(time1, time2);
        }

        return  new FormatTime(time1, time2);
    }

    public String getHHmm(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);


        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }
        // Hour and minute are zero-padded to two digits, so "2024-03-05 9:07" gives "09:07".
        return thanTen(calendar_a.get(Calendar.HOUR_OF_DAY)) + ":" + thanTen(calendar_a.get(Calendar.MINUTE));
    }

    public String getHHmm2(String addtime,Integer hour) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);
            // Calendar is lenient, so an hour past 23 rolls into the next day and only the clock
            // time is shown. For 23:30 with hour 2 the result is "01:30".
            if (hour!=0) {
                calendar_a.set(Calendar.HOUR_OF_DAY, calendar_a.get(Calendar.HOUR_OF_DAY) + hour);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }
        return thanTen(calendar_a.get(Calendar.HOUR_OF_DAY)) + ":" + thanTen(calendar_a.get(Calendar.MINUTE));
    }

    public String getyyyyMMddHHmm(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date = dateFormat.parse(addtime);
            calendar.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }

        int year = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Month and day are not padded but time is, so "2024-03-05 09:07" gives "2024-3-5 09:07".
        return year + "-" + months + "-" + day + " " + thanTen(hour) + ":" + thanTen(minute);

    }

    public String getyyyyMMdd(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date = dateFormat.parse(addtime);
            calendar.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }

        int year = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Example: "2024-03-05 09:07" gives "2024-3-5".
        return year + "-" + months + "-" + day ;

    }


    public String getyyyyMMdd2(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date = dateFormat.parse(addtime);
            calendar.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }

        int year = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Example: "2024-03-05 09:07" gives "2024年3月5日".
        return year + "年" + months + "月" + day + "日";

    }

    public String getMMdd(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);


            // Today shows only the time. Other dates in the current year give "3-5", and earlier
            // years give "23-3-5".
            if (IsToday(calendar_c, calendar_a)) {
                return getHHmm(addtime);
            } else {
                int year = calendar_a.get(Calendar.YEAR);
                int months = calendar_a.get(Calendar.MONTH) + 1;
                int day = calendar_a.get(Calendar.DAY_OF_MONTH);
                if ((cur_year - year) == 0) {
                    return  String.valueOf(months) + "-" +String.valueOf(day) ;
                } else {
                    return String.valueOf(year).substring(2) + "-" + String.valueOf(months) + "-" +String.valueOf(day);
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

            // Reached only when parsing fails, because every branch inside the try returns.
            return "N/A";
    }

    public String getMMdd2(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);


            if (IsToday(calendar_c, calendar_a)) {
                return getHHmm(addtime);
            } else {
                int year = calendar_a.get(Calendar.YEAR);
                int months = calendar_a.get(Calendar.MONTH) + 1;
                int day = calendar_a.get(Calendar.DAY_OF_MONTH);
                if ((cur_year - year) == 0) {
                    // Dates in the current year keep the clock time after two spaces, for example
                    // "3-5  09:07". Dates in other years drop it.
                    return  String.valueOf(months) + "-" +String.valueOf(day) +"  " +getHHmm(addtime);
                } else {
                    return String.valueOf(year).substring(2) + "-" + String.valueOf(months) + "-" +String.valueOf(day);
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }

    public String getMMdd3(String addtime,Boolean isCn) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            // Uses the date-only pattern. DateFormat.parse reads only from the start of the text,
            // so a "yyyy-MM-dd HH:mm" string also parses, and its time is ignored.
            SimpleDateFormat dateFormat = getDateFormat2();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);


            if (IsToday(calendar_c, calendar_a)) {
                return "今天";
            } else {
                int year = calendar_a.get(Calendar.YEAR);
                int months = calendar_a.get(Calendar.MONTH) + 1;
                int day = calendar_a.get(Calendar.DAY_OF_MONTH);
                if ((cur_year - year) == 0) {
                    // isCn picks the 年/月/日 form over the dash form. Outside the current year the
                    // full four-digit year is kept.
                    if (isCn) {
                        return months + "月" + day + "日";
                    }else {
                        return months+"-"+day;
                    }
                } else {
                    String  year1 =String.valueOf(year);
                    if (isCn) {
                        return year1 + "年" + months + "月" + day + "日";
                    }else {
                        return year1+ "-"+months+"-"+day;
                    }

                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }


    public String getMMdd4(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        String result ="N/A";
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        try {

           // hour is the elapsed hours from addtime to the current minute, and hour_new is the
           // hours passed since today's midnight. Example at 15:30, where hour_new is 15.5: 12
           // hours ago gives "03:30", 20 hours ago gives the yesterday literal, and 40 hours ago
           // gives the day-before literal.
           float hour = getTimeDifferenceHour(addtime,getNowTime(0,0,0,0));
            float hour_new = calendar_c.get(Calendar.HOUR_OF_DAY) + calendar_c.get(Calendar.MINUTE) / 60f;
            // An addtime in the future gives a negative difference, and so does an unparseable
            // one, since getTimeDifferenceHour returns 0 for it. Both land in the first branch.
            // The hour count under 10 is truncated, so 3.9 shows as 3.
            if (hour<1){
                result ="刚刚";
            }else if (hour<10){
                result =""+(int)hour +"小时前";
            }else {
                if (hour<hour_new){
                    result =getHHmm(addtime);
                }else if (hour< (hour_new+24)){
                    result ="昨天";
                }else if (hour<(48+hour_new)){
                    result ="前天";
                }else {
                    Calendar calendar_a = Calendar.getInstance();
                    SimpleDateFormat dateFormat = getDateFormat2();
                    Date date_a2 = dateFormat.parse(addtime);
                    calendar_a.setTime(date_a2);
                    int cur_year = calendar_c.get(Calendar.YEAR);
                    int year = calendar_a.get(Calendar.YEAR);
                    int months = calendar_a.get(Calendar.MONTH) + 1;
                    int day = calendar_a.get(Calendar.DAY_OF_MONTH);
                    if ((cur_year - year) == 0) {
                       result = String.valueOf(months) + "-" +String.valueOf(day) ;
                    } else {
                        result = String.valueOf(year).substring(2) + "-" + String.valueOf(months) + "-" +String.valueOf(day);
                    }
                }
            }




        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public String getMMdd5(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);


            if (IsToday(calendar_c, calendar_a)) {
                return getHHmm(addtime);
            } else {
                int year = calendar_a.get(Calendar.YEAR);
                int months = calendar_a.get(Calendar.MONTH) + 1;
                int day = calendar_a.get(Calendar.DAY_OF_MONTH);
                if ((cur_year - year) == 0) {
                    // Today shows only the time. The current year shows "3月5日  09:07". Other years
                    // show "23年3月5日" with no time.
                    return  String.valueOf(months) + "月" +String.valueOf(day) +"日  " +getHHmm(addtime);
                } else {
                    return String.valueOf(year).substring(2) + "年" + String.valueOf(months) + "月" +String.valueOf(day) + "日";
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }

    public String getMMdd6(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);



            int year = calendar_a.get(Calendar.YEAR);
            int months = calendar_a.get(Calendar.MONTH) + 1;
            int day = calendar_a.get(Calendar.DAY_OF_MONTH);
            // No check for today is made here, so today's date is also shown as month and day.
            if ((cur_year - year) == 0) {
                return  String.valueOf(months) + "月" +String.valueOf(day) +"日" ;
            } else {
                return String.valueOf(year)  + "年"  + String.valueOf(months) + "月" + String.valueOf(day) + "日";
            }



        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }

    public String getMMdd7(String addtime) {

        if (TextUtils.isEmpty(addtime)) {
            return "N/A";
        }
        Calendar calendar_c = Calendar.getInstance();
        calendar_c.setTime(new Date(System.currentTimeMillis()));
        int cur_year = calendar_c.get(Calendar.YEAR);
        Calendar calendar_a = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar_a.setTime(date_a2);



            int year = calendar_a.get(Calendar.YEAR);
            int months = calendar_a.get(Calendar.MONTH) + 1;
            int day = calendar_a.get(Calendar.DAY_OF_MONTH);
            if ((cur_year - year) == 0) {
                // Within the current year the result is "3/5". In other years the full year is
                // prefixed, as in "2023/3/5".
                return  String.valueOf(months) + "/" +String.valueOf(day) ;
            } else {
                return String.valueOf(year)  + "/"  + String.valueOf(months) + "/" + String.valueOf(day) ;
            }



        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }



    public String getYesterday(String addtime) {

        String add = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = getDateFormat2();
            Date date_a2 = dateFormat.parse(addtime);
            calendar.setTime(date_a2);
            // Calendar.add carries across month and year, so "2024-03-01" gives "2024-2-29". When
            // parsing fails the method returns "".
            calendar.add(Calendar.DATE,-1);
            int year2 = calendar.get(Calendar.YEAR);
            int months2 = calendar.get(Calendar.MONTH) + 1;
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            add = year2 + "-" + months2 + "-" + day2;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return add;
    }

    public String getTomorrowy(String addtime) {
        String add = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = getDateFormat2();
            Date date_a2 = dateFormat.parse(addtime);
            calendar.setTime(date_a2);
            // Example: "2024-12-31" gives "2025-1-1".
            calendar.add(Calendar.DATE,1);
            int year2 = calendar.get(Calendar.YEAR);
            int months2 = calendar.get(Calendar.MONTH) + 1;
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            add = year2 + "-" + months2 + "-" + day2;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return add;
    }

    public String getDayByNow(String addtime,Integer num) {
        String add = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = getDateFormat2();
            Date date_a2 = dateFormat.parse(addtime);
            calendar.setTime(date_a2);
            // num can be negative. 0 only reformats the date without padding, so "2024-03-05"
            // gives "2024-3-5".
            calendar.add(Calendar.DATE,num);
            int year2 = calendar.get(Calendar.YEAR);
            int months2 = calendar.get(Calendar.MONTH) + 1;
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            add = year2 + "-" + months2 + "-" + day2;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return add;
    }


    public boolean isTheSameDay(String time1,String time2){

        try {

            SimpleDateFormat dateFormat = getDateFormat();
            Date date1 = dateFormat.parse(time1);
            Date date2 = dateFormat.parse(time2);


            Calendar calendar_a = Calendar.getInstance();
            calendar_a.setTime(date1);
            Calendar calendar_b = Calendar.getInstance();
            calendar_b.setTime(date2);

            // Day-of-year and year must both match, which separates equal day numbers in different
            // years. If either string fails to parse, the result is false.
            int addday = calendar_b.get(Calendar.DAY_OF_YEAR) - calendar_a.get(Calendar.DAY_OF_YEAR);
            int year = calendar_b.get(Calendar.YEAR);


            return addday ==0 && year == calendar_a.get(Calendar.YEAR);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }


    private boolean IsToday(Calendar now, Calendar other) {

        // Compares calendar days rather than a 24-hour window, so 00:01 and 23:59 of the same date
        // count as the same day.
        int addday = other.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        int year = other.get(Calendar.YEAR);

        return addday ==0 && year == now.get(Calendar.YEAR);
    }

    //获取两个时间的时间差(单位,小时)
    public float getTimeDifferenceHour(String old, String now) {
        long l = 0;
        float f = 0;
        // Uses the default locale, unlike the cached formatters. The millisecond gap divided by
        // 3600000 gives hours, so 08:00 to 10:30 gives 2.5. The value is negative when now is
        // earlier, and 0 on a parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = sdf.parse(old);
            Date date2 = sdf.parse(now);

            // The difference is in milliseconds. The parse of its own string form gives the same
            // value back.
            long n = date2.getTime() - date1.getTime();
            l = Long.parseLong(Long.toString(n));
            f = 3600000.0f;

        } catch (ParseException e) {
            e.printStackTrace();
            return  0.0f;
        }
        return l / f;
    }

    //获取两个时间的时间差(单位,分)
    public float getTimeDifferenceMinute(String old, String now) {
        long l = 0;
        float f = 0;
        // Same as the hour version but divided by 60000, so 08:00 to 10:30 gives 150.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = sdf.parse(old);
            Date date2 = sdf.parse(now);
            long n = date2.getTime() - date1.getTime();
            l = Long.parseLong(Long.toString(n));
            f = 60000.0f;

        } catch (ParseException e) {
            e.printStackTrace();
            return  0.0f;
        }
        return l / f;
    }

    public int getAgeByBirth(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        // A birth date later than now returns 0.
        if (cal.getTime().before(birthDay)) { //出生日期晚于当前时间，无法计算
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);


        // Starts from the year difference and subtracts one until this year's birthday is reached.
        // For a birth date of 2000-03-06, checked on 2024-03-05, the months match and day 5 is
        // less than 6, so the age is 23.
        int age = yearNow - yearBirth;   //计算整岁数
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            }else{
                age--; //当前月份在生日之前，年龄减一
            }
        }

        return age;
    }




    @Deprecated
    public String getNowTime(int month,int day,int hour,int minute)
    {
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // The offsets are added straight to the raw Time fields and each field is zero-padded.
        // Time.month is zero-based, hence the +1. Called with all zeros, it gives the current
        // minute as "yyyy-MM-dd HH:mm".
        String nowtime =thanTen(time.year) + "-" + thanTen(time.month + 1+month) +"-"+ thanTen(time.monthDay+day) + " "+ thanTen(time.hour+hour) + ":" + thanTen(time.minute+minute);
        return nowtime;

    }

    public String getNowTime2()
    {
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // Today as zero-padded "yyyy-MM-dd".
        String nowtime =thanTen(time.year) + "-" + thanTen(time.month + 1) +"-"+ thanTen(time.monthDay);
        return nowtime;

    }


    public String getNowTime3(Calendar cal)
    {
        // Unpadded month and day taken from the given Calendar, which is not changed.
        String nowtime =cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)+"-"+ cal.get(Calendar.DAY_OF_MONTH);
        return nowtime;

    }

    public String getNowTime4(int year,int month,int day){



        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar is lenient, so fields that go past their range carry over. November plus month
        // 2 becomes January of the next year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)+ year);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + month);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        String str_Date = sdf.format(calendar.getTime());
        Date date = null;
        try {
            // Formatting, parsing and formatting again yields the same "yyyy-MM-dd" string. A
            // parse failure returns "".
            date = sdf.parse(str_Date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String str_date_next =sdf.format(date);

        return str_date_next;
    }

    public String getNowTime6(int year,int month,int day,int hour,int min){



        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)+ year);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + month);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        // Carrying applies to hours and minutes too, so 23:50 with min 20 becomes 00:10 of the
        // next day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + hour);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + min);
        String str_Date = sdf.format(calendar.getTime());
        Date date = null;
        try {
            date = sdf.parse(str_Date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String str_date_next =sdf.format(date);

        return str_date_next;
    }

    public String getNowTime5(int day){

        // The 24L makes the product long, so large day counts do not overflow int. Negative days
        // go into the past.
        long time = System.currentTimeMillis()+day*24L*60L*60L*1000;
        return getStrTime(String.valueOf(time),"yyyy-MM-dd");
    }
    public String getNowYear01()
    {
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // The first day of the current year, for example "2024-01-01".
        String nowtime =thanTen(time.year) + "-01-01";
        return nowtime;

    }
    public String getNowYear()
    {
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // thanTen only pads values below 10, so a four-digit year passes through unchanged.
        String nowtime =thanTen(time.year);
        return nowtime;

    }

    public String getNowMonth01()
    {
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // The first day of the current month, with the month zero-padded.
        String nowtime =thanTen(time.year) + "-" + thanTen(time.month + 1) + "-01";
        return nowtime;

    }

    public Boolean isSameMonthNow(String addtime){

        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = getDateFormat();
            Date date_a2 = dateFormat.parse(addtime);
            calendar.setTime(date_a2);

           // Time.month and Calendar.MONTH are both zero-based, so they compare directly. An
           // unparseable input gives false.
           return  time.year ==  calendar.get(Calendar.YEAR) && time.month == calendar.get(Calendar.MONTH);



        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }


    public String thanTen(int val)
    {
        // Values below 10 get a leading "0", so 7 becomes "07" and 12 stays "12".
        String str="";
        if (val<10)
        {
            str="0"+val;
        }else
            str=""+val;
        return  str;
    }


    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own lazily created "yyyy-MM-dd
     * HH:mm" formatter with the Locale.CHINA symbols. The cache belongs to this instance, so
     * separate instances do not share formatters.
     */
    private ThreadLocal<SimpleDateFormat> DateLocal=new ThreadLocal<SimpleDateFormat>();

    private SimpleDateFormat getDateFormat()
    {
        if(DateLocal.get()==null)
        {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
        }
        return DateLocal.get();
    }

    private ThreadLocal<SimpleDateFormat> DateLoca2 =new ThreadLocal<SimpleDateFormat>();

    /**
     * The date-only counterpart of getDateFormat. It follows the same lazy per-thread rule and is
     * public.
     */
    public SimpleDateFormat getDateFormat2()
    {
        if(DateLoca2.get()==null)
        {
            DateLoca2.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLoca2.get();
    }


    /**
     * A non-static inner class, so building one needs an enclosing XFormatTimeUtil. formattime
     * fills it. The setters return this so calls can be chained.
     */
    public class FormatTime
    {
        private String time1;
        private String time2;

        public FormatTime(String time1, String time2) {
            this.time1 = time1;
            this.time2 = time2;
        }

        public String getTime1() {
            return time1;
        }

        public FormatTime setTime1(String time1) {
            this.time1 = time1;
            return  this;
        }

        public String getTime2() {
            return time2;
        }

        public FormatTime setTime2(String time2) {
            this.time2 = time2;
            return this;
        }
    }


}
