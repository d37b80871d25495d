/*
 * Holds a status and message with a list of Card directly as data, without a wrapper object.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Card;
import java.util.List;

public class CardsListInfo {
	private String status;
	private String message;
	private List<Card> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<Card> getData() {
		return data;
	}
}
