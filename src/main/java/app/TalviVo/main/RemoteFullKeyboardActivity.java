/*
 * Landscape control screen with a full keyboard pad. onCreate passes the connection on as the key
 * session, adds a function row to the remoteGrid layout and shows a short toast. The Menu key then
 * toggles that row between visible and gone. Pause and resume are reported to the analytics agent.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class RemoteFullKeyboardActivity extends ControlBaseLandscapeActivity {
        private View keyboardView;
        /**
         * Starts true because onCreate adds the row visible.
         */
        private boolean keyboardVisible = true;

        @Override
        protected final BasePanel createPad() {
                return new KeyboardLayout();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.setSession(this.connection);
                this.keyboardView = FunctionMenuBuilder.getInstance().buildFunctionRow(this, R.string.func_full_keyboard, null);
                ((LinearLayout) this.findViewById(R.id.remoteGrid)).addView(this.keyboardView,
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
                Toast.makeText(this, R.string.keyboard_hidden, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Menu toggles the row and is still passed on. The base class never forwards Menu
                // to the remote, so it reaches the default Activity handling.
                if (KeyEvent.KEYCODE_MENU == keyCode) {
                        if (this.keyboardVisible) {
                                this.keyboardVisible = false;
                                this.keyboardView.setVisibility(View.GONE);
                        }
                        else {
                                this.keyboardVisible = true;
                                this.keyboardView.setVisibility(View.VISIBLE);
                        }
                }
                return super.onKeyDown(keyCode, event);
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
