/*
 * Answers channel-flavor questions by testing one fixed channel string against names or prefixes,
 * so every method returns a constant result.
 */
package com.ixvotec.util;

public class ChannelFlavor {
	/**
	 * Prefix tests cover families of channels, while the equals checks match one exact channel.
	 */
	public static boolean isGpFlavor() {
		return "huawei".startsWith("gp");
	}

	public static boolean isAmazonFlavor() {
		return "huawei".equals("amazon");
	}

	public static boolean isNaranyaFlavor(){
		return "huawei".startsWith("naranya");
	}

	public static boolean isNaranyaNMarket(){
		return "huawei".equals("naranya_nmarket");
	}

	public static boolean isNaranyaTigo(){
		return "huawei".equals("naranya_tigo");
	}

	public static boolean isNaranyaClaro(){
		return "huawei".equals("naranya_claro");
	}

	public static boolean isNaranyaAlcatel(){
		return "huawei".equals("naranya_alcatel");
	}

	public static boolean isTencentFlavor() {
		return "huawei".equals("tencent");
	}

	public static boolean isBaiduFlavor() {
		return "huawei".equals("baidu");
	}
}
