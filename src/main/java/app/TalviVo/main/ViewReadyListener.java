/*
 * Callback interface with one method that receives a View.
 */
package app.TalviVo.main;

import android.view.View;

public abstract interface ViewReadyListener {
	public void onViewReady(View view);
}
