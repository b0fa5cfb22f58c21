/*
 * Turns Base64 text back into the UTF-8 string that was encrypted with the fixed DES key. Any
 * exception on the way, such as bad padding, yields null.
 */
package com.ixvotec.util;

import com.ixvotec.pay.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decodes the uuid of an invite link: Base64 of the DES (ECB, PKCS5) encryption of the inviter's id.
 */
public class DesUtil {
	public static final String KEY = "ixv2tile";

	/**
	 * Returns null for input that is not such a text.
	 */
	public static String desDecode(String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec takes the first 8 bytes of the key's UTF-8 form.
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return new String(cipher.doFinal(Base64Util.decode(data)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
