package com.jalnerio.zhengma.videoview;

public enum GestureType
{
	GESTURE_ONLY_Y,  // on the y direction only
	GESTURE_ONLY_X,  // on the x direction only
	GESTURE_BOTH_XY,
	/**
	 * Horizontal gestures, or vertical ones told apart by the left or right half of the view.
	 */
	GESTURE_X_LEFTY_RIGHTY,
}
