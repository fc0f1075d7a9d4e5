/*
 * Gift list entry: points cost, count, image, name and id, held through plain accessors. toString
 * builds a one-line summary for logging.
 */
package com.sollaza.doctor.home.vo;

public class GiftVO extends BaseVO{

	private int consumeIntegral;
	private int count;
	private String giftImage;
	private String giftName;
	private int id;

	public void setConsumeIntegral(int consumeIntegral) {
		this.consumeIntegral = consumeIntegral;
	}

	public int getConsumeIntegral() {
		return consumeIntegral;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setGiftImage(String giftImage) {
		this.giftImage = giftImage;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString(){
		// The StringBuilder output matches the format used by GiftDetailVO, with strings in single
		// quotes; a null image or name appends the text null.
		return new StringBuilder().append("GiftVO{").append("consumeIntegral=").append(consumeIntegral)
				.append(", count=").append(count)
				.append(", giftImage='").append(giftImage).append("'")
				.append(", giftName='").append(giftName).append("'")
				.append(", id=").append(id)
				.append("}").toString();
	}
}
