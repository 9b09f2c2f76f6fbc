/*
 * Defines access to a comment record: icon URI, name, content, date, comment ID and an integer
 * agree count, each readable and writable.
 */
package com.telvorix.app.data;

public interface CommentInterface {
	String getIcon_uri();
	String getName();
	String getContent();
	String getDate();
	String getComment_ID();
	int getAgree();
	

	void setIcon_uri(String icon_uri);
	void setName(String name);
	void setContent(String content);
	void setDate(String date);
	void setComment_ID(String comment_ID);
	void setAgree(int agree);

}
