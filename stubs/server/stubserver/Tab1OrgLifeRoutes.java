package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Organisation life: the organisation's activities (table "activity", status "1" sign-up open,
 * "2" under way, "3" ended, expNum the places planned), the sign-ups (table "activityEnroll"), the
 * activities a user signed up for, an activity's detail with the user's sign-up, and signing up.
 */
public class Tab1OrgLifeRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/activity/list", this::list);
    server.route("ycdj/a/dj/service/activity/myActivityList", this::myActivityList);
    server.route("ycdj/a/dj/service/activity/activityDetail", this::activityDetail);
    server.route("ycdj/a/dj/service/activity/enterName", this::enterName);
  }

  // 组织活动 (also 活动管理's list, which searches by title).
  private Object list(Request req) {
    return StubServer.ok(StubServer.page(counted(Store.search(server.store.table("activity"), "title", req.param("title"))), req));
  }

  // 我的活动: the activities the user signed up for, latest sign-up first.
  private Object myActivityList(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject enroll : Store.filter(server.store.table("activityEnroll"), "userId", req.param("userId", "-"))) {
      JsonObject activity = server.store.byId("activity", Store.str(enroll, "activityId"));
      if (activity != null) {
        rows.add(0, activity);
      }
    }
    return StubServer.ok(StubServer.page(counted(rows), req));
  }

  // 活动详情: enterStatus "1" when the user has signed up.
  private Object activityDetail(Request req) {
    JsonObject activity = server.store.byId("activity", req.param("id"));
    if (activity == null) {
      return StubServer.fail("活动不存在");
    }
    JsonObject data = counted(activity);
    data.addProperty("enterStatus", enrolment(req.param("id"), req.param("userId")) != null ? "1" : "0");
    return StubServer.ok(data);
  }

  // 活动报名: the user of the sent userId with the token of that user's login, while sign-up is open.
  private Object enterName(Request req) {
    JsonObject user = server.store.byId("users", req.param("userId"));
    if (user == null || Store.str(user, "token").isEmpty() || !Store.str(user, "token").equals(req.param("token"))) {
      return StubServer.fail("登录已失效，请重新登录");
    }
    JsonObject activity = server.store.byId("activity", req.param("id"));
    if (activity == null) {
      return StubServer.fail("活动不存在");
    }
    if (!Store.str(activity, "status").equals("1")) {
      return StubServer.fail("活动不在报名时间内");
    }
    if (enrolment(req.param("id"), req.param("userId")) != null) {
      return StubServer.fail("您已报名该活动");
    }
    JsonObject row = req.fields("userId");
    row.addProperty("activityId", req.param("id"));
    row.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    server.store.insert("activityEnroll", row);
    return StubServer.ok(null);
  }

  private JsonObject enrolment(String activityId, String userId) {
    for (JsonObject row : Store.filter(server.store.table("activityEnroll"), "activityId", activityId)) {
      if (!userId.isEmpty() && Store.str(row, "userId").equals(userId)) {
        return row;
      }
    }
    return null;
  }

  private List<JsonObject> counted(List<JsonObject> activities) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject activity : activities) {
      out.add(counted(activity));
    }
    return out;
  }

  /** A copy of the activity with enterNum, its number of sign-ups. */
  private JsonObject counted(JsonObject activity) {
    JsonObject copy = Store.copy(activity);
    copy.addProperty("enterNum", Store.filter(server.store.table("activityEnroll"), "activityId", Store.str(activity, "id")).size());
    return copy;
  }
}
