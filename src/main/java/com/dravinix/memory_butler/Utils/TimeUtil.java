/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and millisecond timestamps, cuts a timestamp down
 * to its day's midnight, and reads the current time in seconds. Each method builds its own
 * SimpleDateFormat, which uses the device's default time zone.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

public class TimeUtil {

    /**
     *将字符串日期转换为时间戳
     * @param s //输入字符串日期
     * @return  //返回时间戳
     * @throws ParseException
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        //设置时间格式
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //将字符串转换为date类型
        Date date=simpleDateFormat.parse(s);
        //转为时间戳
        res =String.valueOf(date.getTime());
        return res;
    }

    /** 将时间戳转换为日期字符串
     * @param timestamp 时间戳
     * @return
     */
    public static String stampToDate(String timestamp){

        String res;
        // Null or empty input is replaced by 7776000 (60*60*24*30*3), so the Long parse below does
        // not fail on it.
        timestamp = TextUtils.isEmpty(timestamp)? String.valueOf(60*60*24*30L*3L) : timestamp;  // 3个月的秒数
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Any non-numeric text throws NumberFormatException here.
        long ts = new Long(timestamp);

        res= simpleDateFormat.format(new Date(ts));
        return res;
    }
    /**
     * 将时间戳截取为当天零点的时间戳
     * @param time
     * @return
     */
    public static long timeToDay(long time){
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd");
      String str = simpleDateFormat.format( time );
      long res = 0;
        try {
           // Formatting to a date-only string and parsing it back drops hours, minutes and
           // seconds, giving local midnight of that day; res stays 0 if parsing fails.
           res = simpleDateFormat.parse( str ).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  res;
    }
    public static int getTime() {
        // Integer division by 1000 drops the millisecond part.
        int timestamp = (int) (System.currentTimeMillis() / 1000);// 秒级时间戳
        return timestamp;
    }

    public   void toDOMake(Runnable runnable){
        Executors.newScheduledThreadPool(10);


    }

}
