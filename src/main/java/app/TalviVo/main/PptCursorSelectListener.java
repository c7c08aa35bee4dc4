/*
 * Sends the cursor choice from a spinner to the remote client.
 */
package app.TalviVo.main;

import android.view.View;
import android.widget.AdapterView;

final class PptCursorSelectListener implements AdapterView.OnItemSelectedListener {
    final RemotePPTShowActivity owner;

    PptCursorSelectListener(RemotePPTShowActivity activity) {
        owner = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int i, long l) {
        // Position 2 gives <DHCC_SIMPLE>cursor;cmd;0;0;2</DHCC_SIMPLE>, with the index as the last
        // field and no semicolon after it.
        owner.client.send("<DHCC_SIMPLE>" + "cursor" + ";" + "cmd" + ";" + 0 + ";" + 0 + ";" + i + "</DHCC_SIMPLE>");
    }

    @Override
    public final void onNothingSelected(AdapterView arg0) {
    }
}
