/*
 * Gathers one applicant's personal details and exam choices in mutable fields, each with a plain
 * getter and setter and no checks. Most values are text, including times and image locations. Ids,
 * money and states mix String, int and long, so similar values need different handling: user_id is
 * a String but subject_id is an int. The fee is a BigDecimal that stays null until set. Accessors
 * are not in field order; the subject_id and pay_state pairs appear before the price field is
 * declared.
 */
package cyvetix.com.bean;

import java.math.BigDecimal;

/**
 * 个人资料--bean
 */
public class ApplyBean {
	/**
	 * A String, unlike subject_id and institution_id, so comparisons must use equals rather than
	 * ==. It is null until set.
	 */
	private String user_id;//用户ID
	private String subject_name;//报考科目名称
	private String education_img;//学历证书url
	private String education_level;//学历等级
	private String level;//证书等级
	private String duty;//职务等级
	private String repeat_img;//重修证明url
	private String certificate_img;//证件照url
	private String exam_type;//考试类型
	private String exam_site;//考试点
	/**
	 * First of ten spare slots. All of them are Strings except data6, which is an int.
	 */
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	/**
	 * The only numeric spare slot, so getData6 returns 0, not null, when nothing was assigned.
	 */
	private int data6;
	private String data7;
	private String data8;
	private String data9;
	private String data10;
	/**
	 * Record id as an int. It reads 0 until setId runs, so 0 cannot be told apart from an unset
	 * id.
	 */
	private int id;

	private String user_name;//申请人名字，参加考试人姓名，不是报考用户名
	private String user_sex;//性别
	private String user_position;//职位
	private String user_phone;
	private String user_city;//所属城市 市 县
	private String user_ehnic;//民族
	private String user_birth;//出生日期
	private String user_job_title;//职称
	private String user_health;//健康
	private String political_state;//政治面貌
	private String user_unit;//所属单位-所属公司
	private String user_wx;//微信
	private String card_id;//身份证
	private String card_address;//身份证地址
	private String card_positive;//身份证 正面 url
	private String card_negative;//身份证 反面 url
	/**
	 * Both timestamps are kept as text and stored exactly as given. No parsing or format check
	 * happens in this class.
	 */
	private String update_time;//更新时间
	private String create_time;//创建时间
	/**
	 * A long, while the other ids here are int or String, so it can hold values beyond the int
	 * range. It reads 0 when unset.
	 */
	private long institution_id;//所属机构
	/**
	 * An int, so fractional amounts cannot be stored here. The fee field below uses BigDecimal for
	 * exact decimals instead.
	 */
	private int card_money;//押金
	/**
	 * Numeric, while subject_name is text. The two are set independently, and nothing here keeps
	 * them consistent with each other.
	 */
	private int subject_id;//报考科目Id
	private String user_head;//个人头像Url
	private String user_img;//个人免冠照片url
	private String order_id;//订单Id
	private String user_province;//省
	/**
	 * An int with no enforced set of values. It reads 0 before setPay_state is called.
	 */
	private int pay_state; //支付状态

	/**
	 * An int rather than a boolean, so any number can be stored. It reads 0 when unset.
	 */
	private int isVip;//是否VIP

	public int getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	/**
	 * BigDecimal keeps decimal amounts exact, unlike double. It is null until setApplyPrice runs,
	 * so check it before calling add or compareTo on it.
	 */
	private BigDecimal applyPrice;//报名费

	public int getPay_state() {
		return pay_state;
	}

	public void setPay_state(int pay_state) {
		this.pay_state = pay_state;
	}

	public String getUser_province() {
		return user_province;
	}

	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}

	public String getUser_unit() {
		return user_unit;
	}

	public void setUser_unit(String user_unit) {
		this.user_unit = user_unit;
	}

	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_position() {
		return user_position;
	}
	public void setUser_position(String user_position) {
		this.user_position = user_position;
	}
	public String getCard_negative() {
		return card_negative;
	}
	public void setCard_negative(String card_negative) {
		this.card_negative = card_negative;
	}
	public int getCard_money() {
		return card_money;
	}
	public void setCard_money(int card_money) {
		this.card_money = card_money;
	}
	public long getInstitution_id() {
		return institution_id;
	}
	public void setInstitution_id(long institution_id) {
		this.institution_id = institution_id;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getUser_job_title() {
		return user_job_title;
	}
	public void setUser_job_title(String user_job_title) {
		this.user_job_title = user_job_title;
	}
	public String getPolitical_state() {
		return political_state;
	}
	public void setPolitical_state(String political_state) {
		this.political_state = political_state;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getUser_birth() {
		return user_birth;
	}
	public void setUser_birth(String user_birth) {
		this.user_birth = user_birth;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_ehnic() {
		return user_ehnic;
	}
	public void setUser_ehnic(String user_ehnic) {
		this.user_ehnic = user_ehnic;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getExam_site() {
		return exam_site;
	}
	public void setExam_site(String exam_site) {
		this.exam_site = exam_site;
	}
	public String getExam_type() {
		return exam_type;
	}
	public void setExam_type(String exam_type) {
		this.exam_type = exam_type;
	}
	public String getEducation_img() {
		return education_img;
	}
	public void setEducation_img(String education_img) {
		this.education_img = education_img;
	}
	public String getData9() {
		return data9;
	}
	public void setData9(String data9) {
		this.data9 = data9;
	}
	public String getData8() {
		return data8;
	}
	public void setData8(String data8) {
		this.data8 = data8;
	}
	public String getData7() {
		return data7;
	}
	public void setData7(String data7) {
		this.data7 = data7;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public int getData6() {
		return data6;
	}
	public void setData6(int data6) {
		this.data6 = data6;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getData5() {
		return data5;
	}
	public void setData5(String data5) {
		this.data5 = data5;
	}
	public String getData4() {
		return data4;
	}
	public void setData4(String data4) {
		this.data4 = data4;
	}
	public String getData3() {
		return data3;
	}
	public void setData3(String data3) {
		this.data3 = data3;
	}
	public String getData2() {
		return data2;
	}
	public void setData2(String data2) {
		this.data2 = data2;
	}
	public String getData1() {
		return data1;
	}
	public void setData1(String data1) {
		this.data1 = data1;
	}
	public String getUser_city() {
		return user_city;
	}
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}
	public String getUser_img() {
		return user_img;
	}
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getUser_wx() {
		return user_wx;
	}
	public void setUser_wx(String user_wx) {
		this.user_wx = user_wx;
	}
	public String getCard_positive() {
		return card_positive;
	}
	public void setCard_positive(String card_positive) {
		this.card_positive = card_positive;
	}
	public String getCard_address() {
		return card_address;
	}
	public void setCard_address(String card_address) {
		this.card_address = card_address;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSubject_name() {
		return subject_name;
	}
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
	public String getData10() {
		return data10;
	}
	public void setData10(String data10) {
		this.data10 = data10;
	}
	public String getEducation_level() {
		return education_level;
	}
	public void setEducation_level(String education_level) {
		this.education_level = education_level;
	}
	public String getRepeat_img() {
		return repeat_img;
	}
	public void setRepeat_img(String repeat_img) {
		this.repeat_img = repeat_img;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getUser_health() {
		return user_health;
	}
	public void setUser_health(String user_health) {
		this.user_health = user_health;
	}
	public String getCertificate_img() {
		return certificate_img;
	}
	public void setCertificate_img(String certificate_img) {
		this.certificate_img = certificate_img;
	}
	public String getDuty() {
		return duty;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	/**
	 * Returns the stored instance itself. BigDecimal is immutable, so a caller holding it cannot
	 * change this bean's fee through it.
	 */
	public BigDecimal getApplyPrice() {
		return applyPrice;
	}
	public void setApplyPrice(BigDecimal applyPrice) {
		this.applyPrice = applyPrice;
	}
}
