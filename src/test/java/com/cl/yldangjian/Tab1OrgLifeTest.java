/*
 * Signs up for an organization-life activity and follows it into the user's own lists. The
 * activity screen holds two fragments whose lists are found with list, counted by adapter data
 * with rows, and read with title. The sign-up is first sent with a replaced token and refused,
 * then sent with the saved token. After that, the button, the count text and both of the user's
 * lists must change.
 */
package com.cl.yldangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.activity.Tab1WoDeHuoDongActivity;
import com.cl.yldangjian.activity.Tab1ZuZhiShengHuoActivity;
import com.cl.yldangjian.activity.Tab1ZuZhiShengHuoHuoDongDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class Tab1OrgLifeTest extends AppTest {

  @Test public void signUpShowsInMyActivities() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The login's token is kept so it can be put back after the replaced-token attempt.
    final String token = loginAs("lihongmei", "123456").getToken();
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    tap(main.findViewById(R.id.zzsh_text_view));
    final Tab1ZuZhiShengHuoActivity life = next(Tab1ZuZhiShengHuoActivity.class);
    // Fragment 0 holds the organization's activities and fragment 1 the user's own; they start
    // with 4 rows and 1 row.
    final RecyclerView orgList = list(life.getSupportFragmentManager().getFragments().get(0));
    final RecyclerView myList = list(life.getSupportFragmentManager().getFragments().get(1));
    waitFor(() -> rows(orgList) == 4 && rows(myList) == 1);
    final String title = title(orgList, 0);

    orgList.getChildAt(0).performClick();
    final Tab1ZuZhiShengHuoHuoDongDetailActivity detail = next(Tab1ZuZhiShengHuoHuoDongDetailActivity.class);
    final TextView baoming = detail.findViewById(R.id.baoming_text_view);
    waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.name_text_view)).getText().toString()));
    assertTrue(baoming.isEnabled());

    // a login elsewhere replaces the token: the server refuses the old one
    StubServer.store().byId("users", "2").addProperty("token", "other");
    tap(baoming);
    waitFor(() -> "登录已失效，请重新登录".equals(latestToast()));
    // The refused sign-up leaves the button enabled.
    assertTrue(baoming.isEnabled());

    StubServer.store().byId("users", "2").addProperty("token", token);
    tap(baoming);
    waitFor(() -> string(R.string.tab1_zzsh_detail_text_31).equals(latestToast()));
    assertFalse(baoming.isEnabled());
    assertEquals(string(R.string.tab1_zzsh_detail_text_22), baoming.getText().toString());
    // The signed-up activity tops the user's list, which grows to 2. Its count text in the first
    // list shows the format filled with "2" and "30".
    waitFor(() -> rows(myList) == 2 && title.equals(title(myList, 0)) && string(R.string.tab1_zzsh_text_4, "2", "30")
        .equals(((TextView) orgList.getChildAt(0).findViewById(R.id.count_text_view)).getText().toString()));

    tap(main.findViewById(R.id.radio_button_4));
    tap(main.findViewById(R.id.wdhd_text_view));
    final Tab1WoDeHuoDongActivity mine = next(Tab1WoDeHuoDongActivity.class);
    final RecyclerView mineList = mine.findViewById(R.id.recyclerView);
    waitFor(() -> rows(mineList) == 2);
    assertEquals(title, title(mineList, 0));
  }

  private static RecyclerView list(Fragment fragment) {
    return fragment.getView().findViewById(R.id.recyclerView);
  }

  /** The rows the list holds (those off the screen included). */
  private static int rows(RecyclerView rv) {
    // Uses the adapter's data size, 0 while no adapter is set, so rows off screen count too.
    return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
  }

  /**
   * Indexes laid-out children, so the row must be on screen.
   */
  private static String title(RecyclerView rv, int row) {
    final View item = rv.getChildAt(row);
    return ((TextView) item.findViewById(R.id.title_text_view)).getText().toString();
  }
}
