/*
 * Response holder whose Data carries one item's fields plus a group of next-prefixed fields
 * describing a following item; every value, counts included, is stored as a String and only read
 * through getters.
 */
package com.jalnerio.zhengma.bean;

public class InformationDetailInfo {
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
		private String id;
		private String title;
		private String source;
		private String pubTime;
		/**
		 * viewTotal and commentTotal are Strings, so any arithmetic needs parsing first, and a
		 * field never set reads as null.
		 */
		private String viewTotal;
		private String commentTotal;
		private String url;
		private String collect;
		private String original;
		/**
		 * The next-prefixed fields stand apart from the fields above; nothing here links nextId to
		 * id or requires both to be present.
		 */
		private String nextId;
		private String nextTitle;
		private String nextAuthorName;
		private String nextOriginal;
		private String nextIcon;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSource() {
			return source;
		}

		public String getPubTime() {
			return pubTime;
		}

		public String getViewTotal() {
			return viewTotal;
		}

		public String getCommentTotal() {
			return commentTotal;
		}

		public String getUrl() {
			return url;
		}

		public String getCollect() {
			return collect;
		}

		public String getOriginal() {
			return original;
		}

		public String getNextId() {
			return nextId;
		}

		public String getNextTitle() {
			return nextTitle;
		}

		public String getNextAuthorName() {
			return nextAuthorName;
		}

		public String getNextOriginal() {
			return nextOriginal;
		}

		public String getNextIcon() {
			return nextIcon;
		}
	}
}
