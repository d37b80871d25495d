/*
 * Holds the polling intervals in milliseconds for three reconnect stages, the first stage's count
 * and a combined count for the second and third, plus three public mutable static flags.
 */
package com.jalnerio.zhengma.util;

public class ReconnectUtils
{
    /** 第一阶段轮询的时间间隔 */
    public static final long WAIT_TIME_FIRST_STAGE = 1000;
    
    /** 第二阶段轮询的时间间隔 */
    public static final long WAIT_TIME_SECOND_STAGE = 5000;
    
    /** 第三阶段轮询的时间间隔 */
    public static final long WAIT_TIME_THIRD_STAGE = 10000;
    
    /** 第一阶段轮询的次数 */
    public static final int WAIT_TIME_FIRST_STAGE_TIMES = 100;
    
    // 第二、三阶段轮询总轮询次数
    public static final int WAIT_TIME_SECOND_STAGE_TIMES_TOTAL = 250;
    
    public static boolean isError = true;
    
    public static boolean isThreadStart = false;
    
    // 推送重连后，若为true，主页面收到该事件，刷新消息list
    public static boolean isPushReconnectSuccess = false;
    
}
