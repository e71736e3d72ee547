/*
 * Drives the app through push broadcasts and QR scans under Robolectric and checks the results
 * against the stub server's store. push builds an intent the way the push service delivers it,
 * broadcasts it and drains the main looper, so receivers have run before any assertion. signIns
 * reads back what a scan recorded. Scan tests feed a code straight to the ScannerView: either a
 * sign-in URL on the stub server from signCode, or FOREIGN_CODE. Each test then checks toasts,
 * whether the screen finishes, and the stored rows.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab2ErWeiMaActivity;
import com.cl.yldangjian.activity.Tab2ZhiYuanFuWuActivity;
import com.cl.yldangjian.zxing.QRCodeActivity;
import com.cl.yldangjian.zxing.ScannerActivity;
import com.google.gson.JsonObject;
import com.mylhyl.zxing.scanner.ScannerView;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.Store;
import stubserver.StubServer;

public class PushScanTest extends AppTest {

  /**
   * Robolectric's application for the running test; push broadcasts through it, and the permission
   * and started-activity checks read its shadow.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /** A push as the push service broadcasts it to the app. */
  private void push(String action, String message, String extras) {
    // The action decides what the app does: MESSAGE_RECEIVED only leads to a pushlog entry in the
    // first test, while NOTIFICATION_OPENED starts screens in the second.
    final Intent intent = new Intent(action);
    intent.putExtra("cn.jpush.android.MESSAGE", message);
    intent.putExtra("cn.jpush.android.EXTRA", extras);
    app.sendBroadcast(intent);
    // Broadcasts are delivered on the main looper, so idling it here makes the push take effect
    // before push returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The sign-ins the server recorded for a user and activity. */
  private static List<JsonObject> signIns(String userId, String activityId) {
    // Filters twice, first on userId then on activityId, so only rows matching both remain; an
    // empty list means nothing was recorded.
    return Store.filter(Store.filter(StubServer.store().table("signRecord"), "userId", userId), "activityId", activityId);
  }

  /**
   * Same path and query as signCode builds, but on a host other than the stub server, so the
   * scanners can only refuse it because of its host.
   */
  private static final String FOREIGN_CODE = "http://example.invalid/ycdj/a/dj/service/activity/userSign?activityId=a1";

  private static String signCode(String activityId) {
    // ensureStarted makes sure the stub server runs before its URL is taken, so the code points at
    // the server the app talks to in this test.
    return StubServer.ensureStarted().url("ycdj/a/dj/service/activity/userSign?activityId=" + activityId);
  }

  @Test public void pushAliasIsSetAndReceivedMessageReachesMain() throws Exception {
    loginAs("lihongmei", "123456");
    Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    // User lihongmei has id 2 on the stub server, and MainActivity registers that id both as the
    // push alias and as the single tag.
    assertEquals("2", JPushInterface.alias);
    assertEquals(Collections.singleton("2"), JPushInterface.tags);

    // The extras travel as a JSON string; the assertion expects both the text and that raw JSON in
    // one pushlog entry.
    push("cn.jpush.android.intent.MESSAGE_RECEIVED", "周五开展主题党日活动", "{\"key\":\"3\"}");
    assertTrue(ShadowLog.getLogsForTag("pushlog").stream()
        .anyMatch(log -> log.msg.contains("message : 周五开展主题党日活动") && log.msg.contains("{\"key\":\"3\"}")));
  }

  @Test public void openedPushOpensScreenOfItsKeyAndUnknownKeyOpensNothing() throws Exception {
    // storage granted, so MainActivity asks for no permission and starts only what the push names
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    loginAs("lihongmei", "123456");
    // The push is sent before any activity exists; opening it first brings up MainActivity, which
    // then starts the screen for key 8.
    push("cn.jpush.android.intent.NOTIFICATION_OPENED", "志愿活动招募", "{\"key\":\"8\"}");
    next(MainActivity.class);
    assertEquals(Tab2ZhiYuanFuWuActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    // Key 99 matches no screen, so once MainActivity is up and work has settled nothing further
    // should have been started.
    push("cn.jpush.android.intent.NOTIFICATION_OPENED", "未知推送", "{\"key\":\"99\"}");
    next(MainActivity.class);
    settle();
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test public void scanToSignInRecordsTheSignInWithoutALocationFix() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    final MainActivity main = SettingsTest.openMineTab("lihongmei", "123456");
    tap(main.findViewById(R.id.smqd_text_view));
    final ScannerActivity scanner = next(ScannerActivity.class);
    // no location fix comes under Robolectric: the helper gives up after its timeout
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

    // deliverScanResult returns true here because the scanner accepted the code for activity a1.
    assertTrue(((ScannerView) scanner.findViewById(R.id.scanner_view)).deliverScanResult(signCode("a1")));
    waitFor(scanner::isFinishing);
    assertEquals("签到成功：主题党日：重温入党誓词", latestToast());
    // With no location fix the sign-in is still stored, with position 0,0.
    assertEquals("0,0", Store.str(signIns("2", "a1").get(0), "signPosition"));

    // a code for another site is refused: the user id goes only to the app's server
    tap(main.findViewById(R.id.smqd_text_view));
    final ScannerActivity again = next(ScannerActivity.class);
    ((ScannerView) again.findViewById(R.id.scanner_view)).deliverScanResult(FOREIGN_CODE);
    assertEquals(string(R.string.scanner_text_11), latestToast());
    // A refused code leaves the scanner open so the user can scan again.
    assertFalse(again.isFinishing());
  }

  /**
   * The fixed 360 by 640 dp screen gives the layout a known height for the visible-rect check
   * below.
   */
  @Config(qualifiers = "w360dp-h640dp")
  @Test public void myQrCodeOpensScannedMemberElseSignsIn() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    final MainActivity main = SettingsTest.openMineTab("lihongmei", "123456");
    tap(main.findViewById(R.id.ewm_text_view));
    QRCodeActivity qr = next(QRCodeActivity.class);
    ((ScannerView) qr.findViewById(R.id.scanner_view)).deliverScanResult("{\"userId\":\"3\"}");
    final Tab2ErWeiMaActivity member = next(Tab2ErWeiMaActivity.class);
    // Profile fields fill in asynchronously from the stub server, so the name is awaited before
    // the other field is read.
    waitFor(() -> "王志强".equals(((TextView) member.findViewById(R.id.name_text_view)).getText().toString()));
    assertEquals("宁夏银川市", ((TextView) member.findViewById(R.id.jiguan_text_view)).getText().toString());
    // below the profile, the first tab's page shows whole (王志强 has joined no activity yet)
    final ViewPager pager = member.findViewById(R.id.viewpager);
    final View empty = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.empty_text_view);
    waitFor(empty::isShown);
    final Rect shown = new Rect();
    // getGlobalVisibleRect returns false when nothing of the view is visible; an equal height
    // means no part of it is cut off vertically.
    assertTrue(empty.getGlobalVisibleRect(shown) && shown.height() == empty.getHeight());

    tap(main.findViewById(R.id.ewm_text_view));
    qr = next(QRCodeActivity.class);
    ((ScannerView) qr.findViewById(R.id.scanner_view)).deliverScanResult(signCode("a2"));
    // A sign-in code in the QR screen works as in the scanner: the screen finishes and exactly one
    // sign-in for a2 is stored.
    waitFor(qr::isFinishing);
    assertEquals("签到成功：社区环境清洁志愿活动", latestToast());
    assertEquals(1, signIns("2", "a2").size());

    tap(main.findViewById(R.id.ewm_text_view));
    qr = next(QRCodeActivity.class);
    ((ScannerView) qr.findViewById(R.id.scanner_view)).deliverScanResult(FOREIGN_CODE);
    assertEquals(string(R.string.scanner_text_11), latestToast());
  }
}
