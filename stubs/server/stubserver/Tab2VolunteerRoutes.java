package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Volunteering: the activities (table "volunteerActivity"; status from the time: "0" recruiting before
 * beginDate, "1" under way, "2" ended; intentions the service types, ids of table "dict"), the
 * sign-ups (table "volunteerEnroll"), the volunteers (table "volunteers": status "0" applied, "1"
 * approved, kept on the user as volunteerStatus) ranked by volunteer points, joining and publishing.
 */
public class Tab2VolunteerRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/volunteerActivity/volunteerActivityList", req -> page(activities(), req));
    server.route("ycdj/a/dj/service/volunteerActivity/recommendVolunteerActivityList", this::recommended);
    server.route("ycdj/a/dj/service/volunteerActivity/memberActivityList", this::memberActivities);
    server.route("ycdj/a/dj/service/volunteerActivity/volunteerActivityDetail", this::detail);
    server.route("ycdj/a/dj/service/volunteerActivity/saveVolunteerActivity", this::publish);
    server.route("ycdj/a/dj/service/volunteerActivity/saveVolunteerEnroll", this::signUp);
    server.route("ycdj/a/dj/service/volunteer/volunteerIntegralList", req -> StubServer.ok(StubServer.page(ranked(), req)));
    server.route("ycdj/a/dj/service/volunteer/getVolunteer", this::volunteer);
    server.route("ycdj/a/dj/service/volunteer/saveVolunteer", this::join);
  }

  // 活动推荐: the activities still recruiting that the user has not signed up for.
  private Object recommended(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject row : activities()) {
      if (status(row).equals("0") && enrolment(Store.str(row, "id"), req.param("userId")) == null) {
        rows.add(row);
      }
    }
    return page(rows, req);
  }

  // 我的服务: the activities the user signed up for, latest sign-up first, joinTime the sign-up time.
  private Object memberActivities(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject enroll : Store.filter(server.store.table("volunteerEnroll"), "userId", req.param("userId", "-"))) {
      JsonObject activity = server.store.byId("volunteerActivity", Store.str(enroll, "activityId"));
      if (activity != null) {
        JsonObject row = Store.copy(activity);
        row.addProperty("joinTime", Store.str(enroll, "joinTime"));
        rows.add(0, row);
      }
    }
    return page(rows, req);
  }

  // 活动详情: isSign "0" not a volunteer, "1" may sign up, "2" signed up (with the sign-up);
  // isSignUp "1" while places are left.
  private Object detail(Request req) {
    JsonObject activity = server.store.byId("volunteerActivity", req.param("id"));
    if (activity == null) {
      return StubServer.fail("活动不存在");
    }
    JsonObject data = listed(activity);
    JsonObject enroll = enrolment(req.param("id"), req.param("userId"));
    JsonObject user = server.store.byId("users", req.param("userId"));
    boolean volunteer = user != null && Store.str(user, "volunteerStatus").equals("1");
    data.addProperty("isSign", enroll != null ? "2" : volunteer ? "1" : "0");
    data.addProperty("isSignUp", signUps(activity) < Store.num(activity, "peopleNum") ? "1" : "0");
    if (enroll != null) {
      for (String field : new String[] {"station", "contactWay", "describe"}) {
        data.addProperty(field, Store.str(enroll, field));
      }
    }
    List<String> types = new ArrayList<>();
    for (String id : Store.str(activity, "intentions").split(",")) {
      JsonObject type = server.store.byId("dict", id);
      if (type != null) {
        types.add(Store.str(type, "name"));
      }
    }
    data.addProperty("intentionus", String.join("，", types));
    return StubServer.ok(data);
  }

  // 发布志愿服务: all fields, the end after the start.
  private Object publish(Request req) {
    String[] fields = {"userId", "pic", "name", "beginDate", "endDate", "activityRange", "intentions",
        "peopleNum", "linkman", "linkmanPhone", "address", "content"};
    for (String field : fields) {
      if (req.param(field).isEmpty()) {
        return StubServer.fail("请填写完整的活动信息");
      }
    }
    if (req.param("endDate").compareTo(req.param("beginDate")) <= 0) {
      return StubServer.fail("结束时间需晚于开始时间");
    }
    JsonObject row = req.fields(fields);
    row.addProperty("integralNum", "0");
    row.addProperty("createDate", Tab2PointsRoutes.now());
    server.store.insert("volunteerActivity", row);
    return StubServer.ok(null);
  }

  // 活动报名: approved volunteers, while recruiting and places are left, once each.
  private Object signUp(Request req) {
    JsonObject user = server.store.byId("users", req.param("userId"));
    JsonObject activity = server.store.byId("volunteerActivity", req.param("activityId.id"));
    if (user == null || activity == null) {
      return StubServer.fail("活动不存在");
    }
    if (!Store.str(user, "volunteerStatus").equals("1")) {
      return StubServer.fail("您还不是志愿者");
    }
    if (!status(activity).equals("0") || signUps(activity) >= Store.num(activity, "peopleNum")) {
      return StubServer.fail("活动已停止报名");
    }
    if (enrolment(req.param("activityId.id"), req.param("userId")) != null) {
      return StubServer.fail("您已报名该活动");
    }
    JsonObject row = req.fields("userId", "station", "contactWay", "describe");
    row.addProperty("activityId", Store.str(activity, "id"));
    row.addProperty("joinTime", Tab2PointsRoutes.now());
    server.store.insert("volunteerEnroll", row);
    return StubServer.ok(null);
  }

  // 志愿者风采详情: the volunteer with the user's details, age from the identity card number.
  private Object volunteer(Request req) {
    JsonObject volunteer = server.store.byId("volunteers", req.param("id"));
    if (volunteer == null) {
      return StubServer.fail("志愿者不存在");
    }
    JsonObject data = withUser(volunteer);
    String idcard = Store.str(data, "idcard");
    if (idcard.length() >= 10) {
      data.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idcard.substring(6, 10))));
    }
    data.addProperty("memberId", Store.str(volunteer, "userId"));
    data.addProperty("name", Store.str(data, "userName"));
    data.add("integralNum", Store.number(StartRoutes.points(server.store, Store.str(volunteer, "userId"), Tab2PointsRoutes.SHOP_TYPE)));
    return StubServer.ok(data);
  }

  // 加入志愿者: one application per user; it waits for approval (volunteerStatus "0").
  private Object join(Request req) {
    JsonObject user = server.store.byId("users", req.param("userId"));
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    if (server.store.find("volunteers", "userId", req.param("userId")) != null) {
      return StubServer.fail("您已提交过志愿者申请");
    }
    if (req.param("intentions").isEmpty() || req.param("proclaim").isEmpty() || req.param("pic").isEmpty()) {
      return StubServer.fail("请填写完整的申请信息");
    }
    JsonObject row = req.fields("userId", "pic", "intentions", "joinDate", "proclaim");
    row.addProperty("status", "0");
    server.store.insert("volunteers", row);
    List<String> names = new ArrayList<>();
    for (String id : req.param("intentions").split(",")) {
      JsonObject type = server.store.byId("dict", id);
      names.add(type == null ? id : Store.str(type, "name"));
    }
    user.addProperty("volunteerStatus", "0");
    user.addProperty("intentionus", String.join("，", names));
    user.addProperty("proclaim", req.param("proclaim"));
    user.addProperty("volunteerPic", req.param("pic"));
    return StubServer.ok(null);
  }

  /** The approved volunteers, most volunteer points first, with rank and services taken part in. */
  private List<JsonObject> ranked() {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject volunteer : Store.filter(server.store.table("volunteers"), "status", "1")) {
      JsonObject row = withUser(volunteer);
      String userId = Store.str(volunteer, "userId");
      row.addProperty("volunteerId", Store.str(volunteer, "id"));
      row.addProperty("volunteerPic", Store.str(volunteer, "pic"));
      row.add("integralNum", Store.number(StartRoutes.points(server.store, userId, Tab2PointsRoutes.SHOP_TYPE)));
      row.addProperty("activityNum", Store.filter(server.store.table("volunteerEnroll"), "userId", userId).size());
      rows.add(row);
    }
    rows.sort((a, b) -> Double.compare(Store.num(b, "integralNum"), Store.num(a, "integralNum")));
    for (int i = 0; i < rows.size(); i++) {
      rows.get(i).addProperty("seniorityNum", i + 1);
    }
    return rows;
  }

  /** The volunteer row over the user's details (a volunteer without a user account keeps its own). */
  private JsonObject withUser(JsonObject volunteer) {
    JsonObject user = server.store.byId("users", Store.str(volunteer, "userId"));
    JsonObject row = user == null ? new JsonObject() : StartRoutes.loginBean(user);
    row.remove("token");
    for (Map.Entry<String, JsonElement> e : volunteer.entrySet()) {
      row.add(e.getKey(), e.getValue());
    }
    return row;
  }

  /** The activities, latest published first, as the lists show them. */
  private List<JsonObject> activities() {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject activity : server.store.table("volunteerActivity")) {
      rows.add(listed(activity));
    }
    rows.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
    return rows;
  }

  private JsonObject listed(JsonObject activity) {
    JsonObject row = Store.copy(activity);
    row.addProperty("status", status(activity));
    row.addProperty("time", Store.str(activity, "beginDate").replaceFirst(":\\d\\d$", "") + " 至 "
        + Store.str(activity, "endDate").replaceFirst(":\\d\\d$", ""));
    row.addProperty("signUpNum", String.valueOf(signUps(activity)));
    return row;
  }

  private static String status(JsonObject activity) {
    String now = Tab2PointsRoutes.now();
    return now.compareTo(Store.str(activity, "beginDate")) < 0 ? "0" : now.compareTo(Store.str(activity, "endDate")) <= 0 ? "1" : "2";
  }

  private int signUps(JsonObject activity) {
    return Store.filter(server.store.table("volunteerEnroll"), "activityId", Store.str(activity, "id")).size();
  }

  private JsonObject enrolment(String activityId, String userId) {
    for (JsonObject row : Store.filter(server.store.table("volunteerEnroll"), "activityId", activityId)) {
      if (!userId.isEmpty() && Store.str(row, "userId").equals(userId)) {
        return row;
      }
    }
    return null;
  }

  private static Object page(List<JsonObject> rows, Request req) {
    return StubServer.ok(StubServer.page(rows, req));
  }
}
