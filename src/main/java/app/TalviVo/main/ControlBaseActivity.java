package app.TalviVo.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

/**
 * Base for remote pad screens. Subclasses supply the panel through createPad.
 */
public abstract class ControlBaseActivity extends CommonBaseActivity {
        /** A device name in this activity */
        String deviceName;
        /** The control panel or null if we have not been initialized yet. */
        BasePanel currentPad = null;
        /** The remote control session */
        protected CommandSender connection;
        /** The remote pad type */
        String padType;
        /** The view holding the pad */
        CommonPadView padView;

        /** The current panel dimensions. */
        int width, height;
        /** Whether a remote device is connected. */
        boolean connected;

        /** Create a new pad for the derived class. */
        protected abstract BasePanel createPad();


        /** Initialize the panel. */
        void attachPad(View pad) {
                // Sizes come from the view, so calling this before layout yields 0 by 0.
                this.width = pad.getWidth();
                this.height = pad.getHeight();

                // The previous pad is paused and released before a new one replaces it.
                if (this.currentPad != null) {
                        this.currentPad.pause();
                        this.currentPad.release();
                }

                this.currentPad = this.createPad();
                Bundle arguments = new Bundle();
                arguments.putInt("width", this.width);
                arguments.putInt("height", this.height);

                // The listener is set before setup so messages sent during setup reach
                // remoteListener.
                this.currentPad.setListener(this.remoteListener);
                this.currentPad.setup(arguments, this);
        }

        /** Obtain the panel (or null if no pad has been initialized yet). */
        public final BasePanel getPad() {
                return this.currentPad;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                width = 0;
                height = 0;
                connected = false;
                RemoteControlManager cc = RemoteControlManager.getInstance();
                // Finishes when sending is disabled or there is no manager. The return skips the
                // layout work below.
                if (false == CommandSender.isEnabled() || cc == null) {
                        finish();
                        return;
                }

                if (!cc.isReady()) {
                        cc.connect();
                }
                connection = CommandSender.getInstance(this);
                // The pad type comes from saved state. The device name prefers intent extras and
                // falls back to saved state.
                padType = savedInstanceState.getString("TalviVoType");
                Bundle extra = this.getIntent().getExtras();
                if (extra != null) {
                        deviceName = extra.getString("DeviceName");
                }
                if (deviceName == null) {
                        deviceName = savedInstanceState.getString("DeviceName");
                }
                // Only Portrait applies portrait pad settings. An unknown type returns with
                // padView unset, so no listeners are attached.
                if (padType.equals("Portrait")) {
                        setContentView(R.layout.remote_joystick_portrait);
                        this.padView = (CommonPadView) this.findViewById(R.id.joystickpadportrait);
                        PadSettings.selectPortrait();
                        PadSettings.apply();
                }
                else if (padType.equals("Landscape")) {
                        setContentView(R.layout.remote_joystick);
                        this.padView = (CommonPadView) this.findViewById(R.id.joystickpad);
                }
                else {
                        return;
                }

                this.padView.setListener(this.padListener);
                this.padView.setOnTouchListener(this.touchListener);
        }

        /** Listener for the device selection dialog. */
        DialogInterface.OnClickListener deviceClickListener = new FinishClickListener(this);

        /** Listener used to layout and paint control pads. */
        PadLayoutListener padListener = new LayoutListener(this);

        /** Handler to accept touch events. */
        View.OnTouchListener touchListener = new ControlTouchListener(this);

        /** Create dialogs (activity menus) */
        @Override
        protected Dialog onCreateDialog(int id) {
                Dialog dialog = null;

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Only dialog id 0 gets a title and device items. Other ids produce an empty
                // dialog.
                if (id == 0) {
                        builder.setTitle(R.string.title_connecting_to);
                        builder.setItems(FunctionMenuBuilder.getInstance().getLabels(this), this.deviceClickListener);
                }

                dialog = builder.create();
                return dialog;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                boolean result = super.onCreateOptionsMenu(menu);
                return result;
        }

        /** Destroy the internal pad. */
        @Override
        public void onDestroy() {
                super.onDestroy();
                // Releases the pad without pausing it first, unlike attachPad.
                if (this.currentPad != null) {
                        this.currentPad.release();
                }
        }


        /** Pause the internal pad. */
        public void onPause() {
                super.onPause();

                if (this.currentPad != null) {
                        this.currentPad.pause();
                }
        }

        /** Listener to handle messages from the pad. */
        MessageHandler remoteListener = new MessageDispatcher(this);

        /** Resume the internal pad. */
        public void onResume() {
                super.onResume();

                if (this.currentPad != null) {
                        this.currentPad.resume();
                }
        }
}
