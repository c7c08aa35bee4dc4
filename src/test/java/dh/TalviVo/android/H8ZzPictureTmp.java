package dh.TalviVo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.TalviVo.main.AppMainActivity;
import app.TalviVo.main.PcLink;
import pcstub.PcStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H8ZzPictureTmp {
    static void save(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        FileOutputStream out = new FileOutputStream("/tmp/h8/" + name + ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void pictures() throws Exception {
        PcStandIn pc = PcLink.startConnected("--android", "--version", "30000", "--apps", "Camera,Gallery,Music,Maps,Mail");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        save(main, "main");
        RemoteMouseActivityA m = Robolectric.buildActivity(RemoteMouseActivityA.class).setup().get();
        save(m, "mouse");
        View f = m.floatingPad.contentView;
        f.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        f.layout(0, 0, f.getMeasuredWidth(), f.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(f.getMeasuredWidth(), f.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        f.draw(new Canvas(b));
        FileOutputStream out = new FileOutputStream("/tmp/h8/floating.png");
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        save(Robolectric.buildActivity(RemoteKeyboardActivityA.class).setup().get(), "keyboard");
        save(Robolectric.buildActivity(RemoteMediaActivityA.class).setup().get(), "media");
        PcLink.stop(pc);
    }
}
