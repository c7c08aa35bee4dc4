package app.TalviVo.main;

import android.os.Bundle;

/**
 * Base of the portrait pad screens: tells ControlBaseActivity its pad type ("TalviVoType") (the manifest fixes
 * the orientation).
 */
public abstract class ControlBasePortraitActivity extends ControlBaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
                Bundle state = savedInstanceState;
                // A first start has no saved state; the pad type goes into a new Bundle.
                if (state == null) {
                        state = new Bundle();
                }
                state.putString("TalviVoType", "Portrait");
                super.onCreate(state);
        }
}
