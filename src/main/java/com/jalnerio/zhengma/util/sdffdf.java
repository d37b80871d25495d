/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnerio.zhengma.util;

public class sdffdf {
}
