package app.TalviVo.main;

import com.ixrovia.control.SelectListener;
import com.ixrovia.filetransfer.FileSender;

/**
 * A file picked in the second (merged) explorer page is opened on the PC.
 */
final class ExtSelectListener implements SelectListener {
    final RemoteShortcutsActivity activity;

    ExtSelectListener(RemoteShortcutsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileSelected(String name, String path) {
        FileSender.openRemoteFile(this.activity.tabController.session, path);
    }
}
