package app.TalviVo.main;

import com.ixrovia.control.SelectListener;
import com.ixrovia.filetransfer.FileSender;

/**
 * A file picked in the PC explorer page is opened on the PC.
 */
final class ExplorerSelectListener implements SelectListener {
    final RemoteShortcutsActivity activity;

    ExplorerSelectListener(RemoteShortcutsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileSelected(String name, String path) {
        FileSender.openRemoteFile(this.activity.tabController.session, path);
    }
}
