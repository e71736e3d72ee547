/*
 * Tests the member tab, the profile, volunteer sign-up, publishing a volunteer activity, joining
 * the volunteers and the volunteer showcase against the stub server. The package-private static
 * helpers row, text, loadedList and page are also used by Tab2PointsTest. Forms are filled by
 * typing into fields, setting pickers in the date dialog, and running ChoiceOptionActivity by
 * hand, then passing its result back to the form. Picture sources are answered by hand after
 * permissions are granted and a camera activity is registered, so the upload path runs with empty
 * and non-empty files.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.*;

import com.cl.yldangjian.activity.*;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.fragment.Main2Fragment;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.awt.image.BufferedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab2VolunteerTest extends AppTest {

  /**
   * Scrolling and then idling the main looper binds a holder for the position; if none is bound,
   * findViewHolderForAdapterPosition returns null and the test fails there.
   */
  static View row(RecyclerView rv, int position) {
    rv.scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idle();
    return rv.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * The id must name a TextView, or the cast fails.
   */
  static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  static String text(Activity screen, int id) {
    return text(screen.getWindow().getDecorView(), id);
  }

  private static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  /**
   * Waits until the MultiStateView shows content, so a list that stays empty or in error never
   * satisfies it; the list is looked up under the same root.
   */
  static RecyclerView loadedList(View root) {
    final MultiStateView state = root.findViewById(R.id.multi_state_view);
    waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
    return root.findViewById(R.id.recyclerView);
  }

  static RecyclerView loadedList(Activity screen) {
    return loadedList(screen.getWindow().getDecorView());
  }

  /**
   * Finds the first ViewPager in the window and returns the view of the fragment that the
   * adapter's getItem gives for the index.
   */
  static View page(Activity screen, int index) {
    final ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
    return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
  }

  @SuppressWarnings("unchecked")
  private static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return (T) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      final T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Runs the option screen the field starts for a result, clicks the given adapter rows in order,
   * and confirms with the toolbar's right text. It then passes the screen's result code and intent
   * back to the form, so for example rows 0 and 3 are later stored as "d1,d4".
   */
  private static void choose(Activity form, int viewId, int... rows) {
    tap(form.findViewById(viewId));
    final IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
    final ChoiceOptionActivity choice = Robolectric.buildActivity(ChoiceOptionActivity.class, asked.intent).setup().get();
    for (int i : rows) {
      row(loadedList(choice), i).findViewById(R.id.item_container).performClick();
    }
    tap(choice.findViewById(R.id.toolbar_right_text_view));
    shadowOf(form).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
  }

  /** Sets date and time in the date picker the field opens and confirms. */
  private static void pickDate(View field, Calendar when) {
    tap(field);
    // The picker opens as the latest dialog, and its date and time pickers are found in that
    // dialog's window.
    final View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    find(root, DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
    find(root, TimePicker.class).setHour(when.get(Calendar.HOUR_OF_DAY));
    find(root, TimePicker.class).setMinute(when.get(Calendar.MINUTE));
    // Every touchable view labelled 确定 is clicked, which confirms the dialog.
    for (View button : root.getTouchables()) {
      if (button instanceof TextView && "确定".contentEquals(((TextView) button).getText())) {
        button.performClick();
      }
    }
  }

  private static void writePicture(File file) throws Exception {
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // A non-empty file is asserted, so upload tests that expect success never rest on an empty
    // picture.
    assertTrue(file.length() > 0);
  }

  /** Taps the picture, takes gallery or camera in the sheet and returns the request the app started. */
  private static IntentForResult pictureSource(FragmentActivity form, int sourceId) {
    // Granting camera and storage first keeps the app from asking for permissions before it starts
    // the picture source.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Registering an activity for ACTION_IMAGE_CAPTURE lets the camera entry start an intent that
    // can be answered.
    final ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "com.example.camera.Capture";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    Robolectric.setupContentProvider(Tab3WishTest.Media.class, MediaStore.AUTHORITY); // answers the scan of the camera file
    tap(form.findViewById(R.id.icon_image_view));
    for (Fragment f : form.getSupportFragmentManager().getFragments()) {
      // Only the visible picker sheet gets the click.
      if (f instanceof ChoiceCameraGalleryDialog && f.isVisible()) {
        f.getView().findViewById(sourceId).performClick();
      }
    }
    // Idling lets the click's start request be recorded before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(form).getNextStartedActivityForResult();
  }

  /** The camera answers OK after writing the picture to EXTRA_OUTPUT, or leaving that file empty. */
  private static void takePhoto(FragmentActivity form, boolean writes) throws Exception {
    final IntentForResult asked = pictureSource(form, R.id.camera_text_view);
    if (writes) {
      // The app chooses where the camera writes through EXTRA_OUTPUT, so the picture is written at
      // that Uri's path; when writes is false, the file is left as the app created it.
      writePicture(new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
    }
    // The result carries no data, so the app has to read the picture from the EXTRA_OUTPUT file.
    shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, null);
  }

  private static RecyclerView memberTab(MainActivity main) {
    // radio_button_2 switches MainActivity to the member tab, whose Main2Fragment holds the list.
    tap(main.findViewById(R.id.radio_button_2));
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof Main2Fragment) {
        return loadedList(f.getView());
      }
    }
    throw new AssertionError("no member tab");
  }

  private static Intent started() {
    // Each call takes the next activity started through the application, so consecutive calls see
    // the starts in order.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test public void memberTabShowsShowcaseAndActivitiesAndItsTilesOpenTheirScreens() throws Exception {
    loginAs("lihongmei", "123456");
    final RecyclerView rv = memberTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    // header, tiles, showcase, join/live, title, the 3 activities (latest published first)
    assertEquals(8, rv.getAdapter().getItemCount());
    final RecyclerView showcase = row(rv, 2).findViewById(R.id.recyclerView);
    assertEquals("张建国", text(row(showcase, 0), R.id.name_text_view));

    // Tiles and expected screens are paired by index, and row 1 of the member tab holds the tiles.
    final int[] tiles = {R.id.dyxx_text_view, R.id.zyfw_text_view, R.id.jfgl_text_view, R.id.wxy_text_view};
    final Class<?>[] screens = {Tab2DangYuanXinXiActivity.class, Tab2ZhiYuanFuWuActivity.class,
        Tab2JiFenGuanLiActivity.class, Tab3WeiXinYuanActivity.class};
    for (int i = 0; i < tiles.length; i++) {
      tap(row(rv, 1).findViewById(tiles[i]));
      assertEquals(screens[i].getName(), started().getComponent().getClassName());
    }
    // The showcase row's more link opens the full showcase, and its first card passes the
    // volunteer id v1.
    tap(row(rv, 2).findViewById(R.id.more1_text_view));
    assertEquals(Tab2ZhiYuanZheFengCaiActivity.class.getName(), started().getComponent().getClassName());
    tap(row(showcase, 0).findViewById(R.id.feng_cai_view));
    assertEquals("v1", started().getStringExtra("id"));
    // Row 5 is the first activity; with the latest published first, that is va2.
    tap(row(rv, 5).findViewById(R.id.fuwu_item_container));
    final Intent detail = started();
    assertEquals(Tab2ZhiYuanHuoDongDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("va2", detail.getStringExtra("id"));
  }

  @Test public void profileShowsStoredUserAndVolunteerBlockOnlyForVolunteers() throws Exception {
    loginAs("zhangjianguo", "123456");
    Tab2DangYuanXinXiActivity profile = Robolectric.buildActivity(Tab2DangYuanXinXiActivity.class).setup().get();
    assertEquals("张建国", text(profile, R.id.name_text_view));
    assertEquals(View.VISIBLE, profile.findViewById(R.id.zyzInfoView).getVisibility());
    assertEquals("社区服务", text(profile, R.id.fwyx_text_view));
    // the QR code shows, and its picture, decoded, is the scanner's text for this user
    final ImageView qr = profile.findViewById(R.id.erweima_image_view);
    // Waits until the QR image shows something other than a GradientDrawable.
    waitFor(() -> qr.getDrawable() != null && !(qr.getDrawable() instanceof GradientDrawable));
    // Fetches the picture from the URL stored as the logged-in user's ewm and decodes its ARGB
    // pixels with ZXing's QR reader.
    final BufferedImage picture = ImageIO.read(new URL(AccountUtil.getLoginBean(profile, "1").getEwm()));
    final int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
    assertEquals("{\"userId\":\"1\"}", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());

    // Logging in again replaces the stored user, and a fresh profile shows the member without a
    // volunteer block.
    loginAs("lihongmei", "123456");
    profile = Robolectric.buildActivity(Tab2DangYuanXinXiActivity.class).setup().get();
    assertEquals("李红梅", text(profile, R.id.name_text_view));
    assertEquals(View.GONE, profile.findViewById(R.id.zyzInfoView).getVisibility());
  }

  @Test public void signUpFromRecommendedThenShowsUnderMyServices() throws Exception {
    loginAs("zhangjianguo", "123456");
    final Tab2ZhiYuanFuWuActivity hub = Robolectric.buildActivity(Tab2ZhiYuanFuWuActivity.class).setup().get();
    tap(hub.findViewById(R.id.tui_jian_view));
    final RecyclerView rv = loadedList(next(Tab2TuiJianHuoDongActivity.class));
    // Two recommended activities are listed; row 1 is the one the manager has not yet joined.
    assertEquals(2, rv.getAdapter().getItemCount());
    row(rv, 1).performClick();
    final Tab2ZhiYuanHuoDongDetailActivity detail = next(Tab2ZhiYuanHuoDongDetailActivity.class);
    final MultiStateView state = detail.findViewById(R.id.multi_state_view);
    waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
    assertEquals("敬老院陪伴老人", text(detail, R.id.title_text_view));
    assertEquals(View.VISIBLE, detail.findViewById(R.id.weiBaoMing).getVisibility());

    // Submitting with the station and phone empty is refused with tab2_zyhd_detail_text_42.
    tap(detail.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab2_zyhd_detail_text_42), latestToast());
    type(detail, R.id.gangwei_edit_text, "陪护");
    type(detail, R.id.phone_edit_text, "13800000001");
    tap(detail.findViewById(R.id.commit_text_view));
    waitFor(detail::isFinishing);
    // The enrolment is stored with userId "1", the manager account, together with the station
    // typed in.
    final JsonObject enroll = StubServer.store().find("volunteerEnroll", "activityId", "va1");
    assertEquals("1", Store.str(enroll, "userId"));
    assertEquals("陪护", Store.str(enroll, "station"));

    final RecyclerView mine = loadedList(Robolectric.buildActivity(Tab2WoDeFuWuActivity.class).setup().get());
    // My services now lists two activities, with the one just joined first.
    assertEquals(2, mine.getAdapter().getItemCount());
    assertEquals("敬老院陪伴老人", text(row(mine, 0), R.id.title_text_view));
  }

  @Test public void managerPublishesActivityAfterFailedUploadAndDateOrderRefusal() throws Exception {
    loginAs("zhangjianguo", "123456");
    final Tab2ZhiYuanFuWuActivity hub = Robolectric.buildActivity(Tab2ZhiYuanFuWuActivity.class).setup().get();
    final RecyclerView list = loadedList(page(hub, 0));
    tap(hub.findViewById(R.id.fabu_text_view));
    final Tab2ZhiYuanFuWuAddActivity add = next(Tab2ZhiYuanFuWuAddActivity.class);

    // An empty form is refused with tab2_zyfw_add_text_12.
    tap(add.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab2_zyfw_add_text_12), latestToast());
    // The start is two months ahead and the end three hours before it, so the dates are out of
    // order.
    final Calendar start = Calendar.getInstance();
    start.add(Calendar.MONTH, 2);
    final Calendar end = (Calendar) start.clone();
    end.add(Calendar.HOUR_OF_DAY, -3);
    type(add, R.id.hdmc_edit_text, "社区义诊");
    pickDate(add.findViewById(R.id.date1_view), start);
    pickDate(add.findViewById(R.id.date2_view), end);
    // Range row 1 is stored as "o2", and type rows 0 and 3 are stored as "d1,d4".
    choose(add, R.id.cyfw_view, 1);
    choose(add, R.id.fwlx_view, 0, 3);
    type(add, R.id.xqrs_edit_text, "6");
    type(add, R.id.lxr_edit_text, "张建国");
    type(add, R.id.lxfs_edit_text, "13800000001");
    type(add, R.id.hddd_edit_text, "社区卫生站");
    type(add, R.id.hdnr_edit_text, "为居民量血压、测血糖。");
    tap(add.findViewById(R.id.commit_text_view));
    // A complete form without a picture is refused on screen with tab2_zyfw_add_text_123.
    assertEquals(string(R.string.tab2_zyfw_add_text_123), latestToast());

    // the camera answers OK but leaves its file empty: the server refuses the upload, the dialog closes
    takePhoto(add, false);
    tap(add.findViewById(R.id.commit_text_view));
    waitFor(() -> "文件为空".equals(latestToast()));
    assertFalse(DialogUtils.getInstance().isShowing());
    // A non-empty gallery picture replaces the empty camera file.
    final File picture = File.createTempFile("gallery", ".png");
    writePicture(picture);
    final IntentForResult gallery = pictureSource(add, R.id.gallery_text_view);
    shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

    // the end before the start: the server refuses
    tap(add.findViewById(R.id.commit_text_view));
    waitFor(() -> "结束时间需晚于开始时间".equals(latestToast()));
    // Moving the end six hours later puts it three hours after the start, which the server
    // accepts.
    end.add(Calendar.HOUR_OF_DAY, 6);
    pickDate(add.findViewById(R.id.date2_view), end);
    tap(add.findViewById(R.id.commit_text_view));
    waitFor(add::isFinishing);
    assertEquals(string(R.string.tab2_zyfw_add_text_132), latestToast());

    final JsonObject stored = StubServer.store().find("volunteerActivity", "name", "社区义诊");
    assertEquals("o2", Store.str(stored, "activityRange"));
    assertEquals("d1,d4", Store.str(stored, "intentions"));
    // The served picture must match the uploaded bytes exactly.
    try (InputStream served = new URL(Store.str(stored, "pic")).openStream()) {
      assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
    }
    // bus 10009: the hub's list reloads with the new activity first
    waitFor(() -> list.getAdapter().getItemCount() == 4);
    assertEquals("社区义诊", text(row(list, 0), R.id.title_text_view));
    assertEquals(string(R.string.tab2_zyfw_text_31), text(row(list, 0), R.id.status_text_view));
  }

  @Test public void memberJoinsVolunteersAfterFailedUploadThenSeesApplicationPending() throws Exception {
    loginAs("lihongmei", "123456");
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    final RecyclerView rv = memberTab(main);
    // Row 3 of the member tab holds the join entry, which opens the join form filled with the
    // member's name.
    tap(row(rv, 3).findViewById(R.id.jiaru_image_view));
    final Tab2ZhiYuanZheAddActivity join = next(Tab2ZhiYuanZheAddActivity.class);
    assertEquals("李红梅", text(join, R.id.name_text_view));
    // Choosing intention row 1 is stored as "d2".
    choose(join, R.id.yixiang_view, 1);
    type(join, R.id.xuanyan_edit_text, "用心服务每一位居民。");
    // An empty camera file is refused on upload, and the progress dialog has to close before the
    // second attempt with a real photo.
    takePhoto(join, false);
    tap(join.findViewById(R.id.commit_text_view));
    waitFor(() -> "文件为空".equals(latestToast()));
    assertFalse(DialogUtils.getInstance().isShowing());
    takePhoto(join, true);
    tap(join.findViewById(R.id.commit_text_view));
    waitFor(join::isFinishing);
    assertEquals(string(R.string.tab2_zyz_add_text_62), latestToast());
    assertEquals("d2", Store.str(StubServer.store().find("volunteers", "userId", "2"), "intentions"));

    // bus 10000: MainActivity reloads the user, whose application is now pending
    waitFor(() -> "0".equals(AccountUtil.getVolunteerStatusString(main)));
    // With the application pending, tapping join again shows a dialog with main_2_text_51 instead
    // of the form.
    tap(row(rv, 3).findViewById(R.id.jiaru_image_view));
    final Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(string(R.string.main_2_text_51), text(dialog.getWindow().getDecorView(), R.id.message1_text_view));
  }

  @Test public void showcaseRanksVolunteersAndOpensTheirDetail() throws Exception {
    loginAs("lihongmei", "123456");
    final RecyclerView rv = loadedList(Robolectric.buildActivity(Tab2ZhiYuanZheFengCaiActivity.class).setup().get());
    // Three volunteers are ranked, the first showing rank 1 through tab2_zyzfc_text_13.
    assertEquals(3, rv.getAdapter().getItemCount());
    assertEquals("张建国", text(row(rv, 0), R.id.name_text_view));
    assertEquals(string(R.string.tab2_zyzfc_text_13, "1"), text(row(rv, 0), R.id.sort_text_view));
    row(rv, 1).performClick();
    final Tab2ZhiYuanZheFengCaiDetailActivity detail = next(Tab2ZhiYuanZheFengCaiDetailActivity.class);
    final MultiStateView state = detail.findViewById(R.id.multi_state_view);
    waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
    assertEquals("赵秀兰", text(detail, R.id.title_text_view));
    // The detail loads asynchronously, and its age text is formatted with 62.
    assertEquals(string(R.string.tab2_zyzfc_detail_text_12, "62"), text(detail, R.id.age_text_view));
  }
}
