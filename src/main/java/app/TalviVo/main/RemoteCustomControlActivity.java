/*
 * Portrait control screen with a user-editable grid of buttons. createPad makes a
 * ButtonGridLayout. attachPad lets the base class set up that pad, then wraps its buttons in a
 * ControlSettingsAdapter using the current key map. onCreate passes the base class's connection on
 * as the key session, and adds a function row whose edit listener is built with this activity.
 * Pause and resume are also reported to the analytics agent.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/** User-customizable controls. */
public class RemoteCustomControlActivity extends ControlBasePortraitActivity {
        /** The custom button pad */
        private ButtonGridLayout customPad;
        /** A Manager for control buttons */
        ControlSettingsAdapter controller;

        /** Listener for the edit button in the function row */
        private View.OnClickListener editListener = new EditSettingsListener(this);

        @Override
        protected final BasePanel createPad() {
                this.customPad = new ButtonGridLayout();
                return this.customPad;
        }

        @Override
        final void attachPad(View pad) {
                super.attachPad(pad);

                // Rebuilt on every attachPad, because the base class replaces the pad each time.
                this.controller = new ControlSettingsAdapter(this, this.customPad.buttons, this.getKeyMap());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.setSession(this.connection);

                View funcBar = FunctionMenuBuilder.getInstance().buildFunctionRow(this, R.string.func_otg_keyboard, this.editListener);
                ((LinearLayout) this.findViewById(R.id.remoteGrid)).addView(funcBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void onPause() {
                super.onPause();
                MobclickAgent.onPause(this);
        }

        public void onResume() {
                super.onResume();

                MobclickAgent.onResume(this);
        }
}
