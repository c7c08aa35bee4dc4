/*
 * A focusable surface view whose input-method connection sends typed input to the shared
 * CommandSender session. By default it reports a plain text field and uses a
 * RemoteKeyInputConnection. After disableTextInput it reports input type 0 and uses a
 * RemoteTextInputConnection. The flag is read in onCreateInputConnection, so the switch affects
 * only connections created after the call.
 */
package app.TalviVo.main;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class CommonSurfaceView extends SurfaceView {
        private boolean textInput = true;

        public CommonSurfaceView(Context context) {
                super(context);

                this.initFocus();
        }

        public CommonSurfaceView(Context context, AttributeSet attrs) {
                super(context, attrs);

                this.initFocus();
        }

        public CommonSurfaceView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);

                this.initFocus();
        }

        /**
         * Lets the view take focus, also in touch mode, so key events and the input method can
         * reach it.
         */
        private void initFocus() {
                this.setFocusable(true);
                this.setFocusableInTouchMode(true);
        }

        public final void disableTextInput() {
                this.textInput = false;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                // Do not extract from the editor, it is unnecessary UI.
                outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

                // Either connection is bound to the shared session from getInstance(null).
                BaseInputConnection c;
                if (this.textInput) {
                        // Text input for sending text to the server
                        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
                        RemoteKeyInputConnection keyConnection = new RemoteKeyInputConnection(this);
                        c = keyConnection;
                        keyConnection.setSink(CommandSender.getInstance(null));
                }
                else {
                        // No text input allowed!
                        outAttrs.inputType = 0;
                        RemoteTextInputConnection textConnection = new RemoteTextInputConnection(this);
                        c = textConnection;
                        textConnection.setSink(CommandSender.getInstance(null));
                }

                return c;
        }
}
