/*
 * Plain data holder for one subscription record of a user, with only String fields and a getter
 * and setter for each. OrderProcessor stores a user's records as a JSON list and gets instances
 * back through Gson, which fills these fields by name.
 */
package com.meltano.cache.process;

/**
 * 用户订购关系信息实体类
 *
 */
public class OrderInfo {

	private String userid; 			// 用户ID，关联用户标识。
	/**
	 * Gson builds the object with the no-arg constructor, so this default stays when the JSON
	 * object has no limitflow key.
	 */
	private String limitflow = "0"; // 订购费率为0。
	/**
	 * findByProductid returns the first record whose value equals the one asked for; records where
	 * it is null never match.
	 */
	private String productid; 		// 产品ID。
	/**
	 * findBySpid and existSpid match on exact string equality; null values are skipped.
	 */
	private String spid; 			// SPID
	/**
	 * findByCpid and existCpid match on exact string equality; a record with no cpid never
	 * matches.
	 */
	private String cpid; 			// 内容ID，可有可无。
	private String orderchannel; 	// 订购渠道
	private String cancelchannel;	// 退订渠道
	private String status; 			// 是否订购成功
	private String orderstatus; 	// 订购状态
	/**
	 * Kept like limitflow when the parsed JSON has no ordertype key.
	 */
	private String ordertype = "1"; // 订购类型默认为1。
	private String ordertime; 		// 订购时间
	private String canceltime; 		// 退订时间
	private String endtime; 		// 结束时间
	private String effecttime; 		// 生效时间
	private String videoid; 		// 点播平台内容ID，如果消息之时直播内容则此字段可以忽略
	/**
	 * Values are compared as strings, so "0" and 0 in stored JSON are not interchangeable once
	 * parsed.
	 */
	private String type; 			// 0：按次产品，1：包月产品，只有当videoid 字段有值的时候才有用

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLimitflow() {
		return limitflow;
	}

	public void setLimitflow(String limitflow) {
		this.limitflow = limitflow;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getOrderchannel() {
		return orderchannel;
	}

	public void setOrderchannel(String orderchannel) {
		this.orderchannel = orderchannel;
	}

	public String getCancelchannel() {
		return cancelchannel;
	}

	public void setCancelchannel(String cancelchannel) {
		this.cancelchannel = cancelchannel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getCanceltime() {
		return canceltime;
	}

	public void setCanceltime(String canceltime) {
		this.canceltime = canceltime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(String effecttime) {
		this.effecttime = effecttime;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
