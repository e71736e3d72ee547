package com.cl.yldangjian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ButtonUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Shared set-up of the app's tests: one stub backend per test JVM (started before any app class
 * reads the base URL), reseeded before each test, and the waits a Robolectric test needs while
 * Retrofit answers on OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  static {
    StubServer.ensureStarted();
  }

  @Before public void resetBackend() {
    StubServer.reset();
    // the double-tap guard outlives a test while each test's clock starts anew: forget the last tap
    ButtonUtils.isFastDoubleClick(View.NO_ID);
  }

  /**
   * The test's last network answers land before it ends, not in the next test's set-up (OkHttp names
   * its thread after the call while it runs). The app's dialog helper is a singleton that drops a new
   * dialog while its last one shows.
   */
  @After public void drainCallsAndDismissDialogs() throws InterruptedException {
    final long deadline = System.currentTimeMillis() + 10000;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    } while (System.currentTimeMillis() < deadline
        && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")));
    shadowOf(Looper.getMainLooper()).idle();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      dialog.dismiss();
    }
  }

  /** Logs in through the backend and stores the user as LoginActivity does on success. */
  protected static LoginRootBean.LoginBean loginAs(String loginName, String password) throws Exception {
    final Map<String, Object> params = new HashMap<>();
    params.put("loginName", loginName);
    params.put("password", password);
    final LoginRootBean bean = DotnetApi.getInstance().getService().loginByPass(params).execute().body();
    final android.content.Context app = RuntimeEnvironment.getApplication();
    AccountUtil.putUserLoginIdString(app, bean.getData().getUserId());
    AccountUtil.putUserLoginPhoneString(app, bean.getData().getPhone());
    AccountUtil.saveLoginBean(app, bean.getData().getUserId(), bean.getData());
    return bean.getData();
  }

  /** Runs the main looper until the condition holds (network answers arrive on other threads). */
  protected static void waitFor(BooleanSupplier condition) {
    final long deadline = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out waiting; last toast: " + latestToast());
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Lets pending network calls finish and their answers run. */
  protected static void settle() {
    final long until = System.currentTimeMillis() + 300;
    while (System.currentTimeMillis() < until) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A tap as a user makes it: apart in time from the last one, so the double-tap guard lets it pass. */
  protected static void tap(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The next activity the app started, checked for its class and then created from its intent. */
  protected static <T extends Activity> T next(Class<T> type) {
    final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null || intent.getComponent() == null
        || !type.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
    }
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  protected static String latestToast() {
    return ShadowToast.getTextOfLatestToast();
  }

  protected static String string(int id, Object... args) {
    return RuntimeEnvironment.getApplication().getString(id, args);
  }
}
