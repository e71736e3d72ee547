package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Settings and scanning: change the password, the about text (table "about") and the sign-in a
 * scanned activity code leads to (table "signRecord", over the activities of table "activity").
 * The update check and the version list are in StartRoutes; the package is a file under files/.
 */
public class SettingsRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/system/updatePwd", this::updatePwd);
    server.route("app/user/getAbout", this::about);
    server.route("ycdj/a/dj/service/activity/userSign", this::userSign);
  }

  // 修改密码: the old password must match; the new one (6 to 10 characters) replaces it.
  private Object updatePwd(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    if (!Store.str(user, "password").equals(req.param("oldPwd"))) {
      return StubServer.fail("原密码错误");
    }
    String newPwd = req.param("newPwd");
    if (newPwd.length() < 6 || newPwd.length() > 10) {
      return StubServer.fail("密码长度为6～10位");
    }
    user.addProperty("password", newPwd);
    return StubServer.answer(true, "0", "密码修改成功", null);
  }

  private Object about(Request req) {
    List<JsonObject> rows = server.store.table("about");
    return rows.isEmpty() ? StubServer.fail("暂无内容") : StubServer.ok(Store.str(rows.get(0), "content"));
  }

  // 扫码签到: the code is this URL with the activity's id (activityId); one sign-in per user and activity.
  private Object userSign(Request req) {
    JsonObject user = server.user(req);
    JsonObject activity = server.store.byId("activity", req.param("activityId"));
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    if (activity == null) {
      return StubServer.fail("签到活动不存在");
    }
    String userId = Store.str(user, "id");
    String activityId = Store.str(activity, "id");
    if (!Store.filter(Store.filter(server.store.table("signRecord"), "userId", userId), "activityId", activityId).isEmpty()) {
      return StubServer.fail("您已签到过该活动");
    }
    JsonObject row = new JsonObject();
    row.addProperty("userId", userId);
    row.addProperty("activityId", activityId);
    row.addProperty("signPosition", req.param("signPosition"));
    row.addProperty("signDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    server.store.insert("signRecord", row);
    return StubServer.answer(true, "0", "签到成功：" + Store.str(activity, "title"), null);
  }
}
