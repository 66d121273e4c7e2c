package com.veldatia.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test of the suite): starts the stand-in server, points food.api at it, launches
 * the app from the manifest's launcher, prints the first screen's visible texts and writes target/start.png.
 * Run: mvn -B -q -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + Net.start());
        Activity first = App.launch();
        View root = first.getWindow().getDecorView();
        List<String> texts = settle(root);
        System.out.println("first screen: " + first.getClass().getName());
        for (String t : texts) System.out.println("  " + t);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** Runs the main looper until the visible texts have stayed the same for a second (at most 10 s). */
    private static List<String> settle(View root) throws InterruptedException {
        List<String> last = new ArrayList<>();
        long stable = System.currentTimeMillis(), end = stable + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            List<String> now = new ArrayList<>();
            visibleTexts(root, now);
            if (!now.equals(last)) {
                last = now;
                stable = System.currentTimeMillis();
            }
        }
        return last;
    }

    private static void visibleTexts(View v, List<String> out) {
        if (!v.isShown() || v.getAlpha() == 0 || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
