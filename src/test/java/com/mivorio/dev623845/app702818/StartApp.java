/*
 * Runs the app's launcher activity under Robolectric as a standalone program, outside a normal
 * test run. main runs this class through JUnit, so the Robolectric runner builds the Android
 * environment, and it passes the screenshot path through a system property. The test finds the
 * launcher from the manifest, starts it and idles the main looper. It then walks the view tree to
 * print visible text and draws the window into a bitmap saved as PNG. NATIVE graphics mode makes
 * the drawing produce real pixels.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: resolves the launcher from the manifest, starts
 * it, prints the texts on its screen and writes a PNG of its window to the file named by the
 * first argument (screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // A system property, since Robolectric runs the test in a class loader of its own.
        System.setProperty("screenshot", args.length > 0 ? args[0] : "screen.png");
        // The exit status is 0 only if the single test passed.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must declare a launcher activity, and it must be an Activity subclass.
        final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and making it visible, so the
        // window has been laid out.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets work posted during startup run before the texts are read and the window is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        final View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + ", titled \"" + activity.getTitle() + "\"");
        printTexts(root);

        // The decor view must have a nonzero size by now; createBitmap rejects a width or height
        // of zero.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Falls back to the same default when the test is run directly instead of through main.
        final String pngPath = System.getProperty("screenshot", "screen.png");
        try (FileOutputStream out = new FileOutputStream(pngPath)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + pngPath);
    }

    /**
     * Depth-first walk that prints each shown TextView with nonempty text, in child order.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
