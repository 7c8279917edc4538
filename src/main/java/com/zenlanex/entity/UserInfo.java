/*
 * Keeps a user's server address, name and password together with an MD5 hash of the name followed
 * by the password. The hash is recomputed whenever the name or password changes. getInstance loads
 * a stored instance from shared preferences once and caches it in a static field for the whole
 * process.
 */
package com.zenlanex.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanex.util.MD5;
import com.util.ObjectUtil;

import java.io.Serializable;

/**
 * 用户信息实体类
 *
 */
public class UserInfo implements Serializable {
	String serverAddr;
	String userName;
	String userPassWord;
	String md5Pwd;
	static UserInfo userInfo;
	
	public UserInfo(String serverAddr, String userName, String user_password) {
		super();
		this.serverAddr = serverAddr;
		this.userName = userName;
		this.userPassWord = user_password;
		setMd5Pwd(userName, user_password);
	}
	
	
	public String getServerAddr() {
		return serverAddr;
	}
	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
		setMd5Pwd(this.userName, userPassWord);
	}
	public String getUserPassWord() {
		return userPassWord;
	}
	public void setUserPassWord(String user_password) {
		this.userPassWord = user_password;
		setMd5Pwd(userName, this.userPassWord);
	}

	public String getMd5Pwd() {
		return md5Pwd;
	}
	public void setMd5Pwd(String userName, String user_password) {
		// Hashes the plain concatenation, so name "user" with password "123" hashes "user123". A
		// null part becomes the text "null".
		this.md5Pwd = MD5.getMD5(userName + user_password);
	}
	
	public static UserInfo getInstance(Context context) {
		// The preferences are read only while the cache is null, so a load that yields null is
		// retried on the next call.
		if(userInfo == null) {
			SharedPreferences sp = context.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
			String s = sp.getString("UserInfo", "");
			Object object = ObjectUtil.getObject(s);
			userInfo = (UserInfo) object;
		}
		return userInfo;
	}
	
}
