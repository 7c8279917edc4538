/*
 * Checks that ObjectUtil turns a list into a Base64 string and back into an equal list, and that
 * getObject returns null instead of throwing for text that is not Base64.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectUtilTest {

	@Test
	public void base64RoundTripAndBadInput() {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("增城1路", "a"));
		String s = ObjectUtil.getBASE64String(list);
		assertEquals(list, ObjectUtil.getObject(s));
		assertNull(ObjectUtil.getObject("不是BASE64"));
	}
}
