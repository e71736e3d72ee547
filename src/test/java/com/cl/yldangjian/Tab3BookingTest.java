/*
 * Drives the venue booking flow end to end under Robolectric. A logged-in user opens the booking
 * list from the community tab and fills the add form, whose checks must reject an empty form and
 * an end time before the start. The user picks a place in an activity started for a result and
 * then commits. The stub server's store is read to confirm the saved booking, and the same list
 * activity is checked for the new row and its detail. View lookup, list waiting and result
 * answering come from helpers shared with the community and wish tests.
 */
package com.cl.yldangjian;

import static com.cl.yldangjian.Tab3CommunityTest.openCommunityTab;
import static com.cl.yldangjian.Tab3CommunityTest.rows;
import static com.cl.yldangjian.Tab3CommunityTest.text;
import static com.cl.yldangjian.Tab3CommunityTest.view;
import static com.cl.yldangjian.Tab3WishTest.answer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;

import com.cl.yldangjian.activity.BigPhotoActivity;
import com.cl.yldangjian.activity.Tab3ZaiXianYuDingActivity;
import com.cl.yldangjian.activity.Tab3ZaiXianYuDingAddActivity;
import com.cl.yldangjian.activity.Tab3ZaiXianYuDingDetailActivity;
import com.cl.yldangjian.activity.Tab3ZaiXianYuDingPlaceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

public class Tab3BookingTest extends AppTest {

  /** Sets the pickers of the date dialog the view opens to the 20 May 2030 at the hour, then confirms. */
  private static void pick(View opener, int hour) {
    tap(opener);
    // The dialog's content frame holds one layout whose children are the pickers and, last, the
    // button bar; the casts rely on that shape.
    final ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    for (int i = 0; i < root.getChildCount(); i++) {
      final View child = root.getChildAt(i);
      // DatePicker months count from zero, so month 4 is May; minutes are set to 0 so the shown
      // text ends in :00:00.
      if (child instanceof DatePicker) {
        ((DatePicker) child).updateDate(2030, 4, 20);
      } else if (child instanceof TimePicker) {
        ((TimePicker) child).setHour(hour);
        ((TimePicker) child).setMinute(0);
      }
    }
    // The confirm button is the second child of the last child; the text check fails fast if that
    // order shifts.
    final Button sure = (Button) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(1);
    assertEquals("确定", sure.getText().toString());
    tap(sure);
  }

  @Test public void bookAVenueCheckingTheFormThenSeeTheBooking() throws Exception {
    loginAs("lihongmei", "123456");
    tap(view(openCommunityTab(), R.id.zxyd_text_view));
    final Tab3ZaiXianYuDingActivity bookings = next(Tab3ZaiXianYuDingActivity.class);
    final View book = bookings.findViewById(R.id.booking_text_view);
    waitFor(() -> book.getVisibility() == View.VISIBLE);
    tap(book);
    final Tab3ZaiXianYuDingAddActivity add = next(Tab3ZaiXianYuDingAddActivity.class);
    final View commit = add.findViewById(R.id.commit_text_view);
    // The end is set to 9:00 on the same day, before the 14:00 start, so a later commit with every
    // field filled is refused for its times; it is set to 16:00 further down.
    pick(add.findViewById(R.id.start_date_view), 14);
    pick(add.findViewById(R.id.end_date_view), 9);
    assertEquals("2030-05-20 14:00:00", text(add, R.id.start_date_text_view));
    // Committing before a place and the text fields are filled must be refused with the expected
    // check's message.
    tap(commit);
    assertEquals(string(R.string.tab3_zxyd_add_text_32), latestToast());

    tap(add.findViewById(R.id.place_view));
    // The place list is driven in place: its second row is picked and confirmed, and the result
    // goes back to the add form.
    answer(add, Tab3ZaiXianYuDingPlaceActivity.class, places -> {
      final RecyclerView list = rows(places);
        list.getChildAt(1).performClick();
      tap(places.findViewById(R.id.toolbar_right_text_view));
    });
    assertEquals("社区多功能会议室", text(add, R.id.place_text_view));
    ((GridView) add.findViewById(R.id.place_grid)).performItemClick(null, 0, 0);
    // The click on the place's first photo is checked only through the intent it started, which
    // names the full-size photo screen.
    assertEquals(BigPhotoActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

    ((EditText) add.findViewById(R.id.name_edit_text)).setText("李红梅");
    ((EditText) add.findViewById(R.id.phone_edit_text)).setText("13800000002");
    ((EditText) add.findViewById(R.id.content_edit_text)).setText("第一党支部党员大会");
    tap(commit);
    // The 9:00 end precedes the 14:00 start, so the commit is refused with the time message.
    waitFor(() -> "结束时间必须晚于开始时间".equals(latestToast()));
    pick(add.findViewById(R.id.end_date_view), 16);
    tap(commit);
    waitFor(add::isFinishing);
    assertEquals(string(R.string.tab3_zxyd_add_text_72), latestToast());
    // The store row saved for user id 2 must point at place pl2, the place picked from the list's
    // second row.
    assertEquals("pl2", Store.str(StubServer.store().find("placeBookings", "userId", "2"), "placeId.id"));

    // bus 10016 reloads the bookings
    final RecyclerView mine = rows(bookings);
    assertEquals("社区多功能会议室", text(mine.getChildAt(0), R.id.title_text_view));
    mine.getChildAt(0).performClick();
    // The new booking is the first row; its detail shows the 16:00 end and the place's contact
    // person.
    final Tab3ZaiXianYuDingDetailActivity detail = next(Tab3ZaiXianYuDingDetailActivity.class);
    assertEquals("2030-05-20 16:00:00", text(detail, R.id.end_date_text_view));
    assertEquals("陈干事", text(detail, R.id.place_person));
  }
}
