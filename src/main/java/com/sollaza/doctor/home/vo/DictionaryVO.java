/*
 * Holds a name, an int value, an image address and a follow flag for one dictionary entry.
 * HomeTagAdapter loads getImage through the image loader and shows getName as the label.
 */
package com.sollaza.doctor.home.vo;

/**
 * 字典项
 */
public class DictionaryVO extends BaseVO {

	private String name;
	private int value;
	private String image;
	private boolean follow;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}
}
