/*
 * Two callbacks: one when a reload starts and one when it ends.
 */
package com.ixrovia.control;

public interface ReloadListener {
	void onReloadStart();

	void onReloadFinish();
}
