/*
 * One page of items of type T, plus its last flag. The content list is null until set and is kept
 * by reference.
 */
package com.sollaza.doctor.home.vo;

import java.util.List;

/**
 * 分页数据
 */
public class PageResponseVO<T> extends BaseVO {

	private boolean last;
	private List<T> content;

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public List<T> getContent() {
		return content;
	}

	public void setContent(List<T> content) {
		this.content = content;
	}
}
