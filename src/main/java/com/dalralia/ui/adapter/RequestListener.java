/*
 * Callback that receives an untyped result object when a request finishes.
 */
package com.dalralia.ui.adapter;

public interface RequestListener {
	public void onFinish(Object obj);
}
