/*
 * Turns timestamps into Chinese relative-time text such as "3小时前" or countdown text such as
 * "1天2小时3分4秒". String inputs are parsed by SimpleDateFormat in the default time zone unless the
 * pattern carries an offset. A parse failure returns an empty string.
 */
package com.jalnerio.zhengma.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {
    //yyyy-MM-dd HH:mm:ss格式传入
    @SuppressLint("SimpleDateFormat")
    public static String timeAgo(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return getAgo(date.getTime());
    }

    public static String timeAgo(long time) {
        return getAgo(time);
    }


    /**
     * Buckets the seconds since time: 15 or fewer (including any future time, which gives a
     * negative count) read as just now. Under a minute shows seconds, under two minutes shows one
     * minute, and minutes, hours and days follow the same way. Seven days or more falls back to
     * the calendar date. For example, 10800 s gives minute 180, past the minute buckets, and hour
     * 3, so "3小时前".
     */
    public static String getAgo(long time) {
        long timestamp = (new Date().getTime() - time) / 1000;
        long minute = Math.abs(timestamp / 60);
        long hour = Math.abs(minute / 60);
        long day = Math.abs(hour / 24);

        if (timestamp <= 15) {
            return "刚刚";
        } else if (timestamp < 60) {
            return timestamp + "秒前";
        } else if (timestamp < 60 * 2) {
            return "1分钟前";
        } else if (minute < 60) {
            return minute + "分钟前";
        } else if (minute < 60 * 2) {
            return "1小时前";
        } else if (hour < 24) {
            return hour + "小时前";
        } else if (hour < 24 * 2) {
            return "1天前";
        } else if (day < 7) {
            return day + "天前";
        }

        // format takes the long as epoch milliseconds.
        return new SimpleDateFormat("yyyy年MM月dd日").format(time);
    }

    public static String timeLeft(String finalTime) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z").parse(finalTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long timestamp = (date.getTime() - new Date().getTime()) / 1000;

        // A deadline now or already past yields an empty string rather than "0秒".
        if (timestamp <= 0) {
            return "";
        }
        long day, hour, minute, second;

        // Splits the remaining seconds into units; 90061 s gives 1 day, 1 hour, 1 minute, 1
        // second.
        day = Math.abs(timestamp / 60L / 60L / 24L);
        hour = Math.abs(timestamp / 60L / 60L - day * 24);
        minute = Math.abs(timestamp / 60L - day * 24 * 60L - hour * 60L);
        second = Math.abs(timestamp - day * 24 * 60L * 60L - hour * 60L * 60L - minute * 60L);

        // Leading zero units are dropped and inner ones kept, so 3605 s gives "1小时0分5秒".
        return day > 0 ? (day + "天" + hour + "小时" + minute + "分" + second + "秒") :
                (hour > 0 ? (hour + "小时" + minute + "分" + second + "秒") :
                        (minute > 0 ? (minute + "分" + second + "秒") :
                                (second > 0 ? (second + "秒") : "0秒")));
    }

    public static String timeLeft(long finalTime) {
        // finalTime is epoch milliseconds; the breakdown matches the string overload.
        long timestamp = (finalTime - new Date().getTime()) / 1000;

        if (timestamp <= 0) {
            return "";
        }

        long day, hour, minute, second;

        day = Math.abs(timestamp / 60L / 60L / 24L);
        hour = Math.abs(timestamp / 60L / 60L - day * 24);
        minute = Math.abs(timestamp / 60L - day * 24 * 60L - hour * 60L);
        second = Math.abs(timestamp - day * 24 * 60L * 60L - hour * 60L * 60L - minute * 60L);

        return day > 0 ? (day + "天" + hour + "小时" + minute + "分" + second + "秒") :
                (hour > 0 ? (hour + "小时" + minute + "分" + second + "秒") :
                        (minute > 0 ? (minute + "分" + second + "秒") :
                                (second > 0 ? (second + "秒") : "0秒")));
    }
}
