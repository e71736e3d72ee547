/*
 * Covers the settings flows reached from the mine tab, and the agreement dialog on the login
 * screen. openMineTab and openSettings are shared helpers: they log in, open MainActivity and move
 * to the mine tab or to settings, and PushScanTest reuses openMineTab. Each test checks what the
 * screens show and what the stub server or the preferences now hold.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.activity.LoginActivity;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.ModifyPwdActivity;
import com.cl.yldangjian.activity.SettingActivity;
import com.cl.yldangjian.useragreement.UserAgreementActivity;
import com.cl.yldangjian.useragreement.UserAgreementDialog;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.AppPreference;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class SettingsTest extends AppTest {

  /** Logs in and opens MainActivity on its mine tab, as the user reaches it. */
  static MainActivity openMineTab(String loginName, String password) throws Exception {
    loginAs(loginName, password);
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // radio_button_4 switches MainActivity to the mine tab; settle lets its content load before a
    // caller taps the entries on it.
    tap(main.findViewById(R.id.radio_button_4));
    settle();
    return main;
  }

  static SettingActivity openSettings(MainActivity main) {
    tap(main.findViewById(R.id.setting_text_view));
    return next(SettingActivity.class);
  }

  @Test public void changePasswordChecksConfirmAndOldOneThenNewOneLogsIn() throws Exception {
    final SettingActivity setting = openSettings(openMineTab("lihongmei", "123456"));
    tap(setting.findViewById(R.id.modify_pwd_text_view));
    final ModifyPwdActivity page = next(ModifyPwdActivity.class);
    final EditText old = page.findViewById(R.id.pwd1_edit_text);
    final EditText pwd = page.findViewById(R.id.pwd2_edit_text);
    final EditText confirm = page.findViewById(R.id.pwd3_edit_text);

    old.setText("1234567");
    pwd.setText("abc123");
    // The confirm field differs from the new password, so modify_pwd_text_52 is shown at once with
    // no request, which is why no wait is needed.
    confirm.setText("abc124");
    tap(page.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.modify_pwd_text_52), latestToast());

    confirm.setText("abc123");
    tap(page.findViewById(R.id.commit_text_view));
    // The wrong old password is refused by the server, so the toast comes asynchronously and the
    // page stays open.
    waitFor(() -> "原密码错误".equals(latestToast()));
    assertFalse(page.isFinishing());

    old.setText("123456");
    tap(page.findViewById(R.id.commit_text_view));
    waitFor(page::isFinishing);
    assertEquals(string(R.string.modify_pwd_text_61), latestToast());
    // The server's user 2 row now holds the new password, and logging in with it gives user id 2
    // again.
    assertEquals("abc123", Store.str(StubServer.store().byId("users", "2"), "password"));
    assertEquals("2", loginAs("lihongmei", "abc123").getUserId());
  }

  @Test public void logoutReturnsToLoginAndFinishesMain() throws Exception {
    final MainActivity main = openMineTab("lihongmei", "123456");
    final SettingActivity setting = openSettings(main);
    tap(setting.findViewById(R.id.logout_text_view));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertFalse(AccountUtil.isLogin(setting));
    // Logging out finishes both the settings screen and the MainActivity beneath it, then starts
    // LoginActivity.
    assertTrue(main.isFinishing() && setting.isFinishing());
    next(LoginActivity.class);
  }

  @Test public void agreementLinksOpenContractAndPrivacyPages() throws Exception {
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    settle();
    // With the agreement preference unset, the login screen shows the agreement dialog as a
    // fragment tagged dialog.
    final UserAgreementDialog dialog = (UserAgreementDialog) login.getSupportFragmentManager().findFragmentByTag("dialog");
    final TextView declaration = dialog.getView().findViewById(R.id.declaration);
    final Spanned text = (Spanned) declaration.getText();
    // The test takes the spans in the order getSpans returns them: the first must cover the
    // user_contract text and the second the user_privacy text.
    final ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    final String[] pages = {"usercontract.html", "userprivaty.html"};
    final String[] titles = {"用户协议", "隐私政策"};
    for (int i = 0; i < 2; i++) {
      assertEquals(string(i == 0 ? R.string.user_contract : R.string.user_privacy),
          text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
      links[i].onClick(declaration);
      final UserAgreementActivity page = next(UserAgreementActivity.class);
      assertEquals(titles[i], ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
      // The WebView loads the asset page by URL; the asset itself is then opened to check that it
      // has the same title as an h1 heading.
      assertEquals("file:////android_asset/" + pages[i], shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
      try (InputStream in = page.getAssets().open(pages[i])) {
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
      }
    }
    tap(dialog.getView().findViewById(R.id.submit));
    // Submitting the dialog stores IS_AGREE_AGREEMENT as true, the flag StartTest sets directly
    // before it drives the login fields.
    assertTrue(AppPreference.getBoolean(RuntimeEnvironment.getApplication(), "IS_AGREE_AGREEMENT"));
  }
}
