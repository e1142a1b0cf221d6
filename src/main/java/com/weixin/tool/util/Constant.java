package com.weixin.tool.util;

/**
 * What a screen hands on to the run inside WeChat: which run (flagstart) and its values.
 */
public class Constant {

    public static int flagstart;
    public static int timeinterval;
    public static int friendsnumber;
    public static int powder;
    public static String sendingtext;
}
