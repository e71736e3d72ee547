/*
 * Drives the live-broadcast screens against the stub server. The first test covers likes and
 * opening a room for an ordinary member, and the second covers a manager starting a room from the
 * add form and ending it. The third checks the add form's refusals in order: missing title,
 * missing cover, a failed upload, then denied permissions. Gallery and camera results are fed by
 * hand through Robolectric shadows, because no real picker or camera runs; temp PNG files stand in
 * for the picked pictures.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.activity.LiveStreamingActivity;
import com.cl.yldangjian.activity.NEVideoPlayerActivity;
import com.cl.yldangjian.activity.Tab2ZhiBoActivity;
import com.cl.yldangjian.activity.Tab2ZhiBoAddActivity;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.zhibo.PublishParam;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab2LiveTest extends AppTest {

  /**
   * The four permissions the live screens need. Their order matters: the denied-permission test
   * pairs its grant results with this array by index, granting only index 2.
   */
  private static final String[] LIVE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

  /**
   * Waits until the adapter is set and at least one row is laid out, so callers can use getChildAt
   * right away.
   */
  private static RecyclerView loadedList(Activity list) {
    final RecyclerView rv = list.findViewById(R.id.recyclerView);
    waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
    return rv;
  }

  /**
   * Uses getChildAt, so row is a child index; it matches the adapter position only while the list
   * is unscrolled.
   */
  private static TextView zan(RecyclerView rv, int row) {
    return rv.getChildAt(row).findViewById(R.id.zan_text_view);
  }

  @Test public void likeOnceAndWatchALiveRoom() throws Exception {
    loginAs("lihongmei", "123456");
    final Tab2ZhiBoActivity list = Robolectric.buildActivity(Tab2ZhiBoActivity.class).setup().get();
    final RecyclerView rv = loadedList(list);
    // An ordinary member gets no start-broadcast entry; the view is INVISIBLE, not gone.
    assertEquals(View.INVISIBLE, list.findViewById(R.id.faqi_text_view).getVisibility());

    zan(rv, 0).performClick();
    zan(rv, 1).performClick(); // back to back, before the first reply lands
    // Only the second reply is awaited; settle() then lets the first reply land before row 0 is
    // checked.
    waitFor(() -> "2".equals(zan(rv, 1).getText().toString()));
    settle();
    assertEquals("1", zan(rv, 0).getText().toString());
    // Row 0 is room b2, and its stored pipNum shows that exactly one like reached the server.
    assertEquals("1", Store.str(StubServer.store().byId("broadcasts", "b2"), "pipNum"));
    // A second like on the same row is refused with tab3_sqdt_text_12.
    tap(zan(rv, 0));
    assertEquals(string(R.string.tab3_sqdt_text_12), latestToast());

    // Row 1 opens no player and only toasts tab2_wszb_text_31.
    tap(rv.getChildAt(1));
    assertEquals(string(R.string.tab2_wszb_text_31), latestToast());

    // Row 0 starts the player with liveId b2. The server raises playNum to 4 asynchronously, so
    // that value is awaited rather than asserted.
    tap(rv.getChildAt(0));
    final NEVideoPlayerActivity player = next(NEVideoPlayerActivity.class);
    assertEquals("b2", player.getIntent().getStringExtra("liveId"));
    waitFor(() -> Store.num(StubServer.store().byId("broadcasts", "b2"), "playNum") == 4);
  }

  @Test public void managerStartsABroadcastAndEndsIt() throws Exception {
    // Granting the live and read-storage permissions up front keeps the picker and the start
    // request from asking for them.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LIVE);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    loginAs("zhangjianguo", "123456");
    final Tab2ZhiBoActivity list = Robolectric.buildActivity(Tab2ZhiBoActivity.class).setup().get();
    loadedList(list);
    // The manager account sees the start entry, which opens the add form.
    tap(list.findViewById(R.id.faqi_text_view));
    final Tab2ZhiBoAddActivity add = next(Tab2ZhiBoAddActivity.class);

    ((EditText) add.findViewById(R.id.title_edit_text)).setText("主题党日直播");
    pickCover(add, picture(true));
    final ImageView cover = add.findViewById(R.id.icon_image_view);
    waitFor(() -> cover.getDrawable() instanceof RoundedBitmapDrawable); // the picked picture shows
    // Registers an activity for ACTION_IMAGE_CAPTURE so that choosing the camera entry starts
    // something that can then be cancelled.
    Tab3CommunityTest.install("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT);
    Robolectric.setupContentProvider(Tab3WishTest.Media.class, MediaStore.AUTHORITY); // answers the scan of the camera file
    shadowOf(add).receiveResult(choose(add, R.id.camera_text_view), Activity.RESULT_CANCELED, null); // camera cancelled: the picked cover stays
    // Commit uploads the cover and creates the room, and the form finishes only after the server
    // answers.
    tap(add.findViewById(R.id.commit_text_view));
    waitFor(add::isFinishing);

    // The new room is read as the row at index 2 of the broadcasts table.
    final JsonObject room = StubServer.store().table("broadcasts").get(2);
    assertEquals("主题党日直播", Store.str(room, "name"));
    assertTrue(room.get("live").getAsBoolean());
    // Once the form finishes, the streaming screen receives a PublishParam whose pushUrl is the
    // room's pushStream, plus the room id as liveId.
    final LiveStreamingActivity live = next(LiveStreamingActivity.class);
    final PublishParam param = (PublishParam) live.getIntent().getSerializableExtra("data");
    assertEquals(Store.str(room, "pushStream"), param.pushUrl);
    assertEquals(Store.str(room, "id"), live.getIntent().getStringExtra("liveId"));

    // Stop asks for confirmation in an AlertDialog. Its positive button clears live on the server
    // and finishes the screen.
    tap(live.findViewById(R.id.live_stop_text_view));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> !room.get("live").getAsBoolean());
    assertTrue(live.isFinishing());
  }

  /**
   * Only the storage permissions are granted here, so the camera, audio and phone permissions
   * still have to be requested at the end.
   */
  @Test public void startFormChecksTitleCoverUploadAndPermissions() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    loginAs("zhangjianguo", "123456");
    final Tab2ZhiBoAddActivity add = Robolectric.buildActivity(Tab2ZhiBoAddActivity.class).setup().get();
    // With an empty title, the form is refused with tab2_wszb_add_text_12 before anything else is
    // checked.
    tap(add.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab2_wszb_add_text_12), latestToast());
    ((EditText) add.findViewById(R.id.title_edit_text)).setText("支部直播");
    tap(add.findViewById(R.id.commit_text_view));
    // With a title but no cover, the form is refused with tab2_wszb_add_text_33.
    assertEquals(string(R.string.tab2_wszb_add_text_33), latestToast());

    // an empty picture: the server refuses the upload, and the progress dialog closes
    pickCover(add, picture(false));
    tap(add.findViewById(R.id.commit_text_view));
    waitFor(() -> "文件为空".equals(latestToast()));
    // The shared progress dialog from DialogUtils has to be closed after the failed upload, or the
    // form would stay blocked behind it.
    assertFalse(DialogUtils.getInstance().isShowing());

    // a good picture, but the user refuses the live permissions: the app's denied message
    pickCover(add, picture(true));
    tap(add.findViewById(R.id.commit_text_view));
    // The app requests the ungranted live permissions itself, and the test waits until that
    // request has been recorded.
    waitFor(() -> shadowOf(add).getLastRequestedPermission() != null);
    // The result is delivered by hand in LIVE's order with only WRITE_EXTERNAL_STORAGE granted;
    // the expected message is formatted with the camera permission's name.
    add.onRequestPermissionsResult(shadowOf(add).getLastRequestedPermission().requestCode, LIVE,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
            PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    // Idling the main looper lets the denied-permission dialog be shown before it is read.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertNotNull(message);
    assertEquals(string(R.string.permission_notify_msg, string(R.string.permission_camera)), message.getText().toString());
    // The form stays open after the refusal, so the user can try again.
    assertFalse(add.isFinishing());
  }

  /** Chooses the gallery in the app's picker and answers the gallery's intent with the file. */
  private static void pickCover(Tab2ZhiBoAddActivity add, File picture) {
    // The intent must be ACTION_PICK, which proves the gallery entry was tapped; the answer
    // carries the picture as a file Uri.
    final Intent pick = choose(add, R.id.gallery_text_view);
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
  }

  /** Taps the cover, then the entry of the app's camera/gallery choice; gives the intent it started. */
  private static Intent choose(Tab2ZhiBoAddActivity add, int entry) {
    tap(add.findViewById(R.id.icon_image_view));
    // Only a picker fragment that is still added to the activity gets the tap.
    for (Fragment fragment : add.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof ChoiceCameraGalleryDialog && fragment.isAdded()) {
        tap(fragment.getView().findViewById(entry));
      }
    }
    // If nothing was started for a result, the call returns null and reading intent fails the
    // test.
    return shadowOf(add).getNextStartedActivityForResult().intent;
  }

  /**
   * Creates a temp PNG in the app's cache dir. With content, it writes an 8×8 ARGB bitmap at
   * quality 100; without, the file stays zero bytes, which the stub server refuses with 文件为空.
   */
  private static File picture(boolean withContent) throws Exception {
    final File file = File.createTempFile("cover", ".png", RuntimeEnvironment.getApplication().getCacheDir());
    if (withContent) {
      try (FileOutputStream out = new FileOutputStream(file)) {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    return file;
  }
}
