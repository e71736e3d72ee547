/*
 * Checks where the splash screen leads with and without a stored login, and how the login screen
 * handles empty, wrong and right input. The splash tests grant location and then advance the main
 * looper six seconds, past the location wait. After that, the next started activity is checked.
 * The login test checks toasts and the login data AccountUtil reads back.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.cl.yldangjian.activity.LoginActivity;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.SplashActivity;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.AppPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class StartTest extends AppTest {

  private void grantLocation() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @Test public void startWithoutLoginOpensLogin() {
    grantLocation();
    Robolectric.buildActivity(SplashActivity.class).setup();
    // no location fix comes under Robolectric: the helper gives up after its timeout
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    next(LoginActivity.class);
  }

  @Test public void startLoggedInOpensMain() throws Exception {
    grantLocation();
    loginAs("lihongmei", "123456");
    Robolectric.buildActivity(SplashActivity.class).setup();
    // Same six seconds as above; only the stored login differs, and it sends the splash to
    // MainActivity instead of LoginActivity.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    next(MainActivity.class);
  }

  @Test public void loginRefusesEmptyFieldsAndWrongPasswordThenLogsIn() {
    // Sets the same preference the agreement dialog's submit stores, as SettingsTest shows.
    AppPreference.putBoolean(RuntimeEnvironment.getApplication(), "IS_AGREE_AGREEMENT", true);
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    final EditText account = login.findViewById(R.id.phone_edit_text);
    final EditText password = login.findViewById(R.id.pwd_edit_text);

    // An empty account is refused at once with login_text_1, so the toast is read without waiting.
    account.setText("");
    tap(login.findViewById(R.id.login_text_view));
    assertEquals(string(R.string.login_text_1), latestToast());

    account.setText("lihongmei");
    password.setText("wrong");
    tap(login.findViewById(R.id.login_text_view));
    // The wrong password is refused by the stub server, so the test waits for the toast and then
    // checks that no login was stored.
    waitFor(() -> "用户名或密码错误".equals(latestToast()));
    assertTrue(!AccountUtil.isLogin(login));

    password.setText("123456");
    tap(login.findViewById(R.id.login_text_view));
    waitFor(() -> AccountUtil.isLogin(login));
    // A good login stores the server's user id 2 and the display name, then opens MainActivity.
    assertEquals("2", AccountUtil.getUserLoginIdString(login));
    assertEquals("李红梅", AccountUtil.getUserNameString(login));
    final MainActivity main = next(MainActivity.class);
    settle();
    assertTrue(StubServer.store() != null && !main.isFinishing());
  }
}
