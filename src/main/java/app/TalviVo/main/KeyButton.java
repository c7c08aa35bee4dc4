package app.TalviVo.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * A keyboard key: the shared key image (pressed or normal) with the caption on top.
 */
public class KeyButton extends ButtonControl {
        static Bitmap keyNormal;
        static Bitmap keyPressed;

        public KeyButton(int x, int y, int width, int height) {
                super(x, y, width, height);
        }

        /** Loads the key images once; call before the first key is drawn. */
        public static void loadResources(Context context) {
                if (keyNormal == null) {
                        keyNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.key_normal);
                        keyPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.key_pressed);
                }
        }

        @Override
        public void draw(View view) {
                Canvas canvas = ((CommonPadView) view).getCanvas();
                int layer = canvas.saveLayerAlpha(bounds, alpha);
                canvas.drawBitmap(pressState == 1 ? keyPressed : keyNormal, null, bounds, paint);
                paint.setColor(Color.WHITE);
                if (text != null) {
                        canvas.drawText(text, textX, textY, paint);
                }
                canvas.restoreToCount(layer);
        }
}
