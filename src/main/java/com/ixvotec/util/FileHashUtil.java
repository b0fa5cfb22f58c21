/*
 * Reads a file through MD5 in 8 KB chunks and returns the 32-character hex digest; a missing or
 * unreadable file yields null.
 */
package com.ixvotec.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHashUtil {

	/**
	 * The file's MD5 as lower-case hex, or null when it cannot be read.
	 */
	public static String fileToMD5(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md5.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md5.digest()) {
				// %02x keeps the leading zero, so the byte 0x0a becomes "0a", not "a".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
