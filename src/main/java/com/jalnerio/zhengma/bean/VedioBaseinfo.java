/*
 * Response holder whose Data gathers a DiscountPrice model, a price label, a live period, a title,
 * a VideoImg picture list, an item count and a list of Lecturer entries, each only a name.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.DiscountPrice;
import com.jalnerio.zhengma.model.VideoImg;
import java.util.List;

public class VedioBaseinfo {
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
		private DiscountPrice discountPrice;
		private String priceLabel;
		private String livePeriod;
		private String title;
		private List<VideoImg> pictures;
		/**
		 * itemTotal is a primitive int, so when never set it reads 0 rather than null, unlike
		 * every other field here.
		 */
		private int itemTotal;
		private List<Lecturer> lecturers;

		public DiscountPrice getDiscountPrice() {
			return discountPrice;
		}

		public String getPriceLabel() {
			return priceLabel;
		}

		public String getLivePeriod() {
			return livePeriod;
		}

		public String getTitle() {
			return title;
		}

		public List<VideoImg> getPictures() {
			return pictures;
		}

		public int getItemTotal() {
			return itemTotal;
		}

		public List<Lecturer> getLecturers() {
			return lecturers;
		}
	}

	/**
	 * Lecturer is a sibling of Data, not nested inside it, and is used only as the element type of
	 * Data's lecturers list.
	 */
	public static class Lecturer {
		private String name;

		public String getName() {
			return name;
		}
	}
}
