/*
 * Shows a list of path strings through a ShortcutsAdapter created with this view. setItems swaps
 * the backing list and notifies the adapter, and getCount reports its size. getItem returns a full
 * path, while getFileName returns only its last segment.
 */
package app.TalviVo.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class RemoteShortcutsCustomListView extends ListView {
    protected ArrayList items;
    private ShortcutsAdapter adapter;

    public RemoteShortcutsCustomListView(Context context) {
        super(context);
        init();
    }

    public RemoteShortcutsCustomListView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init();
    }


    public RemoteShortcutsCustomListView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        init();
    }

    private void init() {
        // A transparent cache hint keeps the list from painting a solid colour behind items while
        // scrolling.
        setCacheColorHint(Color.TRANSPARENT);
        adapter = new ShortcutsAdapter(this, getContext());
        setAdapter(adapter);
    }

    /**
     * Example: "/sdcard/Music/a.mp3" gives "a.mp3". The index must be within the current list.
     */
    public final String getFileName(int index) {
        String file = (String) items.get(index);
        File file1 = new File(file);
        String name = file1.getName();
        return name;
    }

    /**
     * Keeps the caller's list itself, then tells the adapter to reload.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public final String getItem(int i) {
        String file = (String) items.get(i);
        return file;
    }

    @Override
    public int getCount() {
        int j = 0;
        if (items == null)
            j = 0;
        else
            j = items.size();
        return j;
    }
}
