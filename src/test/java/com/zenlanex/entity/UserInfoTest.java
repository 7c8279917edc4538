/*
 * Checks that getMd5Pwd is recomputed after setUserPassWord and again after setUserName, including
 * non-ASCII values, against fixed expected digests.
 */
package com.zenlanex.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 用户信息的 MD5：用户名加密码（UTF-8）的 32 位小写十六进制，改名或改密码时重算 */
public class UserInfoTest {

	@Test
	public void md5OfNameAndPasswordFollowsChanges() {
		UserInfo user = new UserInfo("http://127.0.0.1:8008", "admin", "123");
		assertEquals("0192023a7bbd73250516f069df18b500", user.getMd5Pwd());
		user.setUserPassWord("新密码");
		assertEquals("ee57f9504ea827f98e6c4740b20fd747", user.getMd5Pwd());
		user.setUserName("管理员");
		assertEquals("a958a967aee5fecbfbeb96da8362cf3a", user.getMd5Pwd());
	}
}
