/*
 * Reply parsed by HomeActvity: status, message, and a data wrapper whose own data field holds the
 * Artucles list, hence getData().getData().
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Artucles;
import java.util.List;

public class ArtuclesInfo {
	private String status;
	private String message;
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Artucles> data;

		public List<Artucles> getData() {
			return data;
		}
	}
}
