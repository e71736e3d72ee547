/*
 * Runs the voting flow end to end against the stub server. The test opens the vote list from the
 * exchange hub, opens the first vote and checks that submitting with no choice is refused. It then
 * picks one option, submits it, and checks both the stored vote record and the refreshed tally.
 * The list helpers count, row and text are shared with Tab1StudyTest, and the other helpers are
 * inherited.
 */
package com.cl.yldangjian;

import static com.cl.yldangjian.Tab1StudyTest.count;
import static com.cl.yldangjian.Tab1StudyTest.row;
import static com.cl.yldangjian.Tab1StudyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cl.yldangjian.activity.Tab1JiaoLiuHuDongActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianTouPiaoActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianTouPiaoDetailActivity;
import com.cl.yldangjian.dialog.ZaiXianTouPiaoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab1VoteTest extends AppTest {

  @Test public void oneOptionIsVotedThenTheTallyIsShown() throws Exception {
    loginAs("lihongmei", "123456");
    final Tab1JiaoLiuHuDongActivity hub = Robolectric.buildActivity(Tab1JiaoLiuHuDongActivity.class).setup().get();
    // menu_2_view on the hub starts the vote list, and next() hands back the activity that was
    // started.
    tap(hub.findViewById(R.id.menu_2_view));
    final RecyclerView votes = next(Tab1ZaiXianTouPiaoActivity.class).findViewById(R.id.recyclerView);
    // The list loads asynchronously, so reading it before both rows exist would hit an empty
    // adapter; the second vote carries the status string tab1_zxtp_text_12.
    waitFor(() -> count(votes) == 2);
    assertEquals(string(R.string.tab1_zxtp_text_12), text(votes, 1, R.id.status_text_view));
    row(votes, 0).performClick();
    final Tab1ZaiXianTouPiaoDetailActivity detail = next(Tab1ZaiXianTouPiaoDetailActivity.class);
    final RecyclerView options = detail.findViewById(R.id.recyclerView);
    final TextView vote = detail.findViewById(R.id.toupiao_text_view);
    // The detail shows three options and a count of 13 from the stub data, and the button still
    // offers to vote.
    waitFor(() -> count(options) == 3);
    assertEquals("13", ((TextView) detail.findViewById(R.id.count_text_view)).getText().toString());
    assertEquals(string(R.string.tab1_zxtp_detail_text_13), vote.getText().toString());

    // Tapping vote with nothing selected only toasts tab1_zxtp_detail_text_41.
    tap(vote);
    assertEquals(string(R.string.tab1_zxtp_detail_text_41), latestToast());
    row(options, 0).performClick();
    row(options, 1).performClick(); // one choice only: B replaces A
    tap(vote);
    // The submission is answered asynchronously, and the result dialog appearing marks the reply.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZaiXianTouPiaoDialog);
    final Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(string(R.string.tab1_zxtp_detail_text_22),
        ((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
    // The store holds the record for user "2" with optionId "vo2", the second option, so only the
    // last tap was sent.
    assertEquals("vo2", Store.str(StubServer.store().find("voteRecord", "userId", "2"), "optionId"));

    // The button is disabled and relabelled only after the detail reloads, so the tally below is
    // read after that reload.
    waitFor(() -> !vote.isEnabled());
    assertEquals(string(R.string.tab1_zxtp_detail_text_15), vote.getText().toString());
    // The first option's percentage and the second option's count of "1" come from the reloaded
    // tally.
    assertEquals("66.7%", text(options, 0, R.id.progress_1_text_view));
    assertEquals(string(R.string.tab1_zxtp_detail_text_31, "1"), text(options, 1, R.id.progress_2_text_view));
    // Tapping OK in the result dialog dismisses it.
    tap(dialog.findViewById(R.id.ok_text_view));
    assertTrue(!dialog.isShowing());
  }
}
