package app.TalviVo.main;

import android.view.KeyEvent;

import com.ixrovia.control.FileExplorerView;
import com.ixrovia.control.FileManagerListener;
import com.ixrovia.control.ReloadListener;
import com.ixrovia.control.RemoteFileExplorer;
import com.ixrovia.control.RemoteFileExplorerExt;

/**
 * Drives the shortcuts screen's two PC explorers: hands them the session, shows their loading
 * views, lists them again on refresh and takes Back up one folder in the page in front. Both
 * explorers take their replies from the one "FileList" callback, so the second page is listed
 * only after the first page's list has arrived.
 */
final class TabController implements FileManagerListener, ReloadListener {
    final RemoteShortcutsActivity activity;
    CommandSender session;
    private RemoteFileExplorer explorer;
    private RemoteFileExplorerExt extExplorer;
    private PageHelper pageHelper;
    private boolean extPending = false;

    TabController(RemoteShortcutsActivity activity) {
        this.activity = activity;
    }

    final void setExplorer(RemoteFileExplorer explorer) {
        this.explorer = explorer;
        explorer.setRefreshListener(this);
    }

    final void setExtExplorer(RemoteFileExplorerExt extExplorer) {
        this.extExplorer = extExplorer;
        extExplorer.setReloadListener(this);
    }

    final void setPageHelper(PageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    final void setSession(CommandSender session) {
        this.session = session;
        this.explorer.setConnection(session);
        this.extExplorer.setConnection(session);
    }

    final void refresh() {
        this.extPending = true;
        this.explorer.reload();
    }

    final boolean handleKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK || this.activity.pageIndex > 1) {
            return false;
        }
        return (this.activity.pageIndex == 0 ? (FileExplorerView) this.explorer : this.extExplorer).navigateUp();
    }

    @Override
    public final void onLoadStart() {
        this.activity.loadingView1.show();
    }

    @Override
    public final void onLoadFinish() {
        this.activity.loadingView1.hide();
        if (this.extPending) {
            this.extPending = false;
            this.extExplorer.reload();
        }
    }

    @Override
    public final void onReloadStart() {
        this.activity.loadingView2.show();
    }

    @Override
    public final void onReloadFinish() {
        this.activity.loadingView2.hide();
    }
}
