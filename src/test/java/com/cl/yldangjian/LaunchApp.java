/*
 * Runs the app under Robolectric as a single test. It starts a stub server, creates the launcher
 * activity, then creates each activity started in turn, filling in and submitting the login screen
 * on the way. Each screen's class and title are printed, and the last screen is drawn into a PNG
 * file. settle advances the main looper's clock and lets answers from other threads run between
 * steps.
 */
package com.cl.yldangjian;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Opens the app in its host, Robolectric: starts the backend stand-in on a fixed loopback port,
 * starts the manifest's launcher activity and follows the app's own flow (splash, the agreement,
 * log in with -Dapp.user / -Dapp.password, main), printing each screen that comes up and saving a
 * screenshot of the last one as target/screenshots/last-screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

  static {
    try {
      // Runs once when the class loads. The port comes from -Dapp.port (default 8080), and the
      // server's base URL is published as a system property for the app to read.
      final StubServer server = new StubServer(Integer.getInteger("app.port", 8080));
      System.setProperty(StubServer.BASE_URL_PROPERTY, server.baseUrl());
      System.out.println("backend stand-in: " + server.baseUrl());
    } catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  @Test public void run() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    // the host's part: the user grants what the app asks for
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    // Starts from the manifest's launcher intent. getNextStartedActivity returns the intent the
    // last screen started, and the loop ends when none is queued.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity screen = null;
    while (intent != null) {
      final Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // setup takes the activity through create, start and resume. The six-second clock advance
      // lets delayed posts on the main looper fire.
      screen = Robolectric.buildActivity(type, intent).setup().get();
      settle(Duration.ofSeconds(6));
      System.out.println("screen: " + type.getSimpleName() + " - " + title(screen));
      // Only a screen whose class is named LoginActivity is filled in before its next intent is
      // followed.
      if (screen.getClass().getSimpleName().equals("LoginActivity")) {
        logIn((FragmentActivity) screen);
      }
      intent = shadowOf(app).getNextStartedActivity();
    }
    final View root = screen.getWindow().getDecorView();
    // The qualifiers give a 360 by 640 dp screen at xhdpi (density 2), so the bitmap is 720 by
    // 1280 pixels when the decor view fills the screen.
    final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    final File out = new File("target/screenshots/last-screen.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("screenshot: " + out.getAbsolutePath());
  }

  private static void logIn(FragmentActivity login) {
    for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
      // A dialog fragment that has a view is taken as the agreement dialog, and clicking its
      // submit button accepts it.
      if (fragment instanceof DialogFragment && fragment.getView() != null) {
        System.out.println("dialog: user agreement - agree");
        fragment.getView().findViewById(R.id.submit).performClick();
      }
    }
    ((EditText) login.findViewById(R.id.phone_edit_text)).setText(System.getProperty("app.user", "zhangjianguo"));
    ((EditText) login.findViewById(R.id.pwd_edit_text)).setText(System.getProperty("app.password", "123456"));
    settle(Duration.ofSeconds(1));
    login.findViewById(R.id.login_text_view).performClick();
    settle(Duration.ofSeconds(2));
  }

  private static String title(Activity screen) {
    final TextView title = screen.findViewById(R.id.toolbar_title);
    return title != null ? String.valueOf(title.getText()) : String.valueOf(screen.getTitle());
  }

  /** Lets the clock run and network answers arrive. */
  private static void settle(Duration clock) {
    // idleFor advances the looper's clock and runs delayed tasks. The 100 rounds of idle and sleep
    // then give about a second of real time for answers posted from other threads.
    shadowOf(Looper.getMainLooper()).idleFor(clock);
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
