/*
 * Wraps one AliPay under challengeMap, so prepayInfo is read via
 * getChallengeMap().getPrepayInfo(), which throws NullPointerException while challengeMap is
 * unset.
 */
package com.jalnerio.zhengma.model;

public class AliPayChallengeMap {
	private AliPay challengeMap;

	public AliPay getChallengeMap() {
		return challengeMap;
	}

	public void setChallengeMap(AliPay challengeMap) {
		this.challengeMap = challengeMap;
	}
}
