package com.sollaza.doctor.home.vo;

/**
 * 列表项（文章、指南、病例等），与文章数据结构相同
 */
public class ListVO extends ArticleVO {

	/**
	 * The Lastest spellings forward to setLatest and isLatest, inherited from ArticleVO.
	 */
	public void setLastest(boolean lastest) {
		setLatest(lastest);
	}

	public boolean isLastest() {
		return isLatest();
	}
}
