/*
 * Tests the app's update flow against the stub server. offerUpdate rewrites the first appVersion
 * row to 1.7.7 and stores the package bytes; the tests then reach the offer from settings, the
 * login screen or the main screen and check where the package is saved and which install intent
 * follows. setUpStorage runs before each test to place public folders under external storage,
 * grant storage permissions and clear FileProvider's static root cache. Saved files are compared
 * byte for byte with apk.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cl.yldangjian.activity.LoginActivity;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.SettingActivity;
import com.cl.yldangjian.update.DownloadService;
import com.cl.yldangjian.updateabout.DownloadFragment;
import com.cl.yldangjian.updateabout.FileDownloadUtils;
import com.daldavex.android.omeng.merchant.library.util.AppPreference;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

public class UpdateTest extends AppTest {

  private static final String APK_TYPE = "application/vnd.android.package-archive";
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Any bytes serve as the package; every download check compares the saved file with these
   * exactly.
   */
  private final byte[] apk = "package 1.7.7".getBytes(StandardCharsets.UTF_8);

  /** The server's version list offers 1.7.7 (code 177), forced or not, with its package. */
  private void offerUpdate(int qzgx) {
    // Only the first appVersion row changes, so the stub's version list needs at least one row.
    final JsonObject version = StubServer.store().table("appVersion").get(0);
    version.addProperty("code", 177);
    version.addProperty("version", "1.7.7");
    // qzgx 1 makes the update forced, 0 optional: the login tests use 1, the dismiss and settings
    // tests 0.
    version.addProperty("qzgx", qzgx);
    version.addProperty("url", "files/yldangjian-1.7.7.apk");
    // The url is relative to the server base, and the bytes are served under that same file name.
    StubServer.store().files.put("yldangjian-1.7.7.apk", apk);
  }

  /**
   * Storage as a device lays it out: the public folders inside external storage (Robolectric keeps
   * them apart), and FileProvider's roots, which it caches statically, read afresh for this test's
   * directories; the login asks for storage, which the user grants.
   */
  @Before public void setUpStorage() throws Exception {
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // Reaching a private field by name means getDeclaredField throws NoSuchFieldException if it is
    // not there, failing every test in setup.
    final Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
  }

  private static DownloadFragment updateDialog(FragmentActivity activity) {
    // The update dialog is found by its tag "dialog"; null means it was never added or has been
    // removed.
    return (DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
  }

  /** The login screen with the forced update to 1.7.7 offered in its dialog. */
  private LoginActivity loginWithUpdateDialog() {
    AppPreference.putBoolean(app, "IS_AGREE_AGREEMENT", true);
    offerUpdate(1);
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // Both the fragment and its view are awaited, because the view exists only once the fragment
    // has been created.
    waitFor(() -> updateDialog(login) != null && updateDialog(login).getView() != null);
    return login;
  }

  private Intent waitForInstaller() {
    // peek leaves the intent queued, so the wait doesn't consume it; get then takes it.
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    final Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(APK_TYPE, install.getType());
    assertEquals("com.cl.yldangjian.FileProvider", install.getData().getAuthority());
    // The install intent must carry FLAG_ACTIVITY_NEW_TASK, checked by bit mask.
    assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    return install;
  }

  @Test public void settingsUpdateDownloadsThroughServiceAndInstalls() throws Exception {
    // the system's part: binding DownloadService hands over the binder its onBind makes
    final DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
    // Binding by this component name now returns that binder, so the settings screen talks to the
    // created service.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
    final SettingActivity setting = SettingsTest.openSettings(SettingsTest.openMineTab("lihongmei", "123456"));
    // The update is offered only after settings is open, so the manual check is what finds it.
    offerUpdate(0);

    tap(setting.findViewById(R.id.check_update_text_view));
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // The service route saves the package as dangJianApk.apk in the public Downloads folder.
    assertTrue(waitForInstaller().getData().getPath().endsWith("/Download/dangJianApk.apk"));
    final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dangJianApk.apk");
    assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    // After handing off to the installer the app kills its own process, which the shadow records.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test public void loginOffersUpdateWhoseDownloadGoesToInstaller() throws Exception {
    final LoginActivity login = loginWithUpdateDialog();
    final DownloadFragment dialog = updateDialog(login);
    assertEquals("版本号  v1.7.6 -> v1.7.7", ((TextView) dialog.getView().findViewById(R.id.view_version)).getText().toString());

    tap(dialog.getView().findViewById(R.id.view_sure));
    // The dialog route saves under xb/test.apk in external storage instead.
    assertTrue(waitForInstaller().getData().getPath().endsWith("/xb/test.apk"));
    assertEquals("当前进度 100%", ((TextView) dialog.getView().findViewById(R.id.view_progress_txt)).getText().toString());
    final File saved = new File(Environment.getExternalStorageDirectory(), "xb/test.apk");
    assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
  }

  @Test public void dialogClosedBeforeItsDownloadRunsLeavesNoCrash() throws Exception {
    final LoginActivity login = loginWithUpdateDialog();
    final DownloadFragment dialog = updateDialog(login);
    // the download waits in the dialog's one-worker queue until the dialog is gone
    final Field utils = DownloadFragment.class.getDeclaredField("downloadUtils");
    utils.setAccessible(true);
    final Field queue = FileDownloadUtils.class.getDeclaredField("service");
    queue.setAccessible(true);
    final CountDownLatch gone = new CountDownLatch(1);
    ((ExecutorService) queue.get(utils.get(dialog))).execute(() -> {
      try {
        gone.await();
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
    tap(dialog.getView().findViewById(R.id.view_sure));
    // The dialog is dismissed and its transaction run before the download is released.
    dialog.dismiss();
    login.getSupportFragmentManager().executePendingTransactions();

    final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Uncaught exceptions on any thread are collected rather than ending the run; the previous
    // handler is restored in finally.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      gone.countDown();
      final File saved = new File(Environment.getExternalStorageDirectory(), "xb/test.apk");
      // Stops on the first crash or once the saved file reaches the package's length.
      waitFor(() -> !crashes.isEmpty() || saved.length() == apk.length);
      assertEquals(Collections.emptyList(), crashes);
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
  }

  @Test public void nonForcedUpdateCanBeDismissed() throws Exception {
    offerUpdate(0);
    loginAs("lihongmei", "123456");
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> updateDialog(main) != null && updateDialog(main).getView() != null);
    tap(updateDialog(main).getView().findViewById(R.id.view_cancel));
    // Cancel removes the dialog fragment and, for an optional update, leaves the process alive.
    assertNull(updateDialog(main));
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test public void noUpdateWhenVersionsAreEqual() throws Exception {
    final MainActivity main = SettingsTest.openMineTab("lihongmei", "123456");
    final SettingActivity setting = SettingsTest.openSettings(main);
    tap(setting.findViewById(R.id.check_update_text_view));
    // Without offerUpdate the offered version is not newer, so the check answers with a toast
    // instead of a dialog.
    waitFor(() -> string(R.string.setting_text_no_update).equals(latestToast()));
    // Settling lets any late dialog appear before asserting that none was added.
    settle();
    assertNull(updateDialog(main));
  }
}
