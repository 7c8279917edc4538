/*
 * Converts Serializable objects to Base64 text through Java serialization and back again.
 * getObject returns null on any decoding or deserialization failure.
 */
package com.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtil {
	public static String getBASE64String(Object itemData) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// An IOException is only printed, so the caller always gets a string back.
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(itemData);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] itemBytes = baos.toByteArray();
		return Base64.encode(itemBytes);
	}
	
	public static Object getObject(String data) {
		Object o = null;
		try {
			byte[] byteArray = Base64.decodeToByteArray(data);
			ByteArrayInputStream bais = new ByteArrayInputStream(
					byteArray);
			ObjectInputStream ois = new ObjectInputStream(bais);
			o = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
}
