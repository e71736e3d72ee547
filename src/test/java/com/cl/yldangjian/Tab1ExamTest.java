/*
 * Takes exams end to end against the stub server: opening an exam, answering each question type,
 * handing in by hand or when the timer runs out, and reviewing a handed-in exam. page and list
 * find question fragments and exam list pages in the support FragmentManager by their arguments.
 * stored and attempt read back the answers and exam records the server holds. answer waits until
 * the server has stored each answer and the pager has moved on, so every step starts on the
 * following question.
 */
package com.cl.yldangjian;

import static com.cl.yldangjian.Tab1StudyTest.count;
import static com.cl.yldangjian.Tab1StudyTest.row;
import static com.cl.yldangjian.Tab1StudyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.activity.Tab1KaoShiChengJiActivity;
import com.cl.yldangjian.activity.Tab1WoDeKaoShiActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianKaoShiActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianKaoShiDetailActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianKaoShiFinishActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiActivity;
import com.cl.yldangjian.dialog.ZaiXianKaoShiDialog;
import com.cl.yldangjian.fragment.Tab1ZaiXianKaoShiFragment;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab1ExamTest extends AppTest {

  @Test public void examIsTakenAndScoredPerQuestionType() throws Exception {
    loginAs("lihongmei", "123456");
    final Tab1ZaiXianXueXiActivity hub = Robolectric.buildActivity(Tab1ZaiXianXueXiActivity.class).setup().get();
    tap(hub.findViewById(R.id.zai_xian_kao_shi_text_view));
    final Tab1ZaiXianKaoShiActivity exams = next(Tab1ZaiXianKaoShiActivity.class);
    // The exam list page tagged 1 holds the open exams, two for this user.
    final RecyclerView open = list(exams, "1");
    waitFor(() -> count(open) == 2);
    assertEquals("党章党规知识测试", text(open, 0, R.id.name_text_view));
    row(open, 0).performClick();
    final Tab1ZaiXianKaoShiDetailActivity exam = next(Tab1ZaiXianKaoShiDetailActivity.class);
    // Opening the exam creates user 2's record for exam e1 on the server; settle then lets the
    // question pages build.
    waitFor(() -> attempt("2", "e1") != null);
    settle();

    answer(exam, 0, "q1", 0);       // single choice, right (A)
    answer(exam, 1, "q2", 1);       // single choice, wrong (B)
    answer(exam, 2, "q3", 2, 0, 1); // multiple choice, all of A,B,C
    answer(exam, 3, "q8", 0);       // multiple choice, A of A,C: wrong
    answer(exam, 4, "q4", 0);       // true/false, right
    ((EditText) page(exam, 5).getView().findViewById(R.id.input_edit_text)).setText(" 人民 ");
    tap(exam.findViewById(R.id.next_text_view));
    waitFor(() -> !stored("q5").isEmpty() && string(R.string.tab1_zxks_detail_text_32).equals(latestToast())); // the last question

    tap(exam.findViewById(R.id.jiao_juan_text_view));
    waitFor(exam::isFinishing);
    final Tab1KaoShiChengJiActivity score = next(Tab1KaoShiChengJiActivity.class);
    final TextView grade = score.findViewById(R.id.score_text_view);
    waitFor(() -> grade.getText().length() > 0);
    assertEquals("65", grade.getText().toString()); // 15 + 20 + 15 + 15
    final RecyclerView types = score.findViewById(R.id.recyclerView);
    // Row 0 totals the single-choice q1 and q2, and row 1 the multiple-choice q3 and q8: two
    // questions each, one right, 50%.
    assertEquals(string(R.string.tab1_kscj_text_15, "2", "1", "50%"), text(types, 0, R.id.top2_text_view));
    assertEquals(string(R.string.tab1_kscj_text_15, "2", "1", "50%"), text(types, 1, R.id.middle2_text_view));
    assertEquals("填空题", text(types, 3, R.id.bottom1_text_view));
    // Handing in marks the server's record as submitted.
    assertEquals("1", Store.str(attempt("2", "e1"), "submitted"));
  }

  @Test public void handedInExamIsListedUnderMyExamsAndReviewed() throws Exception {
    loginAs("zhangjianguo", "123456");
    final Tab1WoDeKaoShiActivity mine = Robolectric.buildActivity(Tab1WoDeKaoShiActivity.class).setup().get();
    final RecyclerView rows = mine.findViewById(R.id.recyclerView);
    // zhangjianguo has one handed-in exam, listed under my exams with the counts 2 and 2.
    waitFor(() -> count(rows) == 1);
    assertEquals(string(R.string.tab1_wdks_text_11, "2", "2"), text(rows, 0, R.id.count_text_view));
    row(rows, 0).performClick();
    final Tab1ZaiXianKaoShiFinishActivity review = next(Tab1ZaiXianKaoShiFinishActivity.class);
    final TextView header = review.findViewById(R.id.title2_text_view);
    waitFor(() -> header.getText().length() > 0);
    // The header counts per question section: the first section has one question, answered right
    // with B.
    assertEquals("答错0题/共1题", header.getText().toString());
    settle();
    assertEquals("您的选择：B", ((TextView) page(review, 0).getView().findViewById(R.id.daan1_text_view)).getText().toString());
    tap(review.findViewById(R.id.next_text_view));
    // Next moves into the true/false section, where the header turns to that section's one
    // question, answered wrong, with A as the right answer.
    assertEquals("正确答案：A", ((TextView) page(review, 1).getView().findViewById(R.id.daan2_text_view)).getText().toString());
    assertEquals("二、判断题（共1题）", ((TextView) review.findViewById(R.id.title1_text_view)).getText().toString());
    assertEquals("答错1题/共1题", header.getText().toString());

    final Tab1ZaiXianKaoShiActivity exams = Robolectric.buildActivity(Tab1ZaiXianKaoShiActivity.class).setup().get();
    // The page tagged 2 lists handed-in exams; its row opens the review with the exam's id e2.
    final RecyclerView done = list(exams, "2");
    waitFor(() -> count(done) == 1);
    row(done, 0).performClick();
    assertEquals("e2", next(Tab1ZaiXianKaoShiFinishActivity.class).getIntent().getStringExtra("id"));
  }

  @Test public void timeUpHandsTheExamIn() throws Exception {
    loginAs("lihongmei", "123456");
    // Started directly with the id and title extras that the list screens would pass.
    final Tab1ZaiXianKaoShiDetailActivity exam = Robolectric.buildActivity(Tab1ZaiXianKaoShiDetailActivity.class,
        new Intent().putExtra("id", "e2").putExtra("title", "党史知识竞赛（第一期）")).setup().get();
    waitFor(() -> attempt("2", "e2") != null);
    settle();
    answer(exam, 0, "q6", 1); // right (B)
    assertEquals("二、判断题（共1题）", ((TextView) exam.findViewById(R.id.title1_text_view)).getText().toString());

    // After 19 minutes no timeout dialog is showing, but after 20 one is, so the exam time runs
    // out between the two.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
    assertTrue(!(ShadowDialog.getLatestDialog() instanceof ZaiXianKaoShiDialog));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    final Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ZaiXianKaoShiDialog && dialog.isShowing());
    assertEquals(string(R.string.tab1_zxks_detail_text_61),
        ((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
    // Confirming the dialog hands in the exam with only q6 answered, which scores 50.
    tap(dialog.findViewById(R.id.ok_text_view));
    waitFor(exam::isFinishing);
    final TextView grade = next(Tab1KaoShiChengJiActivity.class).findViewById(R.id.score_text_view);
    waitFor(() -> grade.getText().length() > 0);
    assertEquals("50", grade.getText().toString());
  }

  /** Taps the options (by position) of the question on the page, then Next, and waits for the answer to be stored. */
  private static void answer(Tab1ZaiXianKaoShiDetailActivity exam, int index, String questionId, int... options) {
    // Each question page has its own options list; options are tapped by row position, and passing
    // several positions picks several options.
    final RecyclerView choices = page(exam, index).getView().findViewById(R.id.recyclerView);
    for (int option : options) {
      row(choices, option).performClick();
    }
    tap(exam.findViewById(R.id.next_text_view));
    final android.support.v4.view.ViewPager pager = exam.findViewById(R.id.viewPager);
    // Both conditions matter: the answer is sent on Next, and the pager must have moved past this
    // page before the next question is answered.
    waitFor(() -> !stored(questionId).isEmpty() && pager.getCurrentItem() > index);
  }

  /** The fragment showing the question with the index. */
  private static Fragment page(android.support.v4.app.FragmentActivity activity, int index) {
    for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
      // The default of -1 skips fragments without an index argument, because question indices
      // start at 0.
      if (page.getArguments() != null && page.getArguments().getInt("index", -1) == index) {
        return page;
      }
    }
    throw new AssertionError("no question " + index);
  }

  /** The list of the exam list page with the tag. */
  private static RecyclerView list(Tab1ZaiXianKaoShiActivity activity, String tag) {
    for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
      // Only exam list fragments are checked for the tag argument.
      if (page instanceof Tab1ZaiXianKaoShiFragment && tag.equals(page.getArguments().getString("tag"))) {
        return page.getView().findViewById(R.id.recyclerView);
      }
    }
    throw new AssertionError("no tab " + tag);
  }

  /** The answer lihongmei (user 2) has stored for the question. */
  private static String stored(String questionId) {
    for (JsonObject answer : Store.filter(StubServer.store().table("examAnswer"), "userId", "2")) {
      if (questionId.equals(Store.str(answer, "questionId"))) {
        return Store.str(answer, "da");
      }
    }
    // Returns empty rather than null, so callers can test with isEmpty.
    return "";
  }

  private static JsonObject attempt(String userId, String examId) {
    for (JsonObject record : Store.filter(StubServer.store().table("examRecord"), "userId", userId)) {
      if (examId.equals(Store.str(record, "examId"))) {
        return record;
      }
    }
    // Null until the server has created the record, which callers wait for.
    return null;
  }
}
