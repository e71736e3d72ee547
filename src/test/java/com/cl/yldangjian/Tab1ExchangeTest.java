/*
 * Drives the exchange screens a signed-in user reaches from the main screen, against a stub server
 * whose store the tests read and change directly. Each test logs in and opens a screen with
 * openMain or openHub, then takes each newly started activity with next. The rows helper makes
 * every list read wait for enough laid-out rows. Assertions compare shown texts and toasts with
 * string resources and with store rows. The order of taps matters, because each step relies on the
 * screen the step before it opened.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.activity.ChoiceDangZuZhiActivity;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab1HuDongPingLunActivity;
import com.cl.yldangjian.activity.Tab1HuDongPingLunDetailActivity;
import com.cl.yldangjian.activity.Tab1HuDongPingLunDetailReplyActivity;
import com.cl.yldangjian.activity.Tab1HuDongPingLunDetailReplyDetailActivity;
import com.cl.yldangjian.activity.Tab1JiaoLiuHuDongActivity;
import com.cl.yldangjian.activity.Tab1WoDeJuBaoActivity;
import com.cl.yldangjian.activity.Tab1WoDeJuBaoDetailActivity;
import com.cl.yldangjian.activity.Tab1WoDeZiXunActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianZiXunActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianZiXunAddActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianZiXunDetailActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.Store;
import stubserver.StubServer;

public class Tab1ExchangeTest extends AppTest {

  /**
   * Logs in before building MainActivity so its first requests already carry the session; settle
   * then runs before any test taps anything.
   */
  private static MainActivity openMain() throws Exception {
    loginAs("lihongmei", "123456");
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    return main;
  }

  /**
   * Opens the hub by tapping its entry on the main screen; next returns the activity that tap
   * started.
   */
  private static Tab1JiaoLiuHuDongActivity openHub() throws Exception {
    tap(openMain().findViewById(R.id.jlhd_text_view));
    return next(Tab1JiaoLiuHuDongActivity.class);
  }

  /** The screen's list once it shows at least that many rows. */
  private static RecyclerView rows(Activity screen, int count) {
    final RecyclerView rv = screen.findViewById(R.id.recyclerView);
    waitFor(() -> rv.getChildCount() >= count);
    return rv;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * Returns the table's final row, the newest one when inserts append. An empty table gives index
   * -1, and get throws IndexOutOfBoundsException.
   */
  private static JsonObject last(String table) {
    final List<JsonObject> rows = StubServer.store().table(table);
    return rows.get(rows.size() - 1);
  }

  /**
   * Walks a topic, its comments and one comment's thread. A blank comment is refused, and a posted
   * one raises the count from 2 to 3 and tops the comment list. A second like on the same reply
   * still leaves two agreeing users, and a thread answer is named after both users.
   */
  @Test public void discussionCommentLikeOnceAndAnswer() throws Exception {
    tap(openHub().findViewById(R.id.menu_1_view));
    final RecyclerView topics = rows(next(Tab1HuDongPingLunActivity.class), 2);
    assertEquals("学习党史，我们有哪些好方法？", text(topics.getChildAt(0), R.id.title_text_view));
    topics.getChildAt(0).performClick();

    final Tab1HuDongPingLunDetailActivity topic = next(Tab1HuDongPingLunDetailActivity.class);
    final TextView count = topic.findViewById(R.id.count_text_view);
    // The count starts at "2", so reaching "3" later shows the new comment was counted once.
    waitFor(() -> "2".equals(count.getText().toString()));
    final EditText comment = topic.findViewById(R.id.input_edit_text);
    // A comment of whitespace only must be refused with a toast.
    comment.setText("  ");
    tap(topic.findViewById(R.id.send_text_view));
    assertEquals(string(R.string.tab1_hdpl_detail_text_13), latestToast());
    comment.setText("把学习和志愿服务结合起来。");
    tap(topic.findViewById(R.id.send_text_view));
    waitFor(() -> "3".equals(count.getText().toString()));

    tap(count);
    final RecyclerView comments = rows(next(Tab1HuDongPingLunDetailReplyActivity.class), 3);
    assertEquals("把学习和志愿服务结合起来。", text(comments.getChildAt(0), R.id.content_text_view));
    // The third comment already has one reply, shown through the count format filled with "1".
    assertEquals(string(R.string.tab1_hdpl_detail_reply_text_12, "1"), text(comments.getChildAt(2), R.id.count_text_view));
    comments.getChildAt(2).performClick();

    final Tab1HuDongPingLunDetailReplyDetailActivity thread = next(Tab1HuDongPingLunDetailReplyDetailActivity.class);
    final RecyclerView rv = rows(thread, 2);
    assertEquals("1", text(rv.getChildAt(0), R.id.head_zan_text_view));
    rv.getChildAt(0).findViewById(R.id.head_zan_text_view).performClick();
    // The like raises the shown count from 1 to 2, along with the success toast.
    waitFor(() -> "2".equals(text(rv.getChildAt(0), R.id.head_zan_text_view)));
    assertEquals(string(R.string.tab1_djdt_detail_text_11), latestToast());
    // A second tap on the same like is refused: the toast changes, and the store still lists two
    // users in agreeUsers.
    rv.getChildAt(0).findViewById(R.id.head_zan_text_view).performClick();
    waitFor(() -> string(R.string.tab1_djdt_detail_text_13).equals(latestToast()));
    assertEquals(2, StubServer.store().byId("topicReplies", "c1").getAsJsonArray("agreeUsers").size());

    final EditText answer = thread.findViewById(R.id.input_edit_text);
    // Sending with the answer field still empty gives the reply-detail empty toast.
    tap(thread.findViewById(R.id.send_text_view));
    assertEquals(string(R.string.tab1_hdpl_detail_reply_detail_text_13), latestToast());
    answer.setText("我们支部下周也试试。");
    tap(thread.findViewById(R.id.send_text_view));
    // The new answer goes in at row 1, under the comment at row 0, so the wait checks both the row
    // count and that row's content.
    waitFor(() -> rv.getChildCount() >= 3 && "我们支部下周也试试。".equals(text(rv.getChildAt(1), R.id.content_text_view)));
    assertEquals("李红梅 回复 张建国", text(rv.getChildAt(1), R.id.name_text_view));
  }

  /**
   * Fills the ask form one field at a time and checks each missing-field toast in order: topic,
   * then recipient, then content. It picks a party through the chooser, then checks the stored
   * question and its place at the top of the list.
   */
  @Test public void askChecksEachFieldThenListsTheQuestion() throws Exception {
    tap(openHub().findViewById(R.id.menu_3_view));
    final Tab1ZaiXianZiXunActivity list = next(Tab1ZaiXianZiXunActivity.class);
    final RecyclerView rv = rows(list, 2);
    tap(list.findViewById(R.id.toolbar_right_image_view));
    // Robolectric records the started intent rather than launching the form; the intent builds the
    // form here and later routes its result back to the list.
    final IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
    final Tab1ZaiXianZiXunAddActivity add = Robolectric.buildActivity(Tab1ZaiXianZiXunAddActivity.class, toAdd.intent).setup().get();
    final View commit = add.findViewById(R.id.commit_text_view);
    tap(commit);
    assertEquals(string(R.string.tab1_zxzx_add_text_12), latestToast());
    ((EditText) add.findViewById(R.id.zhuti_edit_text)).setText("志愿服务时长");
    tap(commit);
    assertEquals(string(R.string.tab1_zxzx_add_text_22), latestToast());

    tap(add.findViewById(R.id.duixiang_view));
    final IntentForResult toPick = shadowOf(add).getNextStartedActivityForResult();
    // The chooser must be started with type "1".
    assertEquals("1", toPick.intent.getStringExtra("type"));
    final ChoiceDangZuZhiActivity pick = Robolectric.buildActivity(ChoiceDangZuZhiActivity.class, toPick.intent).setup().get();
    final RecyclerView parties = rows(pick, 2);
    // Confirming with nothing chosen shows the empty-selection hint and keeps the chooser open.
    tap(pick.findViewById(R.id.toolbar_right_text_view));
    assertEquals(string(R.string.empty_select_hint), latestToast());
    assertFalse(pick.isFinishing());
    // Choosing row 1 selects party p2, which the stored question's partyId.id must match later.
    parties.getChildAt(1).findViewById(R.id.item_container).performClick();
    tap(pick.findViewById(R.id.toolbar_right_text_view));
    assertTrue(pick.isFinishing());
    // Passes the chooser's result intent back to the form as if the chooser had returned.
    shadowOf(add).receiveResult(toPick.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    assertEquals("城关社区第一党支部", text(add.getWindow().getDecorView(), R.id.duixiang_text_view));

    tap(commit);
    assertEquals(string(R.string.tab1_zxzx_add_text_32), latestToast());
    ((EditText) add.findViewById(R.id.content_edit_text)).setText("社区志愿服务如何登记时长？");
    tap(commit);
    // A complete form finishes itself after the request, so finishing marks success.
    waitFor(add::isFinishing);
    assertEquals(string(R.string.tab1_zxzx_add_text_42), latestToast());
    assertEquals("p2", Store.str(last("asks"), "partyId.id"));

    // Hands the form's result code to the list, which then shows the new question first.
    shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
    waitFor(() -> rv.getChildCount() > 0 && "社区志愿服务如何登记时长？".equals(text(rv.getChildAt(0), R.id.content_text_view)));
    rv.getChildAt(0).performClick();
    final RecyclerView detail = rows(next(Tab1ZaiXianZiXunDetailActivity.class), 1);
    assertEquals("社区志愿服务如何登记时长？", text(detail.getChildAt(0), R.id.content_text_view));
    assertEquals("李红梅", text(detail.getChildAt(0), R.id.name_text_view));
  }

  /**
   * The user's consultations hold exactly one question, and its detail shows the party's reply as
   * row 2 of three.
   */
  @Test public void myConsultationsListOwnQuestionsWithReplies() throws Exception {
    final MainActivity main = openMain();
    tap(main.findViewById(R.id.radio_button_4));
    tap(main.findViewById(R.id.wdzx_text_view));
    final RecyclerView rv = rows(next(Tab1WoDeZiXunActivity.class), 1);
    assertEquals(1, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    assertEquals("退休党员的党费基数如何计算？", text(rv.getChildAt(0), R.id.content_text_view));
    rv.getChildAt(0).performClick();
    final RecyclerView detail = rows(next(Tab1ZaiXianZiXunDetailActivity.class), 3);
    assertEquals("城关社区第一党支部", text(detail.getChildAt(2), R.id.reply_name_text_view));
    assertEquals("退休党员以基本退休费为基数，按月缴纳。", text(detail.getChildAt(2), R.id.reply_content_text_view));
  }

  /**
   * Two reports show their reply states, and only the second has an unseen reply marked by a red
   * dot. Opening that report and replying clears the dot on the next refresh. A party reply
   * written straight into the store brings the dot back.
   */
  @Test public void myReportsShowReplyStateAndTakeAReply() throws Exception {
    final MainActivity main = openMain();
    tap(main.findViewById(R.id.radio_button_4));
    tap(main.findViewById(R.id.wdjb_text_view));
    final Tab1WoDeJuBaoActivity reports = next(Tab1WoDeJuBaoActivity.class);
    final RecyclerView rv = rows(reports, 2);
    assertEquals(2, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    assertEquals(string(R.string.tab1_wdjb_text_22), text(rv.getChildAt(0), R.id.status_text_view));
    assertEquals(string(R.string.tab1_wdjb_text_21), text(rv.getChildAt(1), R.id.status_text_view));
    // the red dot marks the reply not yet seen
    assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.red_point_text_view).getVisibility());
    assertNotEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.red_point_text_view).getVisibility());
    rv.getChildAt(1).performClick();

    final Tab1WoDeJuBaoDetailActivity detail = next(Tab1WoDeJuBaoDetailActivity.class);
    final RecyclerView chat = rows(detail, 2);
    assertEquals("关于开展党员组织关系集中排查的通知", text(detail.getWindow().getDecorView(), R.id.title_text_view));
    assertEquals("已核实，以街道党工委通知为准，感谢反馈。", text(chat.getChildAt(1), R.id.content_text_view));
    ((EditText) detail.findViewById(R.id.input_edit_text)).setText("好的，谢谢。");
    // The reply shows as row 2 once the chat holds three rows, and the success toast follows.
    tap(detail.findViewById(R.id.commit_text_view));
    waitFor(() -> chat.getChildCount() == 3 && "好的，谢谢。".equals(text(chat.getChildAt(2), R.id.content_text_view)));
    assertEquals(string(R.string.tab1_wdjb_detail_text_22), latestToast());

    // opened, the report loses its dot (the user's own reply is nothing new); the party's next reply brings it back
    reports.onRefresh();
    // After the refresh, row 1 must keep its place but lose the dot.
    waitFor(() -> rv.getChildCount() == 2 && rv.getChildAt(1).findViewById(R.id.red_point_text_view).getVisibility() != View.VISIBLE);
    // The entry carries the two fields content and reportManFlag "1", and it is appended to report
    // r1's list in the store so the next refresh sees a new reply.
    final JsonObject reply = new JsonObject();
    reply.addProperty("content", "已转交支部处理。");
    reply.addProperty("reportManFlag", "1");
    StubServer.store().byId("reports", "r1").getAsJsonArray("list").add(reply);
    reports.onRefresh();
    waitFor(() -> rv.getChildCount() == 2 && rv.getChildAt(1).findViewById(R.id.red_point_text_view).getVisibility() == View.VISIBLE);
  }
}
