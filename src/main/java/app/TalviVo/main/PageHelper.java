/*
 * Backs a page listing PC paths: a tap opens the tapped entry on the PC through the stored
 * session. Taps do nothing until setSession is called, and again after release clears the session.
 * The list starts empty.
 */
package app.TalviVo.main;

import android.view.View;
import android.widget.AdapterView;

import com.ixrovia.filetransfer.FileSender;

import java.util.ArrayList;

/**
 * The third page of the shortcuts screen: a list of PC paths; a tap opens the path on the PC.
 */
final class PageHelper implements AdapterView.OnItemClickListener {
    final RemoteShortcutsActivity activity;
    /**
     * Null before setSession and after release; onItemClick checks it before sending.
     */
    private CommandSender session;
    private final RemoteShortcutsCustomListView listView;

    PageHelper(RemoteShortcutsActivity activity) {
        this.activity = activity;
        // The list view is built once here and getView returns that same view.
        this.listView = new RemoteShortcutsCustomListView(activity);
        this.listView.setItems(new ArrayList());
        this.listView.setOnItemClickListener(this);
    }

    final void setSession(CommandSender session) {
        this.session = session;
    }

    final View getView() {
        return this.listView;
    }

    final void release() {
        this.session = null;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.session != null) {
            FileSender.openRemoteFile(this.session, this.listView.getItem(position));
        }
    }
}
