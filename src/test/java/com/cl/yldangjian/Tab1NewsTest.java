/*
 * Covers the news and notice screens off the home tab. It checks paged news with load-more and
 * refresh, and view and like counts echoed back to every list showing them. It also checks liking
 * and reporting a notice under the login token, and empty and error states with retry. page and
 * main1 find fragments by type, rows waits for a laid-out list, row scrolls to a row, and texts
 * joins view texts with spaces. Lists reload while a detail is open, so list reads go through
 * shown, which yields null for a row being rebound so that waits retry instead of failing.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab1DangJianDongTaiDetailActivity;
import com.cl.yldangjian.activity.Tab1TongZhiGongGaoDetailActivity;
import com.cl.yldangjian.activity.Tab1XinXiZiXunActivity;
import com.cl.yldangjian.activity.ZTJYActivity;
import com.cl.yldangjian.fragment.Main1Fragment;
import com.cl.yldangjian.fragment.MainSub1Fragment;
import com.cl.yldangjian.fragment.MainSub2Fragment;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab1NewsTest extends AppTest {

  /**
   * The home page shows ten news rows. On the info screen a refresh is raced against load-more.
   * The first item's detail must then show its counts, take one like, and show 32 views when
   * reopened.
   */
  @Test public void newsPagesOnlyInInfoTabsAndALikeCountsOnce() throws Exception {
    final MainActivity main = openMain();
    final RecyclerView home = rows(page(main1(main), MainSub1Fragment.class));
    assertEquals(10, home.getAdapter().getItemCount());

    tap(main.findViewById(R.id.xxzx_text_view));
    final Tab1XinXiZiXunActivity info = next(Tab1XinXiZiXunActivity.class);
    final MainSub1Fragment infoPage = page(info.getSupportFragmentManager(), MainSub1Fragment.class);
    final RecyclerView news = rows(infoPage);
    // a refresh while page 2 is on its way drops that page, and load-more goes on from page 1
    news.scrollToPosition(news.getAdapter().getItemCount() - 1);
    // Runs what is queued so the scroll to the end triggers load-more.
    shadowOf(Looper.getMainLooper()).idle();
    // Sleeps in 10 ms steps, at most 500 times (5 s), while the main looper has nothing queued. It
    // leaves once something is posted, so the refresh comes while page 2 is still pending.
    for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
    // The refresh swaps the adapter, so the old one is kept to tell when the new list is in.
    final RecyclerView.Adapter<?> before = news.getAdapter();
    infoPage.onRefresh();
    waitFor(() -> news.getAdapter() != before);
    news.scrollToPosition(news.getAdapter().getItemCount() - 1);
    // Twelve items after the next load-more show paging went on from page 1.
    waitFor(() -> news.getAdapter().getItemCount() == 12);

    row(news, 0).performClick();
    Tab1DangJianDongTaiDetailActivity detail = next(Tab1DangJianDongTaiDetailActivity.class);
    waitFor(() -> state(detail) == MultiStateView.VIEW_STATE_CONTENT);
    // Title, source, time, views and likes are joined by spaces: 31 views and 0 likes.
    assertEquals("街道党工委召开季度党建工作会议 城关街道党工委 2024-06-28 09:00:00 31 0", texts(detail,
        R.id.title_text_view, R.id.city_text_view, R.id.time_text_view, R.id.see_text_view, R.id.zan_text_view));
    // bus 10001 reloads both lists after the load, and again after the like
    waitFor(() -> "31".equals(shown(news, 0, R.id.see_text_view)) && "31".equals(shown(home, 0, R.id.see_text_view)));
    final View zan = detail.findViewById(R.id.zan_text_view);
    tap(zan);
    // The like button disables itself once the like is done.
    waitFor(() -> !zan.isEnabled());
    // The toast and the like count are joined so one assertion checks both: the like toast, then
    // "1".
    assertEquals(string(R.string.tab1_djdt_detail_text_11) + " 1", latestToast() + " " + texts(detail, R.id.zan_text_view));
    waitFor(() -> "1".equals(shown(news, 0, R.id.zan_text_view))
        && "1".equals(shown(home, 0, R.id.zan_text_view)));

    row(news, 0).performClick();
    final Tab1DangJianDongTaiDetailActivity again = next(Tab1DangJianDongTaiDetailActivity.class);
    waitFor(() -> state(again) == MultiStateView.VIEW_STATE_CONTENT);
    // Reopening raises views from 31 to 32, keeps likes at 1, and leaves the like button disabled.
    assertEquals("32 1", texts(again, R.id.see_text_view, R.id.zan_text_view));
    assertFalse(again.findViewById(R.id.zan_text_view).isEnabled());
  }

  /**
   * Opening a notice raises its view count in the list by one. Notice 1 has no report view, while
   * notice 0 can be liked and reported. A report is refused with an emoji and with a replaced
   * token. After a fresh login it is stored with user, notice, text and status "0".
   */
  @Test public void noticeIsLikedAndReportedWithTheLoginToken() throws Exception {
    final MainActivity main = openMain();
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
    final RecyclerView notices = rows(page(main1(main), MainSub2Fragment.class));
    // Reads the shown view count and adds one, so "5" becomes "6", the value the list must show
    // once the detail has opened.
    final String seen = String.valueOf(Integer.parseInt(texts(row(notices, 1), R.id.see_text_view)) + 1);
    row(notices, 1).performClick();
    final Tab1TongZhiGongGaoDetailActivity plain = next(Tab1TongZhiGongGaoDetailActivity.class);
    waitFor(() -> state(plain) == MultiStateView.VIEW_STATE_CONTENT && seen.equals(shown(notices, 1, R.id.see_text_view))); // bus 10002 reloads the list
    assertEquals(View.GONE, plain.findViewById(R.id.jubao_view).getVisibility());

    final String read = String.valueOf(Integer.parseInt(texts(row(notices, 0), R.id.see_text_view)) + 1);
    row(notices, 0).performClick();
    final Tab1TongZhiGongGaoDetailActivity notice = next(Tab1TongZhiGongGaoDetailActivity.class);
    waitFor(() -> state(notice) == MultiStateView.VIEW_STATE_CONTENT && read.equals(shown(notices, 0, R.id.see_text_view)));
    assertEquals("关于开展党员组织关系集中排查的通知", texts(notice, R.id.title_text_view));
    tap(notice.findViewById(R.id.zan_text_view));
    waitFor(() -> "1".equals(texts(notice, R.id.zan_text_view)));
    waitFor(() -> "1".equals(shown(notices, 0, R.id.zan_text_view)));

    assertEquals(View.VISIBLE, notice.findViewById(R.id.jubao_view).getVisibility());
    final EditText input = notice.findViewById(R.id.input_edit_text);
    final List<JsonObject> reports = StubServer.store().table("reports");
    final int before = reports.size();
    // The two escaped chars form one surrogate-pair emoji, which must be refused with the emoji
    // hint.
    input.setText("内容不实\uD83D\uDE00");
    tap(notice.findViewById(R.id.send_text_view));
    assertEquals(string(R.string.emoji_hint_2), latestToast());

    input.setText("公示名单有误");
    // Swapping user 2's stored token makes the app's token stale, so the send is refused and no
    // report row is added.
    StubServer.store().byId("users", "2").addProperty("token", "signed-in-elsewhere");
    tap(notice.findViewById(R.id.send_text_view));
    waitFor(() -> "登录已失效，请重新登录".equals(latestToast()));
    assertEquals(before, reports.size());

    // Logs in again so the retry carries the current token.
    loginAs("lihongmei", "123456");
    tap(notice.findViewById(R.id.send_text_view));
    waitFor(() -> reports.size() > before);
    settle();
    final Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(string(R.string.tab1_tzgg_detail_text_3), texts(dialog.findViewById(android.R.id.message)));
    assertEquals("", input.getText().toString());
    // Index before is the first row added since the count was taken.
    final JsonObject report = reports.get(before);
    assertEquals("2 n21 关于开展党员组织关系集中排查的通知 公示名单有误 0", Store.str(report, "userId") + " "
        + Store.str(report, "newsId.id") + " " + Store.str(report, "newsId.title") + " "
        + Store.str(report, "content") + " " + Store.str(report, "status"));
  }

  @Test public void emptyListAndErrorTextWithRetry() throws Exception {
    // Drops every news row whose type value is "2", so the second home page gets none and shows
    // its empty state.
    StubServer.store().table("news").removeIf(row -> "2".equals(Store.str(row, "type.value")));
    final MainActivity main = openMain();
    final MultiStateView empty = page(main1(main), MainSub2Fragment.class).getView().findViewById(R.id.multi_state_view);
    waitFor(() -> empty.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
    assertEquals(string(R.string.main_sub_1_text_1), texts(empty.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view)));

    final JsonObject user = StubServer.store().byId("users", "2");
    // With user 2 removed, the server's error shows as the error text. Putting the user back and
    // tapping that text retries the load.
    StubServer.store().table("users").remove(user);
    tap(main.findViewById(R.id.ztjy_text_view));
    final ZTJYActivity ztjy = next(ZTJYActivity.class);
    waitFor(() -> state(ztjy) == MultiStateView.VIEW_STATE_ERROR);
    final TextView error = ((MultiStateView) ztjy.findViewById(R.id.multi_state_view)).findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
    assertEquals("用户不存在", texts(error));

    StubServer.store().table("users").add(user);
    tap(error);
    // This list is looked up under the activity's content root rather than a fragment.
    final RecyclerView list = rows(ztjy.findViewById(android.R.id.content));
    assertEquals(3, list.getAdapter().getItemCount());
    row(list, 0).performClick();
    final Tab1DangJianDongTaiDetailActivity detail = next(Tab1DangJianDongTaiDetailActivity.class);
    assertEquals("主题教育", texts(detail, R.id.toolbar_title));
  }

  private static MainActivity openMain() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    loginAs("lihongmei", "123456");
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * The home tab's pages are children of Main1Fragment, so they live in its child fragment
   * manager.
   */
  private static FragmentManager main1(MainActivity main) {
    return page(main.getSupportFragmentManager(), Main1Fragment.class).getChildFragmentManager();
  }

  @SuppressWarnings("unchecked")
  private static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
    for (Fragment f : fm.getFragments()) {
      if (type.isInstance(f)) {
        return (T) f;
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /** The page's list once its rows are laid out. */
  private static RecyclerView rows(Fragment page) {
    return rows(page.getView());
  }

  /**
   * Waits until an adapter is set and at least one row is laid out.
   */
  private static RecyclerView rows(View root) {
    final RecyclerView list = root.findViewById(R.id.recyclerView);
    waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    return list;
  }

  /** The row at the position, scrolled into view. */
  private static View row(RecyclerView list, int position) {
    // Idling the main looper after the scroll lets layout bind the row before its holder is looked
    // up.
    list.scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idle();
    final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    return holder == null ? null : holder.itemView; // null while a reload has the row out of the list
  }

  /**
   * A null from row passes through, so a wait on "x".equals(shown(...)) keeps waiting instead of
   * throwing.
   */
  private static String shown(RecyclerView list, int position, int id) {
    final View row = row(list, position);
    return row == null ? null : texts(row, id);
  }

  private static int state(Activity activity) {
    return ((MultiStateView) activity.findViewById(R.id.multi_state_view)).getViewState();
  }

  private static String texts(Activity activity, int... ids) {
    return texts(activity.getWindow().getDecorView(), ids);
  }

  /** The texts of the views, space-separated; of the view itself when no ids are given. */
  private static String texts(View root, int... ids) {
    if (ids.length == 0) {
      return ((TextView) root).getText().toString();
    }
    final StringBuilder out = new StringBuilder();
    for (int id : ids) {
      // A space goes before every text but the first, so views showing "31" and "0" give "31 0".
      out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
    }
    return out.toString();
  }
}
