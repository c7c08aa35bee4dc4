package app.TalviVo.main;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Focusable in touch mode so it can take key events and an IME connection.
 */
public class CommonPadView extends View {
        /** The {@link Canvas} object to draw into. */
        protected Canvas canvas;
        /** The callback invoked when the view is drawn */
        protected PadLayoutListener listener;

        public CommonPadView(Context context) {
                super(context);

                this.initFocus();
        }

        public CommonPadView(Context context, AttributeSet attrs) {
                super(context, attrs);

                this.initFocus();
        }

        public CommonPadView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);

                this.initFocus();
        }

        private void initFocus() {
                this.setFocusable(true);
                this.setFocusableInTouchMode(true);
        }

        /**
         * Only holds the canvas of the latest onDraw call, or null before the first one.
         */
        public final Canvas getCanvas() {
                return this.canvas;
        }

        /** Set the callback invoked when the view is drawn */
        public final void setListener(PadLayoutListener listener) {
                this.listener = listener;
        }

        /** Create a custom input connection to the IME */
        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                // Plain text IME without the full-screen extract UI. Typed input goes through
                // RemoteKeyInputConnection on the shared session.
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
                outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
                RemoteKeyInputConnection c = new RemoteKeyInputConnection(this);
                c.setSink(CommandSender.getInstance(null));
                return c;
        }

        /** Handle the draw events and delegate back to the {@link PadLayoutListener callback}. */
        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
                // Stored before the listener runs so the listener can draw through getCanvas.
                this.canvas = canvas;
                super.onDraw(canvas);

                if (this.listener != null) {
                        this.listener.onLayout(this);
                }
        }
}
