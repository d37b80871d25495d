/*
 * Empty class that declares no fields or methods of its own.
 */
package com.jalnerio.zhengma.bean;

public class OperationTag {
}
