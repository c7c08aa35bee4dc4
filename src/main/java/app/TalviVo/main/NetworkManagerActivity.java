/*
 * Scans for remote devices and servers through the RemoteControlManager, lists each as a row, and
 * lets the user connect to or pair with one. onCreate builds two tabs, binds the connect panel to
 * the manager's config and starts a scan. onResume resets the manager, rebuilds the rows and
 * registers the NetworkHandler with it. refreshList adds a row only for a label not seen before,
 * tracked in knownDevices and knownServers. It then moves the selection to the row of the
 * manager's current connection. startScan and stopScan switch the scanning flag, button label,
 * progress bar and status text together.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NetworkManagerActivity extends CommonBaseActivity {
        Set knownDevices, knownServers;
        ProgressBar progress;
        Button toggleButton;
        TextView statusText;
        private LayoutInflater inflater;
        /**
         * The highlighted row, or null. refreshList resets it to the row of the manager's current
         * connection.
         */
        private RowHolder selected;
        ArrayList items;
        RemoteControlManager manager;
        EditText input;
        LinearLayout container;
        private Handler handler = new NetworkHandler(this);
        private ConnectPanel connectPanel = new ConnectPanel();
        /**
         * Null until onCreate calls startScan, then true or false as scanning is started or
         * stopped.
         */
        Boolean scanning;

        private void showError() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.title_connect_failed).setMessage(R.string.message_no_backgrond)
                                .setNegativeButton(R.string.label_close,
                                                null).show();
        }

        public final void startScan() {
                this.scanning = true;
                // The manager receives this activity's handler when the scan starts. The status
                // text keeps its scan colour until stopScan sets it back to black.
                this.manager.startScan(this.handler);
                this.progress.setVisibility(View.VISIBLE);
                this.toggleButton.setText(R.string.label_scan_stop);
                this.statusText.setText(R.string.detail_scan_found);
                this.statusText.setTextColor(Color.parseColor("#ff8800"));
        }

        /**
         * Picking the same row again does nothing. On a change, the old row is refreshed before
         * the new one is stored, and the new row is not refreshed here.
         */
        public final void select(RowHolder row) {
                if (this.selected != row) {
                        if (this.selected != null) {
                                this.selected.refresh();
                        }
                        this.selected = row;
                }
        }

        public final void refreshList(boolean redraw) {
                String label;
                View v;

                ArrayList devices = this.manager.getDevices();
                for (int i = 0; i < devices.size(); i++) {
                        label = (String) devices.get(i);

                        // Device labels shorter than 7 characters are skipped. knownDevices is
                        // never cleared, so each label gets at most one row while the activity
                        // lives. For example, a label seen in an earlier refresh is skipped.
                        if (label.length() >= 7 && !this.knownDevices.contains(label)) {
                                this.knownDevices.add(label);
                                v = this.inflater.inflate(R.layout.device_entry, null);

                                BluetoothDeviceRow dr = new BluetoothDeviceRow(this, v, label);
                                this.items.add(dr);
                                this.container.addView(v);
                                dr.refresh();
                        }
                }

                ArrayList servers = this.manager.getServers();
                for (int i = 0; i < servers.size(); i++) {
                        label = (String) servers.get(i);

                        if (!this.knownServers.contains(label)) {
                                this.knownServers.add(label);
                                v = this.inflater.inflate(R.layout.device_entry, null);

                                // Servers have no length filter and become PrimaryRow entries. New
                                // rows are appended after existing ones, so the list keeps
                                // discovery order.
                                PrimaryRow dr = new PrimaryRow(this, v, label);
                                this.items.add(dr);
                                this.container.addView(v);
                                dr.refresh();
                        }
                }

                // Refreshes every row, so rows added above are refreshed a second time. The row of
                // the manager's connection becomes the selection, however it was made (in this
                // screen, an earlier one, or a reconnect), and none is selected without a connection.
                String connected = this.manager.getCurrent();
                this.selected = null;
                for (int i = 0; i < this.items.size(); i++) {
                        RowHolder row = (RowHolder) this.items.get(i);
                        row.refresh();
                        // If several rows share the connected label, the last one wins. A null
                        // current connection matches no row, since equals(null) is false.
                        if (row.label.equals(connected)) {
                                this.selected = row;
                        }
                }
                // Without redraw the container is not invalidated here, and onResume passes false.
                if (redraw) {
                        this.container.invalidate();
                }

        }

        public final boolean connectItem(RowHolder holder, String name) {
                boolean rc = false;
                // While the manager is busy this returns false with no dialog. If the manager
                // refuses the connection, the error dialog shows and the selection is unchanged.
                if (!this.manager.isBusy()) {
                        if (this.manager.connectTo(name)) {
                                this.select(holder);
                                rc = true;
                        }
                        else {
                                this.showError();
                        }
                }

                return rc;
        }

        /**
         * Does nothing unless this row is the current selection, which is the row of the
         * manager's connection (see refreshList). Otherwise it clears both the local and the
         * manager selection.
         */
        public final void deselect(RowHolder row) {
                if (this.selected == row) {
                        this.selected = null;
                        this.manager.clearSelection();
                }
        }

        public final boolean pairItem(RowHolder holder, String name) {
                boolean rc = false;

                if (!this.manager.isBusy()) {
                        // Same flow as connectItem, but the manager is asked to pair.
                        if (this.manager.pair(name)) {
                                this.select(holder);
                                rc = true;
                        }
                        else {
                                this.showError();
                        }
                }

                return rc;
        }

        public final void stopScan() {
                this.scanning = false;
                this.progress.setVisibility(View.GONE);
                this.toggleButton.setText(R.string.label_scan_go);
                this.statusText.setText(R.string.detail_scan_new);
                this.statusText.setTextColor(Color.BLACK);
        }

        View.OnClickListener addListener = new AddShortcutListener(this);
        View.OnClickListener removeListener = new RemoveShortcutListener(this);
        View.OnClickListener pairListener = new PairClickListener(this);
        View.OnClickListener scanListener = new ScanToggleListener(this);

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                this.setContentView(R.layout.device_manager);

                // A TabHost that is not hosted in a TabActivity needs setup before any tab is
                // added.
                TabHost host = (TabHost) this.findViewById(R.id.tabhost);
                host.setup();

                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_view, null);
                TextView titleTextview = (TextView) layout.findViewById(R.id.tab_title);
                titleTextview.setText(R.string.tab_devices);
                titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                // Both tab titles share one colour state list, so their colour follows each tab's
                // state.
                ColorStateList colorList = this.getResources().getColorStateList(R.drawable.tab_label_selector);
                titleTextview.setTextColor(colorList);
                TabHost.TabSpec tab1 = host.newTabSpec("tab1");
                tab1.setContent(R.id.tab_deviece_list);
                tab1.setIndicator(layout);
                host.addTab(tab1);

                RelativeLayout note = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_view, null);
                TextView noteText = (TextView) note.findViewById(R.id.tab_title);
                noteText.setText(R.string.tab_about);
                noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                noteText.setTextColor(colorList);
                TabHost.TabSpec tab2 = host.newTabSpec("tab2");
                tab2.setContent(R.id.tab_note);
                tab2.setIndicator(note);
                host.addTab(tab2);

                this.manager = RemoteControlManager.getInstance();
                // Without a manager the screen closes before the rows, sets and views below are
                // set up.
                if (this.manager == null) {
                        this.finish();
                        return;
                }
                this.connectPanel.bind(this, manager.config);

                this.items = new ArrayList();
                this.knownDevices = new HashSet();
                this.knownServers = new HashSet();
                this.toggleButton = (Button) this.findViewById(R.id.netmgr_scan_toggle);
                this.progress = (ProgressBar) this.findViewById(R.id.netmgr_scan_status);
                this.statusText = (TextView) this.findViewById(R.id.netmgr_scan_text);

                this.toggleButton.setOnClickListener(this.scanListener);
                // Scanning starts as soon as the screen is created.
                this.startScan();

                Button pairBtn = (Button) this.findViewById(R.id.netmgr_add_shortcut);
                pairBtn.setOnClickListener(this.addListener);
                Button removeBtn = (Button) this.findViewById(R.id.netmgr_del_shortcut);
                removeBtn.setOnClickListener(this.removeListener);

                this.container = (LinearLayout) this.findViewById(R.id.discovered_devices);
                this.inflater = LayoutInflater.from(this);

        }

        public void onPause() {
                super.onPause();
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
        };

        @Override
        public void onResume() {
                super.onResume();

                // The list is rebuilt from the manager's current devices, servers and connection
                // before the handler is registered with it.
                this.manager.reset();
                this.refreshList(false);
                this.manager.register(this, this.handler);

        };
}
