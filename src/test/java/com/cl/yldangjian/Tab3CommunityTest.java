/*
 * Tests the community tab's news, video and service screens against the stub server, and holds the
 * lookup helpers that the booking and wish tests reuse. Each test logs in, opens the tab through
 * the main activity and walks to a screen. It then checks both the shown views and the counters
 * stored on the stub server, so a read, play or like must reach the server and come back to the
 * list. The helpers unwrap a fragment to its view, find the first fragment of a type and wait for
 * a list's rows before tests touch them.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.cl.yldangjian.activity.CommonH5Activity;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab3SheQuDongTaiActivity;
import com.cl.yldangjian.adapter.Main3Sub1Adapter;
import com.cl.yldangjian.activity.Tab3SheQuDongTaiDetailActivity;
import com.cl.yldangjian.activity.Tab3ShengHuoGuanJiaActivity;
import com.cl.yldangjian.fragment.Main3Fragment;
import com.cl.yldangjian.fragment.Main3Sub1Fragment;
import com.cl.yldangjian.fragment.Main3Sub2Fragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Store;
import stubserver.StubServer;

public class Tab3CommunityTest extends AppTest {

  /** An app of another package whose activity answers the action. */
  static void install(String pkg, String action, String category) {
    // The fake app's activity is named after the package plus ".Main"; the component is registered
    // before its filter so the shadow package manager resolves intents with that action and
    // category to it.
    final ComponentName activity = new ComponentName(pkg, pkg + ".Main");
    final IntentFilter filter = new IntentFilter(action);
    filter.addCategory(category);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
  }

  /** The community tab of the main screen, as the user opens it. */
  static Fragment openCommunityTab() {
    // setup() runs the activity through create, start and resume, so its views and fragments exist
    // before the third bottom button is tapped.
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    tap(main.findViewById(R.id.radio_button_3));
    return find(main.getSupportFragmentManager().getFragments(), Main3Fragment.class);
  }

  /**
   * Returns the first fragment that is an instance of the type, so a subclass also matches; with
   * none it fails the test with an AssertionError naming the type.
   */
  static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
    for (Fragment fragment : fragments) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /** A view of an activity or under a view. */
  static <T extends View> T view(Object where, int id) {
    where = where instanceof Fragment ? ((Fragment) where).getView() : where;
    // A fragment is first replaced by its root view; if that view is not created yet it is null
    // and the lookup throws a NullPointerException. An object that is neither an Activity nor a
    // View makes the cast fail.
    return where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
  }

  /** The list there, once its rows are laid out. */
  static RecyclerView rows(Object where) {
    final RecyclerView rv = view(where, R.id.recyclerView);
    // Waits until an adapter is attached and at least one row is laid out, so callers can index
    // children right away; a list that stays empty never meets this.
    waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
    return rv;
  }

  static String text(Object where, int id) {
    return ((TextView) view(where, id)).getText().toString();
  }

  static int num(String table, String id, String field) {
    // Reads a numeric field of the store row with that id and narrows it to int, dropping any
    // fraction.
    return (int) Store.num(StubServer.store().byId(table, id), field);
  }

  @Test public void newsPageLoadsMoreAndTheDetailCountsAReadAndOneLike() throws Exception {
    loginAs("lihongmei", "123456");
    tap(view(openCommunityTab(), R.id.sqdt_text_view));
    final Tab3SheQuDongTaiActivity page = next(Tab3SheQuDongTaiActivity.class);
    // The news list lives in the page's Main3Sub1Fragment, found among the activity's fragments.
    final RecyclerView news = rows(find(page.getSupportFragmentManager().getFragments(), Main3Sub1Fragment.class));
    assertEquals("城关社区开展邻里节活动", text(news.getChildAt(0), R.id.title_text_view));

    news.getChildAt(0).performClick();
    final Tab3SheQuDongTaiDetailActivity detail = next(Tab3SheQuDongTaiDetailActivity.class);
    final View zan = detail.findViewById(R.id.zan_text_view);
    // Opening the detail counts a read: the shown read count must reach 21.
    waitFor(() -> "21".equals(text(detail, R.id.see_text_view)));
    // bus 10004 reloads the list with the new counts, after the load and again after the like
    waitFor(() -> "21".equals(String.valueOf(((Main3Sub1Adapter) news.getAdapter()).getItem(0).getReadNum())));
    tap(zan);
    // The like button is disabled once the like is handled, so waiting for that marks the reply as
    // processed.
    waitFor(() -> !zan.isEnabled());
    assertEquals("1", text(detail, R.id.zan_text_view));
    assertEquals(1, num("communityNews", "cn1", "pipNum"));
    waitFor(() -> "1".equals(String.valueOf(((Main3Sub1Adapter) news.getAdapter()).getItem(0).getPipNum())));
    // Scrolling to the last row triggers loading more; the count reaching 12 shows rows were
    // appended after the first load.
    news.scrollToPosition(news.getAdapter().getItemCount() - 1);
    waitFor(() -> news.getAdapter().getItemCount() == 12);
  }

  @Test public void videoPlayCountsAndLikesOnce() throws Exception {
    loginAs("lihongmei", "123456");
    final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Gives the app a connected Wi-Fi network, so any network check made before playback finds
    // one.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    final Fragment tab = openCommunityTab();
    ((TabLayout) view(tab, R.id.tab_layout)).getTabAt(1).select();
    // Selecting the second tab shows the video page, a child fragment held by the tab fragment's
    // own manager.
    final RecyclerView videos = rows(find(tab.getChildFragmentManager().getFragments(), Main3Sub2Fragment.class));
    assertEquals("社区文艺汇演精彩回顾", text(videos.getChildAt(0), R.id.title_text_view));

    tap(((JZVideoPlayerStandard) videos.getChildAt(0).findViewById(R.id.videoPlayer)).startButton);
    // Starting playback counts a play on the server: cm1's play count must reach 11 and the first
    // row must show it.
    waitFor(() -> num("communityMovies", "cm1", "playNum") == 11);
    assertEquals("11", text(videos.getChildAt(0), R.id.see_text_view));

    videos.scrollBy(0, videos.getChildAt(0).getHeight() - 1); // the second row comes into view
    videos.getChildAt(0).findViewById(R.id.zan_text_view).performClick();
    videos.getChildAt(1).findViewById(R.id.zan_text_view).performClick(); // before the first reply lands
    waitFor(() -> "2".equals(text(videos.getChildAt(1), R.id.zan_text_view)));
    // After both replies settle, each row shows only its own like: the second 2 and the first 1.
    settle();
    assertEquals("1", text(videos.getChildAt(0), R.id.zan_text_view));
    // A second like on the same video is refused with a toast and does not reach the store, whose
    // like count stays 1.
    tap(videos.getChildAt(0).findViewById(R.id.zan_text_view));
    assertEquals(string(R.string.tab3_sqdt_text_12), latestToast());
    settle();
    assertEquals(1, num("communityMovies", "cm1", "pipNum"));

    // each video has its own URL, so the second row's play counts on its own video
    videos.scrollToPosition(1);
    // scrollToPosition only requests the scroll, so the test waits for the row's view holder
    // before reaching its player.
    waitFor(() -> videos.findViewHolderForAdapterPosition(1) != null);
    tap(((JZVideoPlayerStandard) videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoPlayer)).startButton);
    waitFor(() -> num("communityMovies", "cm2", "playNum") == 16);
    assertEquals(11, num("communityMovies", "cm1", "playNum"));
  }

  @Test public void serviceTilesOpenTheInstalledAppOrTheWebPage() throws Exception {
    loginAs("lihongmei", "123456");
    // Registers a launcher activity for another package, so the first tile can open that app
    // instead of a web page.
    install("com.eg.android.AlipayGphone", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    tap(view(openCommunityTab(), R.id.shgj_text_view));
    RecyclerView tiles = rows(next(Tab3ShengHuoGuanJiaActivity.class));
    assertEquals("生活缴费", text(tiles.getChildAt(0), R.id.title_text_view));
    tiles.getChildAt(0).performClick();
    // The first tile started an activity in the installed package.
    assertEquals("com.eg.android.AlipayGphone",
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    tiles.getChildAt(1).performClick();
    final WebView web = next(CommonH5Activity.class).findViewById(R.id.activity_web_view);
    final String url = shadowOf(web).getLastLoadedUrl();
    // The second tile opens the in-app web view on the stub server's page; startsWith allows
    // anything appended after the path.
    assertTrue(url, url.startsWith(StubServer.ensureStarted().baseUrl() + "files/tab3_service.html"));

  }
}
