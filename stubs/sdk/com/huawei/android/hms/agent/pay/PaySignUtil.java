/*
 * Stand-in for the HMS agent's pay signing utility: SHA256withRSA over the "key=value&..." string
 * of an entity's non-empty public fields (sign left out), sorted by key. Keys are Base64 PKCS#8
 * (private) and X.509 (public); a bad key or signature gives null or false.
 */
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * A PayReq with only amount 1.00 and country CN set gives amount=1.00&country=CN&sdkChannel=0 to
 * sign, because the int sdkChannel field is never null or empty; a field that cannot be read
 * throws IllegalStateException instead of being skipped.
 */
public class PaySignUtil {
	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStringForSign(PayReq req) {
		return stringForSign(req);
	}

	public static String getStringForSign(OrderRequest req) {
		return stringForSign(req);
	}

	public static boolean checkSign(PayResultInfo info, String publicKey) {
		return verify(stringForSign(info), info.sign, publicKey);
	}

	public static boolean checkSign(OrderResult result, String publicKey) {
		return verify(stringForSign(result), result.sign, publicKey);
	}

	private static boolean verify(String content, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}

	private static String stringForSign(Object entity) {
		Map<String, String> fields = new TreeMap<>();
		for (Field field : entity.getClass().getFields()) {
			try {
				Object value = field.get(entity);
				if (!"sign".equals(field.getName()) && value != null && !String.valueOf(value).isEmpty()) {
					fields.put(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
