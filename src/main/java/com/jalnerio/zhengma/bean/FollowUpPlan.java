/*
 * Empty class: it has no fields and no methods, so its instances carry no data.
 */
package com.jalnerio.zhengma.bean;

public class FollowUpPlan {
}
