/*
 * A mutable static holding the current result scene; it is 0 until something sets it.
 */
package com.ixvotec.share;

public class ResultShareScene {
	/** The result scene the game shares from. */
	public static int sResultShareScene = 0;
}
