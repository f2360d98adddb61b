/*
 * Holds one push message record in plain mutable fields, each with a getter and setter and no
 * checks. Every numeric field uses a wrapper type, so each one is null until set rather than 0.
 * The two timestamps use java.sql.Date. Ten String slots, push_data1 to push_data10, carry extra
 * values; this class treats them all the same and gives them no fixed meaning.
 */
package cyvetix.com.bean;

import java.sql.Date;

/************
 * 说明：消息推送Bean
 */

public class AppPushBean {
	/**
	 * Long rather than long, so an unset id stays null. Assigning getPush_id() to a long while it
	 * is null throws NullPointerException.
	 */
	private Long push_id;
	private String push_title;
	private String push_content;
	/**
	 * java.sql.Date keeps a millisecond value, but its toString prints only year, month and day.
	 * Any time of day is therefore not visible when the value is printed.
	 */
	private Date push_time;
	private String push_app;
	private String push_type;
	private String push_action_type;
	private String push_url;
	private String push_class;
	/**
	 * Integer, so a read state that was never supplied is null and cannot be mistaken for any
	 * number that was set.
	 */
	private Integer push_read;
	private Date push_read_time;
	private String push_img;
	/**
	 * Also an Integer. Compare it with equals or check it for null first, because unboxing a null
	 * value throws.
	 */
	private Integer push_del_state;
	/**
	 * Long like push_id, so the same null rules apply when the value is unboxed.
	 */
	private Long push_user_id;

	/**
	 * First of ten String slots that are handled identically. Nothing in this class reads or
	 * writes them except their own getters and setters.
	 */
	private String push_data1;
	private String push_data2;
	private String push_data3;
	private String push_data4;
	private String push_data5;
	private String push_data6;
	private String push_data7;
	private String push_data8;
	private String push_data9;
	private String push_data10;
	public Long getPush_id() {
		return push_id;
	}
	public void setPush_id(Long push_id) {
		this.push_id = push_id;
	}
	public String getPush_title() {
		return push_title;
	}
	public void setPush_title(String push_title) {
		this.push_title = push_title;
	}
	public String getPush_content() {
		return push_content;
	}
	public void setPush_content(String push_content) {
		this.push_content = push_content;
	}
	public Date getPush_time() {
		return push_time;
	}
	public void setPush_time(Date push_time) {
		this.push_time = push_time;
	}
	public String getPush_app() {
		return push_app;
	}
	public void setPush_app(String push_app) {
		this.push_app = push_app;
	}
	public String getPush_type() {
		return push_type;
	}
	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}
	public String getPush_action_type() {
		return push_action_type;
	}
	public void setPush_action_type(String push_action_type) {
		this.push_action_type = push_action_type;
	}
	public String getPush_url() {
		return push_url;
	}
	public void setPush_url(String push_url) {
		this.push_url = push_url;
	}
	public String getPush_class() {
		return push_class;
	}
	public void setPush_class(String push_class) {
		this.push_class = push_class;
	}
	/**
	 * Returns the boxed value as stored. Assigning the result to an int unboxes it and throws
	 * NullPointerException if nothing was set.
	 */
	public Integer getPush_read() {
		return push_read;
	}
	public void setPush_read(Integer push_read) {
		this.push_read = push_read;
	}
	/**
	 * Returns the same Date instance the setter received. java.sql.Date is mutable, so changing
	 * the returned object also changes this bean's value.
	 */
	public Date getPush_read_time() {
		return push_read_time;
	}
	public void setPush_read_time(Date push_read_time) {
		this.push_read_time = push_read_time;
	}
	public String getPush_img() {
		return push_img;
	}
	public void setPush_img(String push_img) {
		this.push_img = push_img;
	}
	public Integer getPush_del_state() {
		return push_del_state;
	}
	public void setPush_del_state(Integer push_del_state) {
		this.push_del_state = push_del_state;
	}
	public Long getPush_user_id() {
		return push_user_id;
	}
	public void setPush_user_id(Long push_user_id) {
		this.push_user_id = push_user_id;
	}
	public String getPush_data1() {
		return push_data1;
	}
	public void setPush_data1(String push_data1) {
		this.push_data1 = push_data1;
	}
	public String getPush_data2() {
		return push_data2;
	}
	public void setPush_data2(String push_data2) {
		this.push_data2 = push_data2;
	}
	public String getPush_data3() {
		return push_data3;
	}
	public void setPush_data3(String push_data3) {
		this.push_data3 = push_data3;
	}
	public String getPush_data4() {
		return push_data4;
	}
	public void setPush_data4(String push_data4) {
		this.push_data4 = push_data4;
	}
	public String getPush_data5() {
		return push_data5;
	}
	public void setPush_data5(String push_data5) {
		this.push_data5 = push_data5;
	}
	public String getPush_data6() {
		return push_data6;
	}
	public void setPush_data6(String push_data6) {
		this.push_data6 = push_data6;
	}
	public String getPush_data7() {
		return push_data7;
	}
	public void setPush_data7(String push_data7) {
		this.push_data7 = push_data7;
	}
	public String getPush_data8() {
		return push_data8;
	}
	public void setPush_data8(String push_data8) {
		this.push_data8 = push_data8;
	}
	public String getPush_data9() {
		return push_data9;
	}
	public void setPush_data9(String push_data9) {
		this.push_data9 = push_data9;
	}
	public String getPush_data10() {
		return push_data10;
	}
	public void setPush_data10(String push_data10) {
		this.push_data10 = push_data10;
	}

	
	
}
