/*
 * Plain data holder with public, mutable fields and no logic.
 */
package com.jalnerio.zhengma.view;

public class MyBean {
    public String content;
    public int id;
    public String name;
    public String avator;
    public String time;
    public String[] urls;
}
