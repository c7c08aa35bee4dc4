/*
 * Ties file loading to the activity's loading view, which is shown when a load starts and hidden
 * when it finishes.
 */
package app.TalviVo.main;

import com.ixrovia.control.FileManagerListener;

final class FileManagerCallback
        implements FileManagerListener {
    final RemoteFileManagerActivity activity;

    FileManagerCallback(RemoteFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStart() {
        this.activity.loadingView.show();
    }

    @Override
    public final void onLoadFinish() {
        this.activity.loadingView.hide();
    }
}
