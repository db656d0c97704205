/*
 * Callbacks for a two-way choice; only the right-hand choice carries a string.
 */
package com.example.zhipu.huangsf.listener;

public interface OnSelectorListener {

	public void onLeftSelector();

	public void onRightSelector(String str);

}
