/*
 * Formats the gap between two dates as a Chinese "ago" phrase by splitting the millisecond
 * difference into days, hours, minutes and seconds.
 */
package com.example.xnbc.utils;

import java.util.Date;

public class DateUtil {

    public static String getTimeBeforeAccurate(Date date1,Date date2){

        Date nowTime=new Date();
        // date2 is expected to be the later date; a gap of 90,061,000 ms gives 1 day, 1 hour, 1
        // minute and 1 second, so the result is 1天1小时1分1秒前.
        long mss = date2.getTime() - date1.getTime();
        long days=mss/(1000 * 60 * 60 * 24);
        long hours=(mss/(60 * 60 * 1000))-days*24;
        long minutes=(mss/(60 * 1000)) -days*24*60 - hours*60;
        long seconds=(mss/1000)-days*24*60*60-hours*60*60-minutes*60;

        String str="";
        // Units equal to zero are left out; a gap under one second, or a negative gap, yields just
        // 前.
        if(days>0){
            str=str+days+"天";
        }
        if(hours>0){
            str=str+hours+"小时";
        }
        if(minutes>0){
            str=str+minutes+"分";
        }
        if(seconds>0){
            str=str+seconds+"秒";
        }
        str=str+"前";

        return str;
    }
}
