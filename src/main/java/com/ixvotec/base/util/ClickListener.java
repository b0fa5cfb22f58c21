/*
 * A tap callback with no arguments, used by IconPresenter in place of a View listener.
 */
package com.ixvotec.base.util;

public interface ClickListener {
	void OnClick();
}
