/*
 * Carries the commented ArticleVO together with the comment text and a time that is kept as a
 * string and not parsed here.
 */
package com.sollaza.doctor.home.vo;

/**
 * 我的评论
 */
public class CommentVO extends BaseVO {

	private ArticleVO article;
	private String content;
	private String time;

	public ArticleVO getArticle() {
		return article;
	}

	public void setArticle(ArticleVO article) {
		this.article = article;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
