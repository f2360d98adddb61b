/*
 * Holds one app record in plain mutable fields, each with a getter and setter that store and
 * return the value exactly as given, with no checks. Numeric fields are ints that read 0 until
 * set. Text fields and the tags object read null until set.
 */
package cyvetix.com.bean;

public class AppBean {
	private String app_icon;// App图标Url
	private String app_covers;//App封面Url
	private String app_url;//App下载Url
	private String app_type;//App类型
	private String app_size;//App大小
	/**
	 * Stored as an int, like minimal_version, so the two compare numerically without parsing.
	 * Size, rating and download count are Strings and would need parsing first.
	 */
	private int app_version;//App版本
	private String app_classify;//App分类
	private String app_star;//App评分
	/**
	 * Typed as Object, so it accepts a value of any shape, such as a list or a string. Callers
	 * must check the runtime type before casting what getApp_tags returns.
	 */
	private Object app_tags;//App标签
	private String app_time;
	/**
	 * An int with no enforced range, so any value passed to the setter is kept. It reads 0 until
	 * set.
	 */
	private int app_must_update;//必须更新
	private String app_name;//app名称
	private String app_packet_name;//app 包名
	/**
	 * Like the other int ids here, 0 is what an unset field returns, so 0 cannot be told apart
	 * from "never assigned".
	 */
	private int app_user_id;
	private int app_last_new;
	private String app_describe;
	private String app_down_count;
	private int app_id;
	private int minimal_version;//app最低版本
	/**
	 * Kept as text, so leading zeros and non-digit characters survive exactly as given.
	 */
	private String app_code;


	/**
	 * This accessor pair sits apart from the others but behaves the same way. The getter returns 0
	 * until setMinimal_version is called.
	 */
	public int getMinimal_version() {
		return minimal_version;
	}

	public void setMinimal_version(int minimal_version) {
		this.minimal_version = minimal_version;
	}

	public String getApp_icon() {
		return app_icon;
	}
	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
	public String getApp_covers() {
		return app_covers;
	}
	public void setApp_covers(String app_covers) {
		this.app_covers = app_covers;
	}
	public String getApp_url() {
		return app_url;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	public String getApp_type() {
		return app_type;
	}
	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}
	public String getApp_size() {
		return app_size;
	}
	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}
	public int getApp_version() {
		return app_version;
	}
	public void setApp_version(int app_version) {
		this.app_version = app_version;
	}
	public String getApp_classify() {
		return app_classify;
	}
	public void setApp_classify(String app_classify) {
		this.app_classify = app_classify;
	}
	public String getApp_star() {
		return app_star;
	}
	public void setApp_star(String app_star) {
		this.app_star = app_star;
	}
	public Object getApp_tags() {
		return app_tags;
	}
	public void setApp_tags(Object app_tags) {
		this.app_tags = app_tags;
	}
	public String getApp_time() {
		return app_time;
	}
	public void setApp_time(String app_time) {
		this.app_time = app_time;
	}
	public int getApp_must_update() {
		return app_must_update;
	}
	public void setApp_must_update(int app_must_update) {
		this.app_must_update = app_must_update;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getApp_packet_name() {
		return app_packet_name;
	}
	public void setApp_packet_name(String app_packet_name) {
		this.app_packet_name = app_packet_name;
	}
	public int getApp_user_id() {
		return app_user_id;
	}
	public void setApp_user_id(int app_user_id) {
		this.app_user_id = app_user_id;
	}
	public int getApp_last_new() {
		return app_last_new;
	}
	public void setApp_last_new(int app_last_new) {
		this.app_last_new = app_last_new;
	}
	public String getApp_describe() {
		return app_describe;
	}
	public void setApp_describe(String app_describe) {
		this.app_describe = app_describe;
	}
	public String getApp_down_count() {
		return app_down_count;
	}
	public void setApp_down_count(String app_down_count) {
		this.app_down_count = app_down_count;
	}
	public int getApp_id() {
		return app_id;
	}
	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}
	public String getApp_code() {
		return app_code;
	}
	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}



	
	
}
