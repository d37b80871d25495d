/*
 * Declares nothing of its own, so everything it has is inherited from BaseResult.
 */
package com.jalnerio.zhengma.model;

public class FollowUpPlanInfo extends BaseResult {

}
