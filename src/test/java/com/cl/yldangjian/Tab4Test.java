/*
 * Drives the "mine" tab end to end under Robolectric against the stub server. Each test logs in
 * through openMine, taps through screens, answers pickers and dialogs by hand, then checks both
 * the views and the rows StubServer.store() holds afterwards. The helpers read views (text, list,
 * count, rows, rowText), play the picker activities and the date dialog (choose, pickDate, find)
 * and script the two-step delete confirmation (deleteAfterConfirm). Started activities are taken
 * from the application shadow's queue right after the tap that starts them, so taps and reads must
 * stay in step.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.activity.ChoiceDangZuZhiActivity;
import com.cl.yldangjian.activity.ChoiceDzzOrgActivity;
import com.cl.yldangjian.activity.ChoiceOptionActivity;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.SettingActivity;
import com.cl.yldangjian.activity.Tab1WoDeHuoDongActivity;
import com.cl.yldangjian.activity.Tab1WoDeJuBaoActivity;
import com.cl.yldangjian.activity.Tab1WoDeKaoShiActivity;
import com.cl.yldangjian.activity.Tab1WoDeZiXunActivity;
import com.cl.yldangjian.activity.Tab2WoDeFuWuActivity;
import com.cl.yldangjian.activity.Tab3WoDeWeiXinYuanActivity;
import com.cl.yldangjian.activity.Tab4DangYuanGuanLiActivity;
import com.cl.yldangjian.activity.Tab4DangYuanGuanLiAddActivity;
import com.cl.yldangjian.activity.Tab4DangZuZhiGuanLiActivity;
import com.cl.yldangjian.activity.Tab4DangZuZhiGuanLiAddActivity;
import com.cl.yldangjian.activity.Tab4HuoDongGuanLiActivity;
import com.cl.yldangjian.activity.Tab4HuoDongGuanLiAddActivity;
import com.cl.yldangjian.activity.Tab4MessageActivity;
import com.cl.yldangjian.activity.Tab4MessageDetailActivity;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.Tab4DangYuanGuanLiRootBean.Tab4DangYuanGuanLiListBean;
import com.cl.yldangjian.zxing.QRCodeActivity;
import com.cl.yldangjian.zxing.ScannerActivity;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab4Test extends AppTest {

  /**
   * The Robolectric application whose shadow records the activities started and the permissions
   * granted in every test below.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /** Logs in, opens the app's main screen as the start does and switches to the "mine" tab. */
  private MainActivity openMine(String loginName) throws Exception {
    loginAs(loginName, "123456");
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    tap(main.findViewById(R.id.radio_button_4));
    // getNextStartedActivity removes one intent per call, so this empty loop empties the queue. A
    // later read then returns the screen the test's own tap opened, not one the main screen
    // started by itself.
    while (shadowOf(app).getNextStartedActivity() != null) {
      // drops what the start opened on its own
    }
    return main;
  }

  /** A tap whose network answers haven't been handled yet, to see the state it leaves meanwhile. */
  private static void press(View view) {
    // Advancing the main looper by one second first handles work already due. Nothing runs after
    // the click, so whatever it posts stays pending until the caller's next wait.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    view.performClick();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static RecyclerView list(Activity a) {
    return a.findViewById(R.id.recyclerView);
  }

  /** The rows the list's adapter holds, -1 before it has one. */
  private static int count(RecyclerView rv) {
    // Returning -1 rather than 0 tells an unbound list apart from an empty one, so a wait for zero
    // rows can't pass early. The cast holds only while every list here uses a BaseQuickAdapter.
    return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
  }

  private static boolean rows(RecyclerView rv, Predicate<Object> each, int count) {
    // The count is compared first, so a missing adapter (count -1) short-circuits before the cast.
    // With count 0, an empty list passes whatever the predicate, because allMatch on an empty
    // stream is true.
    return count(rv) == count && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream().allMatch(each);
  }

  /** A text of a row on screen, "" while it isn't laid out. */
  private static String rowText(RecyclerView rv, int row, int id) {
    // getChildAt indexes laid-out children, not adapter positions, so row 0 is the first visible
    // row. The empty-string fallback lets a waitFor condition keep polling instead of throwing.
    final View child = rv.getChildAt(row);
    return child == null ? "" : ((TextView) child.findViewById(id)).getText().toString();
  }

  /** Answers the picker the view opens, as the picker does: its class is checked, the choice returned. */
  private static void choose(Activity form, int viewId, Class<?> picker, String key, String value) {
    tap(form.findViewById(viewId));
    // The form's first activity started for result since the last read; its intent is what
    // receiveResult needs to route the answer to this form.
    final ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(picker.getName(), request.intent.getComponent().getClassName());
    // The result carries the bean under "selectBean". Callers pass the shown text as key and a
    // code as value, e.g. "男" with "d11".
    final ChoiceOptionResultBean bean = new ChoiceOptionResultBean();
    bean.setKey(key);
    bean.setValue(value);
    shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("selectBean", bean));
  }

  private static void pickDate(Activity form, int viewId, int year, int month, int day) {
    tap(form.findViewById(viewId));
    // The picker is looked up in the latest dialog, so the tap must have opened it and no other
    // dialog may appear after it.
    final View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // DatePicker months are zero-based, so month 5 is passed as 4; the stored birthday is then
    // checked as "1995/05/04".
    find(root, DatePicker.class, null).updateDate(year, month - 1, day);
    // Confirms through the button labelled 确定; if no button has that text, find returns null and
    // this call throws.
    find(root, Button.class, "确定").performClick();
  }

  private static <T extends View> T find(View v, Class<T> type, String text) {
    // Depth-first, in child order: the first view that is an instance of type and, when text is
    // non-null, shows exactly that text. The text check casts to TextView, so text may only be
    // given for TextView types.
    if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
      return type.cast(v);
    }
    // The instanceof test sits in the loop condition, so a leaf view skips the loop and the method
    // returns null.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      final T found = find(((ViewGroup) v).getChildAt(i), type, text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Taps delete, checks the question and that nothing is gone yet, then answers it. */
  private static void deleteAfterConfirm(Activity form, int question, String table, String id) {
    tap(form.findViewById(R.id.delete_text_view));
    final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The message must be the given string resource, which tells the member delete apart from the
    // organisation delete.
    assertEquals(string(question), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // Answering no first, then settling, must leave the row in the store and the form open,
    // proving the delete waits for a yes.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertTrue(StubServer.store().byId(table, id) != null && !form.isFinishing());
    // The second tap opens a new dialog, so the positive button is taken from the latest one, not
    // the dismissed first.
    tap(form.findViewById(R.id.delete_text_view));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The form finishing marks the delete done; only then is the row checked as gone from the
    // store.
    waitFor(form::isFinishing);
    assertNull(StubServer.store().byId(table, id));
  }

  @Test public void mineTabShowsTheUserAndOpensEachEntry() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    final MainActivity main = openMine("zhangjianguo");
    // The unread badge fills in after loading, so it is awaited before the other texts; this user
    // has one unread message.
    waitFor(() -> "1".equals(text(main, R.id.unread_text_view)));
    assertEquals("张建国", text(main, R.id.name_text_view));
    assertEquals(string(R.string.tab2_dyxx_text_11, "城关社区第一党支部"), text(main, R.id.party_text_view));
    assertEquals(string(R.string.main_4_text_12, "15"), text(main, R.id.jifen_text_view));
    // The manager block shows for this user; lihongmei sees it hidden in the next test.
    assertEquals(View.VISIBLE, main.findViewById(R.id.manager_layout).getVisibility());

    // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so both
    // are edited together and kept the same length.
    final int[] entries = {R.id.xiaoxi_text_view, R.id.wdhd_text_view, R.id.wdfw_text_view, R.id.wdwxy_text_view,
        R.id.wdzx_text_view, R.id.wdks_text_view, R.id.wdjb_text_view, R.id.smqd_text_view, R.id.ewm_text_view,
        R.id.dygl_text_view, R.id.dzzgl_text_view, R.id.hdgl_text_view, R.id.setting_text_view};
    final Class<?>[] screens = {Tab4MessageActivity.class, Tab1WoDeHuoDongActivity.class, Tab2WoDeFuWuActivity.class,
        Tab3WoDeWeiXinYuanActivity.class, Tab1WoDeZiXunActivity.class, Tab1WoDeKaoShiActivity.class,
        Tab1WoDeJuBaoActivity.class, ScannerActivity.class, QRCodeActivity.class, Tab4DangYuanGuanLiActivity.class,
        Tab4DangZuZhiGuanLiActivity.class, Tab4HuoDongGuanLiActivity.class, SettingActivity.class};
    for (int i = 0; i < entries.length; i++) {
      tap(main.findViewById(entries[i]));
      // The started activity is taken off the queue before the next tap; a tap that starts nothing
      // reads null here and the test fails.
      assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test public void openingAMessageMarksItReadAndTheBadgeDrops() throws Exception {
    final MainActivity main = openMine("lihongmei");
    assertEquals(View.GONE, main.findViewById(R.id.manager_layout).getVisibility());
    // lihongmei starts with two unread messages; opening one should bring the badge to 1.
    waitFor(() -> "2".equals(text(main, R.id.unread_text_view)));

    tap(main.findViewById(R.id.xiaoxi_text_view));
    final Tab4MessageActivity messages = next(Tab4MessageActivity.class);
    final RecyclerView rv = list(messages);
    waitFor(() -> count(rv) == 3);
    // Row 0 is unread and shows the red point. Row 2 is read; assertNotEquals accepts either GONE
    // or INVISIBLE for it.
    assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.red_point_text_view).getVisibility());
    assertNotEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.red_point_text_view).getVisibility());

    rv.getChildAt(0).performClick();
    final Tab4MessageDetailActivity detail = next(Tab4MessageDetailActivity.class);
    waitFor(() -> "支部主题党日活动通知".equals(text(detail, R.id.title_text_view)));
    // Opening the detail is what marks msg1 read in the store.
    assertEquals("1", Store.str(StubServer.store().byId("messages", "msg1"), "isRead"));
    // The main screen, still alive behind the detail, refreshes its badge from 2 to 1.
    waitFor(() -> "1".equals(text(main, R.id.unread_text_view)));
  }

  @Test public void managerSearchesMembersAndAddsOneWithPhotoOptionsAndDates() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    tap(openMine("zhangjianguo").findViewById(R.id.dygl_text_view));
    final Tab4DangYuanGuanLiActivity members = next(Tab4DangYuanGuanLiActivity.class);
    final RecyclerView rv = list(members);
    waitFor(() -> count(rv) == 10);
    final Predicate<Object> wang = m -> ((Tab4DangYuanGuanLiListBean) m).getName().startsWith("王");
    ((EditText) members.findViewById(R.id.search_edit_text)).setText("王");
    tap(members.findViewById(R.id.search_text_view));
    // After the search the first page again holds ten rows, each starting with 王.
    waitFor(() -> rows(rv, wang, 10));
    // Scrolling to the last row loads the next page, which must still be filtered, giving 11
    // matching rows.
    rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    waitFor(() -> rows(rv, wang, 11)); // the next page keeps the search

    tap(members.findViewById(R.id.toolbar_right_text_view));
    final Tab4DangYuanGuanLiAddActivity form = next(Tab4DangYuanGuanLiAddActivity.class);
    // An empty form stops on one validation toast; once a name is set, saving stops on a different
    // one.
    tap(form.findViewById(R.id.save_text_view));
    assertEquals(string(R.string.tab4_dygl_add_text_22), latestToast());
    ((EditText) form.findViewById(R.id.name_edit_text)).setText("王小明");
    tap(form.findViewById(R.id.save_text_view));
    assertEquals(string(R.string.tab4_dygl_add_text_42), latestToast());

    // photo: gallery, then the system crop, which writes its output file
    final File picture = new File(app.getCacheDir(), "picked.jpg");
    Files.write(picture.toPath(), new byte[] {1, 2, 3});
    tap(form.findViewById(R.id.icon_view));
    ShadowDialog.getLatestDialog().findViewById(R.id.gallery_text_view).performClick();
    // The gallery request is answered with the file's Uri as the result data.
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(picture)));
    // The form then starts the system crop with an output Uri. The test plays the crop by writing
    // bytes to that path before returning RESULT_OK.
    final Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
    assertEquals("com.android.camera.action.CROP", crop.getAction());
    Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), new byte[] {4, 5, 6});
    shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    assertEquals(View.VISIBLE, form.findViewById(R.id.icon_image_view).getVisibility());

    // Each call taps a field, checks which picker it opens and feeds back the text and code;
    // lose_view and flow_view both get d52.
    choose(form, R.id.sex_view, ChoiceOptionActivity.class, "男", "d11");
    choose(form, R.id.nation_view, ChoiceOptionActivity.class, "汉族", "d21");
    pickDate(form, R.id.birth_view, 1995, 5, 4);
    ((EditText) form.findViewById(R.id.phone_edit_text)).setText("13912345678");
    choose(form, R.id.edu_view, ChoiceOptionActivity.class, "本科", "d33");
    pickDate(form, R.id.date_view, 2020, 7, 1);
    choose(form, R.id.type_view, ChoiceOptionActivity.class, "预备党员", "d42");
    choose(form, R.id.lose_view, ChoiceOptionActivity.class, "否", "d52");
    choose(form, R.id.flow_view, ChoiceOptionActivity.class, "否", "d52");
    choose(form, R.id.dangzuzhi_view, ChoiceDangZuZhiActivity.class, "城关社区第一党支部", "p2");
    tap(form.findViewById(R.id.save_text_view));
    waitFor(form::isFinishing);
    assertEquals(string(R.string.tab4_dygl_add_text_133), latestToast());

    // The saved member is looked up by name, then its dates (stored as yyyy/MM/dd) and nested
    // names are read with dotted keys.
    final JsonObject added = StubServer.store().find("members", "name", "王小明");
    assertEquals("1995/05/04", Store.str(added, "birthday"));
    assertEquals("2020/07/01", Store.str(added, "joinTime"));
    assertEquals("预备党员", Store.str(added, "type.name"));
    assertEquals("城关社区第一党支部", Store.str(added, "partyId.name"));
    // The picture is uploaded, so the stored icon is a URL under the stub server's files/ path.
    assertTrue(Store.str(added, "icon").startsWith(StubServer.ensureStarted().baseUrl() + "files/"));
    // Back on the list, the refresh shows ten 王 rows with the new member first.
    waitFor(() -> rows(rv, wang, 10) && "王小明".equals(((Tab4DangYuanGuanLiListBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0)).getName()));
  }

  @Test public void managerEditsAMemberAndDeletesOneOnlyAfterConfirming() throws Exception {
    tap(openMine("zhangjianguo").findViewById(R.id.dygl_text_view));
    final Tab4DangYuanGuanLiActivity members = next(Tab4DangYuanGuanLiActivity.class);
    final RecyclerView rv = list(members);
    waitFor(() -> count(rv) == 10);
    rv.getChildAt(0).performClick();
    final Tab4DangYuanGuanLiAddActivity edit = next(Tab4DangYuanGuanLiAddActivity.class);
    waitFor(() -> "张建国".equals(text(edit, R.id.name_edit_text)));
    // The education label comes from the stored member, and the save must keep it alongside the
    // changed phone.
    assertEquals("本科", text(edit, R.id.edu_text_view));
    ((EditText) edit.findViewById(R.id.phone_edit_text)).setText("13700000000");
    tap(edit.findViewById(R.id.save_text_view));
    waitFor(edit::isFinishing);
    assertEquals("13700000000", Store.str(StubServer.store().byId("members", "m1"), "phone"));
    assertEquals("本科", Store.str(StubServer.store().byId("members", "m1"), "eduLevel.name"));

    // The second row is 李红梅, stored as m2.
    rv.getChildAt(1).performClick();
    final Tab4DangYuanGuanLiAddActivity other = next(Tab4DangYuanGuanLiAddActivity.class);
    waitFor(() -> "李红梅".equals(text(other, R.id.name_edit_text)));
    deleteAfterConfirm(other, R.string.tab4_dygl_add_text_141, "members", "m2");
    // After the delete the list again holds ten rows and none of them is 李红梅.
    waitFor(() -> rows(rv, m -> !"李红梅".equals(((Tab4DangYuanGuanLiListBean) m).getName()), 10));
  }

  @Test public void managerAddsAnOrganisationWithPickedInstitutionAndDeletesIt() throws Exception {
    tap(openMine("zhangjianguo").findViewById(R.id.dzzgl_text_view));
    final Tab4DangZuZhiGuanLiActivity parties = next(Tab4DangZuZhiGuanLiActivity.class);
    final RecyclerView rv = list(parties);
    waitFor(() -> count(rv) == 4);
    // Row 0 shows its sub-organisation count 3 and its other count 1 through the row's format
    // strings.
    assertEquals(string(R.string.tab4_dzzgl_text_21, "3"), rowText(rv, 0, R.id.xiashu_text_view));
    assertEquals(string(R.string.tab4_dzzgl_text_22, "1"), rowText(rv, 0, R.id.count_text_view));

    tap(parties.findViewById(R.id.toolbar_right_text_view));
    final Tab4DangZuZhiGuanLiAddActivity form = next(Tab4DangZuZhiGuanLiAddActivity.class);
    tap(form.findViewById(R.id.save_text_view));
    assertEquals(string(R.string.tab4_dzzgl_add_text_12), latestToast());
    ((EditText) form.findViewById(R.id.name_edit_text)).setText("县人民医院第一党支部");
    choose(form, R.id.attr_view, ChoiceOptionActivity.class, "党支部", "d63");
    choose(form, R.id.parent_view, ChoiceDangZuZhiActivity.class, "县人民医院党总支", "p4");
    choose(form, R.id.type_view, ChoiceOptionActivity.class, "事业单位", "d72");
    tap(form.findViewById(R.id.save_text_view));
    // With name, attribute, parent and type set, saving still shows another message and the form
    // stays open.
    assertEquals(string(R.string.tab4_dzzgl_add_text_74), latestToast());

    // the institution through its picker and its search
    tap(form.findViewById(R.id.org_view));
    // The institution picker is built by hand from the form's request intent, so its result can be
    // read off its shadow and handed back.
    final Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
    final ChoiceDzzOrgActivity picker = Robolectric.buildActivity(ChoiceDzzOrgActivity.class, request).setup().get();
    final RecyclerView orgs = list(picker);
    waitFor(() -> count(orgs) == 4);
    ((EditText) picker.findViewById(R.id.search_edit_text)).setText("医院");
    // press leaves the search reply unhandled, so the DialogUtils loading dialog can be seen
    // showing meanwhile.
    press(picker.findViewById(R.id.search_text_view));
    assertTrue(DialogUtils.getInstance().isShowing());
    waitFor(() -> count(orgs) == 1 && !DialogUtils.getInstance().isShowing());
    // The click goes to the row's item_container, not to the row view itself.
    orgs.getChildAt(0).findViewById(R.id.item_container).performClick();
    tap(picker.findViewById(R.id.toolbar_right_text_view));
    // The result code and intent the picker set when its toolbar button closed it are fed to the
    // form as its activity result.
    shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    assertEquals("县人民医院", text(form, R.id.org_text_view));

    ((EditText) form.findViewById(R.id.unit_edit_text)).setText("县人民医院");
    tap(form.findViewById(R.id.save_text_view));
    waitFor(form::isFinishing);
    final JsonObject added = StubServer.store().find("parties", "name", "县人民医院第一党支部");
    // The picked institution is stored by its id o3, while the parent is kept by name.
    assertEquals("o3", Store.str(added, "orgId"));
    assertEquals("县人民医院党总支", Store.str(added, "parentName"));
    // The new organisation appears first, making five rows.
    waitFor(() -> count(rv) == 5 && "县人民医院第一党支部".equals(rowText(rv, 0, R.id.name_text_view)));

    rv.getChildAt(0).performClick();
    final Tab4DangZuZhiGuanLiAddActivity edit = next(Tab4DangZuZhiGuanLiAddActivity.class);
    waitFor(() -> "党支部".equals(text(edit, R.id.attr_text_view)));
    assertEquals("县人民医院", text(edit, R.id.org_text_view));
    // The id was assigned by the store when the organisation was added, so it is read back from
    // the saved row.
    deleteAfterConfirm(edit, R.string.tab4_dzzgl_add_text_91, "parties", Store.str(added, "id"));
    waitFor(() -> count(rv) == 4);
  }

  @Test public void managerSearchesActivitiesAndOpensOne() throws Exception {
    tap(openMine("zhangjianguo").findViewById(R.id.hdgl_text_view));
    final Tab4HuoDongGuanLiActivity activities = next(Tab4HuoDongGuanLiActivity.class);
    final RecyclerView rv = list(activities);
    waitFor(() -> count(rv) == 4);
    ((EditText) activities.findViewById(R.id.search_edit_text)).setText("党课");
    tap(activities.findViewById(R.id.search_text_view));
    // The search for 党课 leaves exactly one activity.
    waitFor(() -> count(rv) == 1 && "“三会一课”专题党课".equals(rowText(rv, 0, R.id.title_text_view)));

    rv.getChildAt(0).performClick();
    final Tab4HuoDongGuanLiAddActivity detail = next(Tab4HuoDongGuanLiAddActivity.class);
    final MultiStateView state = detail.findViewById(R.id.multi_state_view);
    // it loads through the organisation detail, which knows no activity: the retry asks again
    waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
    // press taps retry without handling its reply, so the LOADING state can be checked before it
    // falls back to ERROR.
    press(state.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view));
    assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
    waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
  }
}
