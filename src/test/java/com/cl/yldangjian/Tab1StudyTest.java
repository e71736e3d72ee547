/*
 * Exercises online study: the course hub with its topic tabs, my-study tabs, hot courseware and
 * ranking. It times a video course across a pause and adds a reflection, downloads a document
 * course as PDF, and pages a topic list. The hub's pages are fragments whose child pages carry an
 * argument, id for topics and tag for my study, and list picks a child page by that argument.
 * Checks read the stub server's studyRecord and studyExperience tables alongside the screens, with
 * count, row and text reading the lists.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab1ReMenKeJianActivity;
import com.cl.yldangjian.activity.Tab1XueXiPaiHangActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiDetailActivity;
import com.cl.yldangjian.fragment.Tab1ZaiXianXueXi1Fragment;
import com.cl.yldangjian.fragment.Tab1ZaiXianXueXi2Fragment;
import com.cl.yldangjian.util.FileUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;

public class Tab1StudyTest extends AppTest {

  @Test public void hubShowsCoursesByTopicMyStudyHotCoursewareAndRanking() throws Exception {
    loginAs("lihongmei", "123456");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    // The empty loop drains the activities the main screen started at setup, so next sees only
    // what the following tap starts.
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // drops what the main screen itself started
    }
    tap(main.findViewById(R.id.zxxx_text_view));
    final Tab1ZaiXianXueXiActivity hub = next(Tab1ZaiXianXueXiActivity.class);

    final Fragment topics = page(hub, Tab1ZaiXianXueXi1Fragment.class);
    final TabLayout tabs = topics.getView().findViewById(R.id.tab_layout);
    waitFor(() -> tabs.getTabCount() == 3);
    assertEquals("党史学习", tabs.getTabAt(0).getText().toString());
    // The ct1 topic page holds two courses, and the first is not yet studied; clicking row 1 opens
    // the detail with id c1.
    final RecyclerView courses = list(topics, "id", "ct1");
    waitFor(() -> count(courses) == 2);
    assertEquals("党史故事选读：红船精神", text(courses, 0, R.id.title_text_view));
    assertEquals("未学习", text(courses, 0, R.id.status_text_view));
    row(courses, 1).performClick();
    assertEquals("c1", next(Tab1ZaiXianXueXiDetailActivity.class).getIntent().getStringExtra("id"));

    tap(hub.findViewById(R.id.radio_button_2));
    // The my-study page with tag "0" lists four courses.
    final RecyclerView mine = list(page(hub, Tab1ZaiXianXueXi2Fragment.class), "tag", "0");
    waitFor(() -> count(mine) == 4);
    assertEquals("未开始", text(mine, 0, R.id.status_text_view));

    tap(hub.findViewById(R.id.re_men_view));
    final RecyclerView hot = next(Tab1ReMenKeJianActivity.class).findViewById(R.id.recyclerView);
    waitFor(() -> count(hot) == 4);
    assertEquals("党史故事选读：红船精神", text(hot, 0, R.id.title_text_view));

    tap(hub.findViewById(R.id.pai_hang_view));
    final RecyclerView ranking = next(Tab1XueXiPaiHangActivity.class).findViewById(R.id.recyclerView);
    waitFor(() -> count(ranking) == 4);
    assertEquals("李红梅", text(ranking, 0, R.id.name_text_view));
    // The ranking puts the signed-in user first, with level "2".
    assertEquals("2", text(ranking, 0, R.id.level_text_view));
    assertEquals("张建国", text(ranking, 1, R.id.name_text_view));
  }

  @Test public void videoCourseIsStudiedWithTimerAndReflectionThenShowsUnderMyStudy() throws Exception {
    loginAs("lihongmei", "123456");
    final ActivityController<Tab1ZaiXianXueXiDetailActivity> controller = Robolectric.buildActivity(
        Tab1ZaiXianXueXiDetailActivity.class, new android.content.Intent().putExtra("id", "c1")).setup();
    final Tab1ZaiXianXueXiDetailActivity detail = controller.get();
    final TextView title = detail.findViewById(R.id.title_text_view);
    waitFor(() -> "中国共产党的光辉历程".equals(title.getText().toString()));
    final JZVideoPlayerStandard player = detail.findViewById(R.id.videoPlayer);
    assertEquals(View.VISIBLE, player.getVisibility());
    // No study record may exist before playback.
    assertTrue(records("c1").isEmpty());

    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true; // the user has accepted playing without Wi-Fi
    tap(player.startButton);
    // Starting playback creates exactly one record for this user and course.
    waitFor(() -> records("c1").size() == 1);
    settle(); // the app keeps the record's number from the answer
    // Advancing the looper clock by 3.5 s must move the timer text to 3 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    assertEquals(string(R.string.tab1_zxxx_detail_text_12, "00:00:03"),
        ((TextView) detail.findViewById(R.id.time_text_view)).getText().toString());
    controller.pause().resume(); // leaving the page stops the player; start again counts on
    tap(player.startButton);
    settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // Playing again after the pause adds no record, and the timer goes on from the earlier count
    // instead of starting over.
    assertEquals(1, records("c1").size());
    assertEquals(string(R.string.tab1_zxxx_detail_text_12, "00:00:06"),
        ((TextView) detail.findViewById(R.id.time_text_view)).getText().toString());

    ((EditText) detail.findViewById(R.id.input_edit_text)).setText("重温党的历史，坚定理想信念。");
    tap(detail.findViewById(R.id.commit_text_view));
    waitFor(() -> string(R.string.tab1_zxxx_detail_text_22).equals(latestToast()));
    // The reflection is stored in studyExperience under user 2.
    assertEquals("重温党的历史，坚定理想信念。",
        Store.str(StubServer.store().find("studyExperience", "userId", "2"), "experience"));

    controller.pause().stop().destroy();
    // Destroying the screen closes the record, which then has an end field.
    waitFor(() -> records("c1").get(0).has("end"));

    final Tab1ZaiXianXueXiActivity hub = Robolectric.buildActivity(Tab1ZaiXianXueXiActivity.class).setup().get();
    tap(hub.findViewById(R.id.radio_button_2));
    final Fragment myStudy = page(hub, Tab1ZaiXianXueXi2Fragment.class);
    ((TabLayout) myStudy.getView().findViewById(R.id.tab_layout)).getTabAt(2).select();
    // The tag "2" page, the third my-study tab, must list the course as unfinished.
    final RecyclerView unfinished = list(myStudy, "tag", "2");
    waitFor(() -> count(unfinished) == 1);
    assertEquals("中国共产党的光辉历程", text(unfinished, 0, R.id.title_text_view));
    assertEquals("未完成", text(unfinished, 0, R.id.status_text_view));
  }

  @Test public void documentCourseIsDownloadedAndShownAsPdf() throws Exception {
    loginAs("lihongmei", "123456");
    final Tab1ZaiXianXueXiDetailActivity detail = Robolectric.buildActivity(
        Tab1ZaiXianXueXiDetailActivity.class, new android.content.Intent().putExtra("id", "c2")).setup().get();
    // The download goes into the ycdj folder under the root path. The wait needs both a non-empty
    // file and one study record.
    final File pdf = new File(FileUtils.getRootFilePath() + "ycdj", "course_doc.pdf");
    waitFor(() -> pdf.length() > 0 && records("c2").size() == 1);
    settle();
    // ISO-8859-1 maps each byte to one char, so the file's first four bytes are compared as the
    // PDF header.
    assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    assertEquals(View.VISIBLE, detail.findViewById(R.id.pdfView).getVisibility());
    assertEquals(View.GONE, detail.findViewById(R.id.videoPlayer).getVisibility());
    assertEquals(null, latestToast()); // no download or read error
  }

  @Test public void loadMoreFetchesTheNextPageAndStopsAfterTheLast() throws Exception {
    loginAs("lihongmei", "123456");
    // Adds eleven copies of c3, named 1 to 11 and with createDate days 11 to 21 of one month.
    // Together with what the topic already holds, they fill more than one page.
    for (int i = 1; i <= 11; i++) {
      final JsonObject course = Store.copy(StubServer.store().byId("course", "c3"));
      course.remove("id");
      course.addProperty("name", "理论课 " + i);
      course.addProperty("createDate", "2018-01-" + (10 + i) + " 09:00:00");
      StubServer.store().insert("course", course);
    }
    final Tab1ZaiXianXueXiActivity hub = Robolectric.buildActivity(Tab1ZaiXianXueXiActivity.class).setup().get();
    final Fragment topics = page(hub, Tab1ZaiXianXueXi1Fragment.class);
    final TabLayout tabs = topics.getView().findViewById(R.id.tab_layout);
    waitFor(() -> tabs.getTabCount() == 3);
    tabs.getTabAt(1).select();
    final RecyclerView courses = list(topics, "id", "ct2");
    waitFor(() -> count(courses) == 11); // ten rows and the load-more footer
    // Scrolling to position 10, the footer, starts loading the next page.
    row(courses, 10);
    waitFor(() -> count(courses) == 12);
    settle();
    assertEquals(12, count(courses)); // the last page came: no footer
    // The copy with the earliest createDate ends up last, at position 11.
    assertEquals("理论课 1", text(courses, 11, R.id.title_text_view));
  }

  /**
   * Filters studyRecord by user 2, then by the course.
   */
  private static List<JsonObject> records(String courseId) {
    return Store.filter(Store.filter(StubServer.store().table("studyRecord"), "userId", "2"), "courseId", courseId);
  }

  /** The activity's fragment of the type. */
  static Fragment page(FragmentActivity activity, Class<? extends Fragment> type) {
    for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(page)) {
        return page;
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /** The list of the child page whose argument key has the value. */
  static RecyclerView list(Fragment host, String key, String value) {
    for (Fragment page : host.getChildFragmentManager().getFragments()) {
      if (page.getArguments() != null && value.equals(page.getArguments().getString(key))) {
        return page.getView().findViewById(R.id.recyclerView);
      }
    }
    throw new AssertionError("no page " + key + "=" + value);
  }

  /** The number of rows of the list's adapter (with the load-more footer), -1 before it has one. */
  static int count(RecyclerView list) {
    return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
  }

  /** The row at the position, scrolled into view and laid out. */
  static View row(RecyclerView list, int position) {
    // Idles the main looper for 100 ms of clock time so the scrolled row is laid out before its
    // holder is looked up.
    list.scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  static String text(RecyclerView list, int position, int id) {
    return ((TextView) row(list, position).findViewById(id)).getText().toString();
  }
}
