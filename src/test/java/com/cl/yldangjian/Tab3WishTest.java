/*
 * Tests the small-wish screens: posting a wish through a form checked field by field with a
 * cropped photo, and claiming a wish, then completing it with a result text and at most five
 * picked photos. The device side is faked: camera and storage permissions are granted, a camera
 * app is registered, and a content provider under the media authority lists test-made files as the
 * gallery. Activities the app starts for a result are answered in place, by writing a picture to
 * the requested output or by driving the started activity and feeding its result back. Results are
 * checked on screen, in toasts and in the stub server's wish rows.
 */
package com.cl.yldangjian;

import static com.cl.yldangjian.Tab3CommunityTest.find;
import static com.cl.yldangjian.Tab3CommunityTest.install;
import static com.cl.yldangjian.Tab3CommunityTest.openCommunityTab;
import static com.cl.yldangjian.Tab3CommunityTest.rows;
import static com.cl.yldangjian.Tab3CommunityTest.text;
import static com.cl.yldangjian.Tab3CommunityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cl.yldangjian.activity.ChoiceSexActivity;
import com.cl.yldangjian.activity.MultiImageSelectorActivity;
import com.cl.yldangjian.activity.PictureDisplayActivity;
import com.cl.yldangjian.activity.Tab3WeiXinYuanActivity;
import com.cl.yldangjian.activity.Tab3WeiXinYuanAddActivity;
import com.cl.yldangjian.activity.Tab3WeiXinYuanDetailActivity;
import com.cl.yldangjian.activity.Tab3WoDeWeiXinYuanActivity;
import com.cl.yldangjian.bean.PictureDisplayBean;
import com.cl.yldangjian.fragment.Main4Fragment;
import com.cl.yldangjian.fragment.Tab3WeiXinYuan1Fragment;
import com.cl.yldangjian.fragment.Tab3WeiXinYuan2Fragment;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;
import stubserver.StubServer;

public class Tab3WishTest extends AppTest {

  /** The device's pictures as the selector queries them: files a test made. */
  public static class Media extends ContentProvider {
    /**
     * Shared by every test in the class; it is cleared before each test and filled with the
     * picture paths the gallery should list.
     */
    static final List<String> PATHS = new ArrayList<>();

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Each row puts the path in the first requested column and 0 in the second, so the
      // projection must have exactly two columns or addRow throws IllegalArgumentException.
      final MatrixCursor cursor = new MatrixCursor(projection);
      for (String path : PATHS) {
        cursor.addRow(new Object[] {path, 0});
      }
      return cursor;
    }

    // the media scanner the framework asks about a camera's output file: it keeps its file URI
    @Override public Bundle call(String method, String arg, Bundle extras) {
      final Bundle out = new Bundle();
      // The reply carries the file URI built from the path passed as arg.
      out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
      return out;
    }

    /**
     * The provider keeps no data of its own, so the other operations return null or 0.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Before public void device() throws Exception {
    // Grants camera and storage permissions before each test, so the app's permission checks pass.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    install("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT);
    // PATHS is static, so it is cleared here to keep one test's pictures out of the next.
    Media.PATHS.clear();
    // Registers Media under the media store authority, so the app's gallery queries are answered
    // by it.
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
  }

  /** A picture file as a camera or the gallery leaves it (empty when asked). */
  static String picture(File file, boolean empty) throws Exception {
    // Parent folders are made first so the stream can open; with empty set the file exists with
    // zero bytes, otherwise it holds a 40 by 30 PNG.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      if (!empty) {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    return file.getPath();
  }

  /** Taps an entry of the camera/gallery choice. */
  static void choose(FragmentActivity activity, int id) {
    // The choice is the first DialogFragment in the activity's fragment manager; the tapped view
    // id picks camera or gallery.
    tap(view(find(activity.getSupportFragmentManager().getFragments(), DialogFragment.class), id));
  }

  /** Answers the camera or crop with a picture at the requested output. */
  static void answerPicture(Activity activity, boolean empty) throws Exception {
    // Takes the next intent started for a result and writes the picture to the file its
    // EXTRA_OUTPUT URI names; the reply is RESULT_OK with an empty intent, so the app must read
    // the file, not the reply.
    final ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    picture(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), empty);
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
  }

  /** Opens the activity started for a result, acts there and hands its result back. */
  static <T extends Activity> void answer(Activity caller, Class<T> type, Consumer<T> act) {
    final ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
    // The activity is built with the request's own intent, so it sees the extras the caller sent.
    final T started = Robolectric.buildActivity(type, request.intent).setup().get();
    act.accept(started);
    // Passing the request intent back lets the shadow match it to the pending request and deliver
    // its request code with the started activity's result code and data.
    shadowOf(caller).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
  }

  /** The list of a tab's page that shows the given status. */
  private static RecyclerView page(FragmentActivity wishes, Class<? extends Fragment> tab, String status) {
    // Finds the tab fragment, then its child page whose arguments hold that status; a page with no
    // arguments throws a NullPointerException, and no match fails the test.
    for (Fragment sub : find(wishes.getSupportFragmentManager().getFragments(), tab).getChildFragmentManager().getFragments()) {
      if (status.equals(sub.getArguments().getString("status"))) {
        return view(sub, R.id.recyclerView);
      }
    }
    throw new AssertionError("no page " + status);
  }

  private static JsonObject wish(String id) {
    return StubServer.store().byId("littleWish", id);
  }

  private static RecyclerView photos(Activity detail) {
    return detail.findViewById(R.id.recyclerView1);
  }

  /** Picks the first count pictures in the selector the detail's add tile opens. */
  private static void pickPictures(Activity detail, int count, Consumer<MultiImageSelectorActivity> before) {
    // The add tile is the last row of the detail's photo list.
    tap(photos(detail).getChildAt(photos(detail).getChildCount() - 1).findViewById(R.id.add_view));
    choose((FragmentActivity) detail, R.id.gallery_text_view);
    answer(detail, MultiImageSelectorActivity.class, selector -> {
      final GridView grid = selector.findViewById(R.id.grid_view);
      // The grid is used only once it lists every file in PATHS, so item positions follow the list
      // order.
      waitFor(() -> grid.getAdapter().getCount() == Media.PATHS.size());
      for (int i = 0; i < count; i++) {
        // Items 0 to count minus 1 are clicked; with count 6 and five allowed, the sixth click is
        // refused.
        grid.performItemClick(null, i, i);
      }
      // before runs while the selector is still open, so it can check toasts and other screens
      // before the choice is confirmed.
      before.accept(selector);
      tap(selector.findViewById(R.id.toolbar_right_text_view));
    });
  }

  @Test public void postAWishCheckingItsFieldsWithAPhoto() throws Exception {
    loginAs("lihongmei", "123456");
    tap(view(openCommunityTab(), R.id.wxy_text_view));
    final Tab3WeiXinYuanActivity wishes = next(Tab3WeiXinYuanActivity.class);
    tap(wishes.findViewById(R.id.add_text_view));
    final Tab3WeiXinYuanAddActivity add = next(Tab3WeiXinYuanAddActivity.class);
    // Each pair is a field's view id and the message expected when the form is committed without
    // it; the order must match the order the form checks fields. Id 0 marks the sex, which is
    // chosen on its own screen rather than typed.
    final int[][] fields = {{R.id.xing_ming_edit_text, R.string.tab3_wxy_add_text_22}, {R.id.nian_ling_edit_text, R.string.tab3_wxy_add_text_32},
        {0, R.string.tab3_wxy_add_text_42}, {R.id.phone_edit_text, R.string.tab3_wxy_add_text_92},
        {R.id.address_edit_text, R.string.tab3_wxy_add_text_52}, {R.id.title_edit_text, R.string.tab3_wxy_add_text_62},
        {R.id.content_edit_text, R.string.tab3_wxy_add_text_72}};
    // Values line up with fields by index; the empty one belongs to the sex entry and is not used.
    final String[] values = {"周大爷", "75", "", "13900000021", "城关社区6号楼", "想要一副老花镜", "视力下降，看报纸困难。"};
    for (int i = 0; i < fields.length; i++) {
      // Each pass commits with field i still empty, checks its message, then fills it, so the last
      // pass leaves the form complete.
      tap(add.findViewById(R.id.commit_text_view));
      assertEquals(string(fields[i][1]), latestToast());
      if (fields[i][0] != 0) {
        ((EditText) add.findViewById(fields[i][0])).setText(values[i]);
        continue;
      }
      // Choosing woman and confirming returns the choice, which the form then shows.
      tap(add.findViewById(R.id.xing_bie_view));
      answer(add, ChoiceSexActivity.class, sex -> {
        tap(sex.findViewById(R.id.woman_text_view));
        tap(sex.findViewById(R.id.toolbar_right_text_view));
      });
      assertEquals("女", text(add, R.id.xing_bie_text_view));
    }
    // Two photo rounds: the first leaves the crop's output file empty, the second writes a real
    // PNG; each round commits and waits for the progress dialog to close.
    for (boolean failedCrop : new boolean[] {true, false}) {
      tap(add.findViewById(R.id.icon_view));
      choose(add, R.id.camera_text_view);
      answerPicture(add, false); // the camera
      answerPicture(add, failedCrop); // the crop
      if (!failedCrop) {
        assertEquals("文件为空", latestToast());
      }
      tap(add.findViewById(R.id.commit_text_view));
      waitFor(() -> !DialogUtils.getInstance().isShowing()); // also when the upload failed
    }
    waitFor(add::isFinishing);
    assertEquals(string(R.string.tab3_wxy_add_text_82), latestToast());
    // The stored wish's pic value must contain /files/, showing the photo upload reached the
    // server.
    assertTrue(Store.str(StubServer.store().find("littleWish", "title", "想要一副老花镜"), "pic").contains("/files/"));
    // bus 10007 reloads the lists: the new wish comes first, to be claimed
    final RecyclerView all = rows(page(wishes, Tab3WeiXinYuan1Fragment.class, "0"));
    // The all page, status 0, must show the new wish first, with its status text.
    waitFor(() -> "想要一副老花镜".equals(text(all.getChildAt(0), R.id.title_text_view)));
    assertEquals("待认领", text(all.getChildAt(0), R.id.status_text_view));
  }

  @Test public void claimAWishThenCompleteItWithAtMostFivePickedPhotos() throws Exception {
    loginAs("lihongmei", "123456");
    // Six pictures go into the fake gallery, one more than the selector allows.
    for (int i = 0; i < 6; i++) {
      Media.PATHS.add(picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera/" + i + ".png"), false));
    }
    final Fragment tab = openCommunityTab();
    tap(view(tab, R.id.wxy_text_view));
    final Tab3WeiXinYuanActivity wishes = next(Tab3WeiXinYuanActivity.class);
    // Both pages are read before the claim, so later waits see them reload without a pull.
    final RecyclerView all = rows(page(wishes, Tab3WeiXinYuan1Fragment.class, "0"));
    final RecyclerView toClaim = rows(page(wishes, Tab3WeiXinYuan1Fragment.class, "1"));
    all.getChildAt(0).performClick();
    final Tab3WeiXinYuanDetailActivity detail = next(Tab3WeiXinYuanDetailActivity.class);
    // The commit button's text shows the claim action once the detail has loaded.
    waitFor(() -> string(R.string.tab3_wxy_detail_text_31).equals(text(detail, R.id.commit_text_view)));
    tap(detail.findViewById(R.id.commit_text_view));
    waitFor(detail::isFinishing);
    assertEquals(string(R.string.tab3_wxy_detail_text_32), latestToast());

    // bus 10007 reloads the open lists with no pull: 待认领 drops the wish and 我认领的 lists it
    waitFor(() -> toClaim.getChildCount() == 1 && "需要一辆轮椅".equals(text(toClaim.getChildAt(0), R.id.title_text_view)));
    // The second bottom button opens the second wish tab, whose status 2 page lists the claimed
    // wishes.
    tap(wishes.findViewById(R.id.radio_button_2));
    final RecyclerView mineClaimed = page(wishes, Tab3WeiXinYuan2Fragment.class, "2");
    waitFor(() -> mineClaimed.getChildCount() == 1);
    mineClaimed.getChildAt(0).performClick();
    final Tab3WeiXinYuanDetailActivity claimed = next(Tab3WeiXinYuanDetailActivity.class);
    final View finish = claimed.findViewById(R.id.commit_text_view);
    // For a claimed wish the same button completes it; it is tapped with no result text and then
    // with text but no photos, each giving its own message before photos are added.
    waitFor(() -> string(R.string.tab3_wxy_detail_text_34).equals(text(claimed, R.id.commit_text_view)));
    tap(finish);
    assertEquals(string(R.string.tab3_wxy_detail_text_53), latestToast());
    ((EditText) claimed.findViewById(R.id.result_edit_text)).setText("已上门教会老人视频通话。");
    tap(finish);
    assertEquals(string(R.string.tab3_wxy_detail_text_64), latestToast());

    // Picks all six; the toast carries the limit 5, the preview starts an activity whose display
    // bean holds the first file's path, and choosing the second folder entry shows the Camera
    // folder the files were made in.
    pickPictures(claimed, 6, selector -> {
      assertEquals(string(R.string.multi_image_selector_text_1, 5), latestToast());
      tap(selector.findViewById(R.id.preview_text_view)); // shows the picked files as they are
      assertEquals(Media.PATHS.get(0), ((PictureDisplayBean) shadowOf(RuntimeEnvironment.getApplication())
          .getNextStartedActivity().getSerializableExtra("picture_display_bean")).getCurrentData().getFileUrl());
      tap(selector.findViewById(R.id.category_text_view));
      ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
          .findViewById(R.id.list_view)).performItemClick(null, 1, 1);
      assertEquals("Camera", text(selector, R.id.category_text_view));
    });
    // Five photos fill the list, so the add tile is gone.
    waitFor(() -> photos(claimed).getAdapter().getItemCount() == 5);
    assertEquals(0, photos(claimed).getAdapter().getItemViewType(4)); // a photo, no add tile
    wish("w4").getAsJsonObject("status").addProperty("value", "x"); // the server fails (HTTP 500)
    tap(finish);
    // The failed save still closes the progress dialog and shows its failure message while the
    // detail stays open.
    waitFor(() -> !DialogUtils.getInstance().isShowing());
    assertEquals(string(R.string.tab3_wxy_detail_text_36), latestToast());
    // Restoring the numeric status lets the retry succeed and store all five images.
    wish("w4").getAsJsonObject("status").addProperty("value", 2);
    tap(finish);
    waitFor(claimed::isFinishing);
    assertEquals(string(R.string.tab3_wxy_detail_text_35), latestToast());
    assertEquals(5, wish("w4").getAsJsonArray("imgs").size());

    // my wishes (the tab "mine") lists the wishes the user claimed; the done one shows its photos
    tap(tab.getActivity().findViewById(R.id.radio_button_4));
    tap(view(find(tab.getFragmentManager().getFragments(), Main4Fragment.class), R.id.wdwxy_text_view));
    final RecyclerView mine = rows(next(Tab3WoDeWeiXinYuanActivity.class));
    // Only the wish completed here is listed.
    assertEquals(1, mine.getAdapter().getItemCount());
    mine.getChildAt(0).performClick();
    final Tab3WeiXinYuanDetailActivity done = next(Tab3WeiXinYuanDetailActivity.class);
    final RecyclerView shown = done.findViewById(R.id.recyclerView2);
    // The done wish's photos show in a second list once its adapter has rows.
    waitFor(() -> shown.getAdapter() != null && shown.getChildCount() > 0);
    assertEquals("已上门教会老人视频通话。", text(done, R.id.finish_text_view));
    tap(shown.getChildAt(1).findViewById(R.id.show_photo_image_view));
    // Tapping the second photo opens the viewer at 2 of 5.
    assertEquals("2/5", text(next(PictureDisplayActivity.class), R.id.tv_indicator));
  }
}
