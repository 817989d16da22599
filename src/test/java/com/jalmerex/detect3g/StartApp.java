/*
 * Renders both tabs of MainActivity as images. For each tab it switches tabs, idles the main
 * looper so the tab's fragment is in place, draws the window's decor view into an ARGB bitmap of
 * the same size, saves that as a lossless PNG and prints the file's path.
 */
package com.jalmerex.detect3g;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the phone and launches MainActivity, then each tab's
 * screen is drawn to target/tab1.png and target/tab2.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        for (int tab = 0; tab < 2; tab++) {
            tabHost.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // The qualifier sets a 360x640 dp screen at xhdpi, which at 2 pixels per dp is
            // 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target folder does not exist, which ends the run.
            File png = new File("target/tab" + (tab + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Tab " + (tab + 1) + ": " + png.getAbsolutePath());
        }
    }
}
