package com.quabetix.originalproduct.protocol;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A user as the server sends it. user_type "2" is a vendor; gid is the vendor application's
 * state: 0 none, 1 pending, 2 certified, 3 refused (editable). The account and ID-photo texts are
 * never null, since the vendor form compares them with "".
 */
public class USER implements Serializable {
	/**
	 * uid is what AccountManager.login stores as the user id.
	 */
	public int uid;
	public String mobile;
	public String nickname;
	public String avatar;
	public String sex;
	public int age;
	public String province;
	public String city;
	public String hx_username;
	public String user_type;
	public int gid;
	public String name;
	public String pid;
	/**
	 * These start as "" and read keeps that when the key is missing or null, so equals("") works
	 * on them without a null check.
	 */
	public String alipay = "";
	public String wxpay = "";
	public String pid_avatar = "";
	public String pid_avatar_two = "";
	/** Image files picked on this device, uploaded by getParams and getVendorParams. */
	public String imagePath;
	/**
	 * "" means no ID photo was picked; getVendorParams then leaves that key out.
	 */
	public String pid_imagePath = "";
	public String pid_imagePath_two = "";

	/**
	 * Null for a null object. imagePath and the pid_imagePath fields are public Strings too, so
	 * write keeps them when AccountManager saves the user.
	 */
	public static USER fromJson(JSONObject jo) {
		return jo == null ? null : ProtocolJson.read(jo, new USER());
	}

	/** The profile fields for user/update, with the avatar file when one was picked. */
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nickname", nickname);
		params.put("sex", sex);
		// age goes as an int, 0 when never set.
		params.put("age", age);
		params.put("province", province);
		params.put("city", city);
		// A null or "" path means no new avatar, and the "avatar" key is left out.
		if (imagePath != null && !imagePath.equals("")) {
			params.put("avatar", new File(imagePath));
		}
		return params;
	}

	/** The vendor application for user/apply_vendor, with the ID photos picked on this device. */
	public Map<String, Object> getVendorParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("pid", pid);
		params.put("alipay", alipay);
		params.put("wxpay", wxpay);
		// Each ID photo is sent as a File only when its path is not "".
		if (!pid_imagePath.equals("")) {
			params.put("pid_avatar", new File(pid_imagePath));
		}
		if (!pid_imagePath_two.equals("")) {
			params.put("pid_avatar_two", new File(pid_imagePath_two));
		}
		return params;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHx_username() {
		return hx_username;
	}

	public void setHx_username(String hx_username) {
		this.hx_username = hx_username;
	}

	public int getGid() {
		return gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getWxpay() {
		return wxpay;
	}

	public void setWxpay(String wxpay) {
		this.wxpay = wxpay;
	}

	public String getPid_avatar() {
		return pid_avatar;
	}

	public String getPid_avatar_two() {
		return pid_avatar_two;
	}
}
