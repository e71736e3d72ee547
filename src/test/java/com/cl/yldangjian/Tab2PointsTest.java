/*
 * Tests the points ranking and the points shop against the stub server, reusing the list helpers
 * of Tab2VolunteerTest. The ranking test checks that the logged-in member's own row leads each
 * page, then opens another member's page and its services tab. The exchange test buys goods,
 * checks the dialog, the stored balance, the stock and the records page, and then covers two
 * refusals. One refusal comes from the screen and one from the server after the stored balance is
 * lowered behind the app's back.
 */
package com.cl.yldangjian;

import static com.cl.yldangjian.Tab2VolunteerTest.loadedList;
import static com.cl.yldangjian.Tab2VolunteerTest.page;
import static com.cl.yldangjian.Tab2VolunteerTest.row;
import static com.cl.yldangjian.Tab2VolunteerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.cl.yldangjian.activity.Tab2JiFenDuiHuanActivity;
import com.cl.yldangjian.activity.Tab2JiFenDuiHuanDetailActivity;
import com.cl.yldangjian.activity.Tab2JiFenGuanLiActivity;
import com.cl.yldangjian.activity.Tab2JiFenPersonalActivity;
import com.cl.yldangjian.dialog.JiFenDuiHuanDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StartRoutes;
import stubserver.Store;
import stubserver.StubServer;

public class Tab2PointsTest extends AppTest {

  /**
   * Reads the balance straight from the stub store for points type "2", bypassing the app, so
   * assertions see what the server would answer.
   */
  private static double balance(String userId) {
    return StartRoutes.points(StubServer.store(), userId, "2");
  }

  /** The shop as the user reaches it: the ranking's own row, its exchange button. */
  private static Tab2JiFenDuiHuanActivity openShop() {
    // Row 0 of the ranking's first page is the user's own row, and its exchange button is the way
    // into the shop.
    final Tab2JiFenGuanLiActivity ranking = Robolectric.buildActivity(Tab2JiFenGuanLiActivity.class).setup().get();
    tap(row(loadedList(page(ranking, 0)), 0).findViewById(R.id.duihuan_text_view));
    final Tab2JiFenDuiHuanActivity shop = next(Tab2JiFenDuiHuanActivity.class);
    // The shop loads its balance asynchronously, and getJiFen stays null until the balance
    // arrives.
    waitFor(() -> shop.getJiFen() != null);
    return shop;
  }

  /** The detail of the goods in the given row of the shop's first page. */
  private static Tab2JiFenDuiHuanDetailActivity openGoods(Tab2JiFenDuiHuanActivity shop, int position) {
    // Clicking a row of the shop's first page opens that goods' detail.
    row(loadedList(page(shop, 0)), position).performClick();
    return next(Tab2JiFenDuiHuanDetailActivity.class);
  }

  @Test public void rankingShowsOwnRowFirstAndOpensAnotherMembersPage() throws Exception {
    loginAs("lihongmei", "123456");
    final Tab2JiFenGuanLiActivity ranking = Robolectric.buildActivity(Tab2JiFenGuanLiActivity.class).setup().get();
    // party points: 张建国 50, 李红梅 25, 王志强 10; the own row comes first
    final RecyclerView party = loadedList(page(ranking, 0));
    // Four items: the own row plus the three ranked members.
    assertEquals(4, party.getAdapter().getItemCount());
    assertEquals("李红梅", text(row(party, 0), R.id.name_text_view));
    // The own row's level is the rank, so 25 points comes second behind 50.
    assertEquals("2", text(row(party, 0), R.id.level_text_view));
    assertEquals("25", text(row(party, 0), R.id.score_text_view));
    // The ranked rows use title_text_view where the own row uses name_text_view, so the two kinds
    // of rows are laid out differently.
    assertEquals("张建国", text(row(party, 1), R.id.title_text_view));
    // volunteer points: 李红梅 40 leads
    tap(ranking.findViewById(R.id.radio_button_2));
    final RecyclerView volunteer = loadedList(page(ranking, 1));
    // On the volunteer page, the member leads with 40, so the own row shows level 1 and also
    // appears as the first ranked row.
    assertEquals("1", text(row(volunteer, 0), R.id.level_text_view));
    assertEquals("李红梅", text(row(volunteer, 1), R.id.title_text_view));

    // The item_container of a ranked row opens that member's personal page.
    tap(row(party, 1).findViewById(R.id.item_container));
    final Tab2JiFenPersonalActivity member = next(Tab2JiFenPersonalActivity.class);
    assertEquals("张建国", text(member, R.id.name_text_view));
    assertEquals(string(R.string.tab2_jfgl_person_text_11, "50"), text(member, R.id.score_text_view));
    // the services tab lists the volunteer activities he signed up for
    ((TabLayout) member.findViewById(R.id.tab_layout)).getTabAt(2).select();
    final RecyclerView services = loadedList(page(member, 2));
    assertEquals("文明交通劝导", text(row(services, 0), R.id.title_text_view));
  }

  @Test public void exchangeDeductsPointsAndIsRefusedWhenPointsAreShort() throws Exception {
    loginAs("lihongmei", "123456");
    final Tab2JiFenDuiHuanActivity shop = openShop();
    // The shop starts from a balance of 40.
    assertEquals(40.0, shop.getJiFen(), 0);
    final Tab2JiFenDuiHuanDetailActivity detail = openGoods(shop, 1);
    tap(detail.findViewById(R.id.commit_text_view));
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof JiFenDuiHuanDialog);
    final Dialog done = ShadowDialog.getLatestDialog();
    // The goods in row 1 cost 30, so 40 − 30 leaves a balance of 10 and the stock of c2 drops to
    // 9.
    assertEquals(string(R.string.tab2_jfdh_detail_text_23, "30.0"), text(done.getWindow().getDecorView(), R.id.score_text_view));
    assertEquals(10.0, balance("2"), 0);
    assertEquals(9.0, Store.num(StubServer.store().byId("commodity", "c2"), "commodityNum"), 0);

    // bus 10008: the shop reloads the balance and shows my records with the exchange
    tap(done.findViewById(R.id.see_text_view));
    // The reloaded balance arrives asynchronously, so the test waits for 10.0 rather than
    // asserting it.
    waitFor(() -> shop.getJiFen() == 10.0);
    // The shop switches its pager to page 1, the records page.
    assertEquals(1, ((ViewPager) shop.findViewById(R.id.viewpager)).getCurrentItem());
    final RecyclerView records = loadedList(page(shop, 1));
    waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
    final View record = row(records, 0);
    assertEquals("保温杯", text(record, R.id.title_text_view));
    assertEquals("30", text(record, R.id.jifen_text_view));
    assertEquals(string(R.string.tab2_jfdh_text_41, "1"), text(record, R.id.count_text_view));

    // 10 points left: 2 × 笔记本 (10) is refused by the screen, 1 by the server after points went elsewhere
    final Tab2JiFenDuiHuanDetailActivity notebook = openGoods(shop, 0);
    // Raising the quantity to 2 costs 2 × 10 = 20, which exceeds the balance of 10, so the screen
    // refuses with tab2_jfdh_text_51 before sending anything.
    tap(notebook.findViewById(R.id.add_image_view));
    tap(notebook.findViewById(R.id.commit_text_view));
    assertEquals(string(R.string.tab2_jfdh_text_51), latestToast());
    tap(notebook.findViewById(R.id.sub_image_view));
    // After stepping back to a quantity of 1, a −5 row inserted into the store drops the server
    // balance to 5, while the screen still holds 10 and lets the request through.
    StubServer.store().insert("integralRecord", Store.parse("{userId: '2', type: '2', integral: -5}").getAsJsonObject());
    tap(notebook.findViewById(R.id.commit_text_view));
    waitFor(() -> "积分不足".equals(latestToast()));
    // The server's refusal leaves the detail open, the balance at 5, and only the first exchange
    // in commodityRecord.
    assertFalse(notebook.isFinishing());
    assertEquals(5.0, balance("2"), 0);
    assertEquals(1, StubServer.store().table("commodityRecord").size());
  }
}
