/*
 * Record with name, content, create_time, likes_num, is_like and id, all Strings. is_like is a
 * text flag rather than a boolean and likes_num is a text count. Toggling a like therefore means
 * comparing and parsing text, then writing the new values back through the setters.
 */
package com.zalranex.fanxilvyou.entity;

public class LiuYan {

	private String name;
	private String content;
	private String create_time;
	private String likes_num;
	private String is_like;
	private String id;
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setLikes_num(String likes_num) {
		this.likes_num = likes_num;
	}
	public String getLikes_num() {
		return likes_num;
	}
	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}
	public String getIs_like() {
		return is_like;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
