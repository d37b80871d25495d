/*
 * Action codes posted as Message.what. They are hex literals, so 0x10 and 0x11 are 16 and 17, and
 * the values skip 10 through 15.
 */
package com.jalnerio.zhengma.videoview;

public class TouchActionType
{
	public static final int  ACTION_TOUCH_DOWN=0x1;
	public static final int  ACTION_TOUCH_UP=0x2;
	public static final int  ACTION_X_LEFT=0x3;
	public static final int  ACTION_X_RIGHT=0x4;
	public static final int  ACTION_Y_UP=0x5;
	public static final int  ACTION_Y_DOWN=0x6;
	public static final int  ACTION_Y_LEFT_UP=0x7;
	public static final int  ACTION_Y_LEFT_DOWN=0x8;
	public static final int  ACTION_Y_RIGHT_UP=0x9;
	public static final int  ACTION_Y_RIGHT_DOWN=0x10;
	public static final int  ACTION_Y_RIGHT_MOVE=0x11;

}
