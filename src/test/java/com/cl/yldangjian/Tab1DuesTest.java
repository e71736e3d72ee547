/*
 * Walks the dues payment screens opened from MainActivity: pick a month, pick a member type in a
 * separate picker, type a base, commit to the pay screen and pay. Each helper below drives one of
 * these steps and, where the screen works asynchronously, waits for its result. Paying depends on
 * two things. One is PayTask.answer, a static that a test may set and that unpaid restores after
 * each test. The other is which payment packages the shadow package manager reports as installed.
 * Orders are read back from the stub server's partyFeeOrder table.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab1DangFeiJiaoNaActivity;
import com.cl.yldangjian.activity.Tab1DangFeiJiaoNaDangYuanLeiXingActivity;
import com.cl.yldangjian.activity.Tab1DangFeiJiaoNaPayActivity;
import com.cl.yldangjian.activity.Tab1DangFeiJiaoNaResultActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class Tab1DuesTest extends AppTest {

  /**
   * Captured when the class loads, before any test changes it, so unpaid can put the default
   * answer back.
   */
  private static final String UNPAID = PayTask.answer;

  @After public void unpaid() {
    PayTask.answer = UNPAID;
  }

  @Test public void payDuesEndsUnpaid() throws Exception {
    final Tab1DangFeiJiaoNaActivity dues = openDues();
    pickMonth(dues, 0);
    pickMemberType(dues, 0);
    enterBase(dues, "6000", "90.00");
    final Tab1DangFeiJiaoNaPayActivity pay = commit(dues);
    // Base 6000 with the member type in row 0 gives 90.00, which the pay screen shows through the
    // pay_text_12 format.
    assertEquals(string(R.string.tab1_dfjn_pay_text_12, "90.00"), text(pay, R.id.price_text_view));

    tap(pay.findViewById(R.id.unionPay_view));
    tap(pay.findViewById(R.id.commit_text_view));
    // The unionPay channel needs the com.unionpay.uppay package; until it is installed, commit
    // stops at pay_text_45.
    assertEquals(string(R.string.tab1_dfjn_pay_text_45), latestToast());
    install("com.unionpay.uppay");
    tap(pay.findViewById(R.id.commit_text_view));
    waitFor(() -> string(R.string.payment_cancel).equals(latestToast()));
    final List<JsonObject> orders = StubServer.store().table("partyFeeOrder");
    final JsonObject order = orders.get(orders.size() - 1);
    // The latest order holds user 2, the unionPay channel, status 0 and the sum; the cancelled
    // payment leaves the pay screen open and starts nothing.
    assertEquals("2 unionPay 0 90.00", order.get("userId").getAsString() + " " + order.get("channel").getAsString()
        + " " + order.get("status").getAsString() + " " + order.get("paySum").getAsString());
    assertFalse(pay.isFinishing());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test public void paidAnswerReachesReceipt() throws Exception {
    final Tab1DangFeiJiaoNaActivity dues = openDues();
    pickMonth(dues, 1);
    pickMemberType(dues, 1);
    enterBase(dues, "6000", "60.00");
    final Tab1DangFeiJiaoNaPayActivity pay = commit(dues);
    // With no channel tapped, paying needs the com.eg.android.AlipayGphone package and stops at
    // pay_text_41 while it is missing.
    tap(pay.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab1_dfjn_pay_text_41), latestToast());

    install("com.eg.android.AlipayGphone");
    // With this answer the pay screen finishes with RESULT_OK and opens the receipt.
    PayTask.answer = "resultStatus={9000};memo={};result={}";
    tap(pay.findViewById(R.id.commit_text_view));
    waitFor(pay::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    final Tab1DangFeiJiaoNaResultActivity receipt = next(Tab1DangFeiJiaoNaResultActivity.class);
    assertEquals(string(R.string.tab1_dfjn_pay_text_12, "60.00"), text(receipt, R.id.price_text_view));
    assertEquals("李红梅", text(receipt, R.id.name_text_view));
    // Robolectric does not route the pay screen's result back to the dues screen by itself, so the
    // test delivers RESULT_OK, on which the dues screen finishes.
    shadowOf(dues).receiveResult(pay.getIntent(), Activity.RESULT_OK, null);
    assertTrue(dues.isFinishing());
  }

  @Test public void duesRefusesWhatTheCodeChecks() throws Exception {
    final Tab1DangFeiJiaoNaActivity dues = openDues();
    // Seven months back is refused with pay_text_44 and leaves the date empty, while six months
    // back is accepted.
    pickMonth(dues, 7);
    assertEquals(string(R.string.tab1_dfjn_pay_text_44), latestToast());
    assertEquals("", text(dues, R.id.date_text_view));
    pickMonth(dues, 6);
    tap(dues.findViewById(R.id.commit_text_view));
    // With only a month chosen, commit stops at tab1_dfjn_text_43.
    assertEquals(string(R.string.tab1_dfjn_text_43), latestToast());

    // without a member type no sum is computed, so the commit stops at the sum check
    enterBase(dues, "6000", null);
    tap(dues.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab1_dfjn_text_73), latestToast());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    // a type picked after the base asks for that type's sum, and another type changes it
    pickMemberType(dues, 2);
    // For base 6000, the type in row 2 gives 0.50 and the type in row 0 gives 90.00.
    waitFor(() -> "0.50".equals(text(dues, R.id.price_text_view)));
    pickMemberType(dues, 0);
    waitFor(() -> "90.00".equals(text(dues, R.id.price_text_view)));
    // Base 600000000 gives 12000000.00, which paying refuses with pay_text_43; the order table
    // holds one row at that point.
    enterBase(dues, "600000000", "12000000.00");
    final Tab1DangFeiJiaoNaPayActivity pay = commit(dues);
    install("com.eg.android.AlipayGphone");
    tap(pay.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab1_dfjn_pay_text_43), latestToast());
    assertEquals(1, StubServer.store().table("partyFeeOrder").size());

    // above 1000 the sum can be typed, and the typed sum is the one ordered
    enterBase(dues, "60000", "1200.00");
    ((EditText) dues.findViewById(R.id.price_text_view)).setText("1500.00");
    final Tab1DangFeiJiaoNaPayActivity more = commit(dues);
    assertEquals(string(R.string.tab1_dfjn_pay_text_12, "1500.00"), text(more, R.id.price_text_view));
    tap(more.findViewById(R.id.commit_text_view));
    waitFor(() -> StubServer.store().table("partyFeeOrder").size() == 2);
    // Base 60000 gives 1200.00, and the typed 1500.00 is the sum the pay screen shows and the
    // second stored order holds.
    assertEquals("1500.00", StubServer.store().table("partyFeeOrder").get(1).get("paySum").getAsString());
  }

  private static Tab1DangFeiJiaoNaActivity openDues() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    loginAs("lihongmei", "123456");
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    tap(main.findViewById(R.id.dfjn_text_view));
    return next(Tab1DangFeiJiaoNaActivity.class);
  }

  /** Picks the month that lies monthsBack before this one in the date picker. */
  private static void pickMonth(Activity dues, int monthsBack) {
    // Opens the date dialog, which is read back through ShadowDialog as the latest one shown.
    tap(dues.findViewById(R.id.date_view));
    final Dialog dialog = ShadowDialog.getLatestDialog();
    final Calendar month = Calendar.getInstance();
    // Calendar rolls the year when needed, so one month back from January lands on December of the
    // previous year.
    month.add(Calendar.MONTH, -monthsBack);
    // The day is fixed at 1, which every month has.
    find(dialog.getWindow().getDecorView(), DatePicker.class, null).updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
    find(dialog.getWindow().getDecorView(), Button.class, "确定").performClick();
    // Idling runs what the confirm click posted, so the date field or the refusal toast is in
    // place when pickMonth returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Chooses the member type of the row in the picker the screen opens and hands it back. */
  private static void pickMemberType(Activity dues, int row) {
    tap(dues.findViewById(R.id.place_view));
    final Tab1DangFeiJiaoNaDangYuanLeiXingActivity types = next(Tab1DangFeiJiaoNaDangYuanLeiXingActivity.class);
    final RecyclerView rv = types.findViewById(R.id.recyclerView);
    // The rows load asynchronously; waiting for more than row children makes getChildAt(row)
    // valid.
    waitFor(() -> rv.getChildCount() > row);
    rv.getChildAt(row).performClick();
    tap(types.findViewById(R.id.toolbar_right_text_view));
    // Robolectric does not route the picker's result back by itself, so its result code and intent
    // are handed to the dues screen here.
    shadowOf(dues).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
  }

  /** Types the base and, when a sum is expected, waits until the screen shows it. */
  private static void enterBase(Activity dues, String base, String sum) {
    ((EditText) dues.findViewById(R.id.jishu_edit_text)).setText(base);
    // Advances the main looper clock 800 ms, so work that the text change scheduled with a delay
    // has run before the sum is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    if (sum != null) {
      // A null sum skips the wait, for the case where the screen computes no sum.
      waitFor(() -> sum.equals(text(dues, R.id.price_text_view)));
    }
  }

  private static Tab1DangFeiJiaoNaPayActivity commit(Activity dues) {
    tap(dues.findViewById(R.id.commit_text_view));
    return next(Tab1DangFeiJiaoNaPayActivity.class);
  }

  private static void install(String packageName) {
    final PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    // Registers a bare PackageInfo, so the app finds the package installed; the tests use it to
    // enable a payment channel.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  private static String text(Activity activity, int id) {
    // The view must be a TextView; the EditText that takes a typed sum qualifies.
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Depth-first search that checks a view before its children and returns the first match, or null
   * when none matches. A non-null text also requires the view to be a TextView showing exactly
   * that text.
   */
  private static <T extends View> T find(View root, Class<T> type, String text) {
    if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        final T found = find(((ViewGroup) root).getChildAt(i), type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
