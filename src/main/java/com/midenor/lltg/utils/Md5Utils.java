/*
 * Computes MD5 digests of a string's bytes or of a file's or stream's content, and renders a
 * digest as lowercase hex. md5Hex calls md5Digest, which reads its input in 1024-byte chunks up to
 * end of stream and then closes it.
 */
package com.midenor.lltg.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/**
	 * MD5摘要,返回byte
	 */
	public static byte[] md5Bytes(String info){
		byte[] digest=null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			md5.update(info.getBytes());
			digest = md5.digest();
		} catch ( NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Stays null if the MD5 algorithm is unavailable.
		return digest;
	}

	/**
	 * MD5 按照16进制形式返回
	 * @param object 文件路径(String)或InputStream
	 * @return 编码后的字符们
	 */
	public static String md5Hex(Object object) throws Exception {
		byte[] digestBytes = md5Digest(object);
		String hash = "";
		for (int i = 0; i < digestBytes.length; i++) {
			int b = 0xFF & digestBytes[i];
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
			// byte gives exactly two: 0x0a → 0x10a → "10a" → "0a".
			hash += Integer.toString(b + 0x100, 16).substring(1);
		}
		return hash;
	}

	/**
	 * MD5 (Message-Digest algorithm 5)返回值
	 * @param object 文件路径(String)或InputStream
	 * @return
	 */
	public static byte[] md5Digest(Object object) throws Exception {
		InputStream in = null;
		// A String is opened as a file path; anything else must be an InputStream or the cast
		// throws ClassCastException.
		if (object instanceof String) in = new FileInputStream((String) object);
		else in=(InputStream)object;
		byte[] buffer = new byte[1024];
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		int numRead = 0;
		do {
			numRead = in.read(buffer);
			// A read of 0 bytes adds nothing, and the loop ends only on -1.
			if (numRead > 0) {
				md5.update(buffer, 0, numRead);
			}
		} while (numRead != -1);
		// A stream passed in by the caller is closed here as well.
		in.close();
		return md5.digest();
	}

}
