/*
 * Runs outside the normal suite. main() hands the nested Screen class to JUnitCore, which runs it
 * under Robolectric with native graphics on a 360x640 dp xhdpi screen. Screen.draw() launches
 * SplashActivity, lets five seconds of main-looper time pass, and builds the activity it started
 * from that same intent. It then prints that activity's visible texts and saves its decor view as
 * a PNG. The output path reaches draw() through the screen.png system property, and the exit code
 * tells whether the run succeeded.
 */
package com.pelraren.goingg.wiss.swee.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: a main() that starts the launcher activity, SplashActivity, inside Robolectric (the app's
 * host here), follows it to the screen it opens, prints that screen's class and texts and draws it to a PNG.
 *   mvn -B test-compile exec:exec@run-activity
 */
public final class RunActivity {
  public static void main(String[] args) {
    // The property must be set before JUnitCore runs draw(), which reads it. With no argument,
    // target/screen.png is used.
    System.setProperty("screen.png", args.length > 0 ? args[0] : "target/screen.png");
    Result result = new JUnitCore().run(Screen.class);
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    // Exits with 1 on any failure, including an exception thrown inside draw(), after each trace
    // has been printed.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Run by JUnitCore from main(); surefire skips it (name matches no test pattern). */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public static class Screen {
    @Test
    public void draw() throws Exception {
      Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
      // This is null if the splash started nothing within five seconds, and the next line then
      // throws.
      Intent next = shadowOf(splash).getNextStartedActivity();
      System.out.println("Started " + splash.getClass().getName() + ", which opened " + next.getComponent().getClassName());
      // The class is loaded by name from the started intent, and that intent is passed on, so the
      // screen gets the extras the splash gave it. visible() attaches the window so that the decor
      // view is laid out with a size.
      Activity screen = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
      View root = screen.getWindow().getDecorView();
      StringBuilder texts = new StringBuilder();
      collectTexts(root, texts);
      System.out.println("Screen " + screen.getClass().getName() + " shows:" + texts);
      // With the xhdpi qualifier one dp is two pixels, so a decor view filling 360x640 dp gives a
      // 720x1280 bitmap. createBitmap throws if either side is 0.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (OutputStream out = new FileOutputStream(System.getProperty("screen.png"))) {
        // The quality of 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Drew it (" + root.getWidth() + "x" + root.getHeight() + ") to " + System.getProperty("screen.png"));
    }

    /**
     * Walks depth-first in child order and appends each non-empty TextView text on its own
     * indented line. A view that is not VISIBLE is skipped together with its whole subtree.
     * Buttons are TextViews, so their labels are listed too.
     */
    private static void collectTexts(View view, StringBuilder texts) {
      if (view.getVisibility() != View.VISIBLE) {
        return;
      }
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
        texts.append("\n  ").append(((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
      }
    }
  }
}
