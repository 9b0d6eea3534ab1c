/*
 * Static helpers that convert between epoch seconds, formatted date strings and calendar fields,
 * using either the device's default time zone or UTC. Zone offsets are taken from
 * TimeZone.getDefault() at the current instant, so results that use them follow the rules of the
 * moment of the call, including daylight saving. Every formatter is created per call.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static String tag = "TimeUtils";
    /**
     * Gives the default zone's current offset from UTC in minutes; for example, UTC+8 gives
     * 28800000 ms / 60000 = 480.
     */
    public static long getGmtTimeZoneMin() {  //本国
        TimeZone tz = TimeZone.getDefault();
        return (tz.getOffset(System.currentTimeMillis()) / (1000 * 60));
    }
    /**
     * Gives the same offset in whole hours, truncated by integer division, so UTC+5:30 gives 5.
     */
    public static long getGmtTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getOffset(System.currentTimeMillis()) / (1000 * 3600));
    }
    public static String getNowTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String format = simpleDateFormat.format(date);
        return format;
    }
    /**
     * Gives the same text as getNowTime, but takes the current moment from Calendar.
     */
    public static String getTimeString(){
        Date currentTempDate =Calendar.getInstance().getTime();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String curDateString=sdf.format(currentTempDate);
        return curDateString;
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone and returns epoch milliseconds as a decimal
     * string.
     */
    public static String dateToStamp(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        res = String.valueOf(ts);
        return  res;
    }

    /**
     * Treats str as epoch seconds limited to int range by Integer.parseInt. Multiplying by 1000l
     * happens in long arithmetic, so large values do not overflow; for example, "0" prints 08时00分
     * on the epoch day under UTC+8.
     */
    public static String times(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

        Long.valueOf(str).longValue();
        int time = Integer.parseInt(str);
        // 把字符串转成对应的long 类型数据
        // int 转成毫秒
        Date date = new Date(time * 1000l);
        String times = format.format(date);


        return times;
    }

    /**
     * 获取指定小时数之前的时间
     */
    public static String getLongTime(int hour) {

        //calendar 可以对每个时间域单独修改，get 获取时间
        Calendar calendar = Calendar.getInstance();
        // A lenient Calendar normalizes an out-of-range hour, so subtracting 30 hours at 10:00
        // gives -20, which rolls back to 04:00 on the previous day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - hour);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        Log.i("time", formatter.format(calendar.getTime()));

        return formatter.format(calendar.getTime());
    }

    /**
     * Returns true only when nowTime is strictly later than endTime; equal times leave isBigger
     * false.
     */
    public static boolean isDateOneBigger(String nowTime, String endTime) {
        boolean isBigger = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");


        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(nowTime);
            dt2 = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;

    }


    //将当前本地时间转换成UTC时间
    public static String Local2UTC(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//年-月-日 小时:分钟:秒
        // TimeZone.getTimeZone falls back to GMT for an ID it does not know, so the lowercase
        // "gmt" gives UTC either way.
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String UTCTime = sdf.format(new Date());
        return UTCTime;
    }

    //将UTC时间转换成本地时间
    public static String utc2Local(String utcTime) {
        // Parses the text in UTC, then formats the same instant in the default zone; for example,
        // 00:00:00 UTC reads 08:00:00 at UTC+8.
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localFormater.setTimeZone(TimeZone.getDefault());
        String localTime = localFormater.format(gpsUTCDate.getTime());
        return localTime;
    }

    public static String UtcS2UtcString(int _timeS){
        // The value is widened to long before multiplying by 1000, so seconds above about 2.1
        // million do not overflow int.
        long timeMs = _timeS;
        timeMs = timeMs * 1000;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stime=sdf.format(new Date(timeMs));
        Log.i(tag,"longtransformstring timeMs="+timeMs+" timeS="+_timeS+" stime="+stime);
        return stime;
    }

    public static String UtcS2LocalString(int _timeS){
        // Adding the current zone offset and then formatting as UTC prints local wall time; for
        // example, 0 at UTC+8 becomes 28800 s and prints 08:00:00 on the epoch day.
        long _timeS1 = _timeS + getGmtTimeZoneMin()*60;
        long timeMs = _timeS1;
        timeMs = timeMs * 1000;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stime=sdf.format(new Date(timeMs));
        Log.i(tag,"UtcS2LocalString timeMs="+timeMs+" timeS="+_timeS+" stime="+stime);
        return stime;
    }
    /**
     * Subtracts the seconds of 1970-01-01 00:00:00 from those of the given fields, both set in the
     * same calendar zone, so any fixed offset of that zone cancels out. The timezone value is only
     * logged.
     */
    public static long utcdate_to_utcS(int year,int mouth,int day,int hour,int min,int sec){
        long time,time2,timezone;
        TimeZone tz = TimeZone.getTimeZone("GMT+:00:00");
        Calendar rightNow = Calendar.getInstance(tz);
        // Calendar months start at 0, so mouth = 1 means January.
        rightNow.set(year,mouth-1,day,hour,min, sec);  //系统的月份0开始
        timezone = getGmtTimeZone();
        time  = (rightNow.getTimeInMillis() / (1000))  ;
        Calendar time1 = Calendar.getInstance(tz);
        time1.set(1970,0,1,0,0,0);
        time2  = (time1.getTimeInMillis() / (1000))  ;
        Log.i("utcdate_to_utcS","set_alarm_time: " + time  + " y=" + year+ " m=" + mouth+ " d=" + day+ " h=" + hour+ " min=" + min+ " sec=" + sec+" timezone="+timezone +" time2="+time2);
        return (time-time2);
    }
    public static long localdate_to_utcS(int year,int mouth,int day,int hour,int min,int sec){
        long time,timezoneMin;
        Calendar rightNow = Calendar.getInstance(TimeZone.getDefault());
        rightNow.set(year,mouth-1,day,hour,min, sec);  //系统的月份0开始
        timezoneMin = getGmtTimeZoneMin();
        // getTimeInMillis already reflects the default zone, so adding the offset back gives the
        // seconds of the same wall-clock fields read as UTC when the offset at that date matches
        // the current one. For example, at UTC+8, 08:00 local gives the epoch seconds of 08:00
        // UTC.
        time  = (rightNow.getTimeInMillis() / (1000)) + timezoneMin*60  ;
        Log.i("localdate_to_utcS","set_alarm_time: " + time + " y=" + year+ " m=" + mouth+ " d=" + day+ " h=" + hour+ " min=" + min+ " sec=" + sec+" timezoneMin="+timezoneMin);
        return (time);
    }
}
