package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tab 1 news and notices: the lists by type.value ("1" party-building news, "2" notices, "3" topical
 * education), the detail (counts a read), the like (once per user) and the report of a notice
 * (tables "news" and "reports"; a news row keeps the ids of its likers in "agreeUsers").
 */
public class Tab1NewsRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/news/list", this::list);
    server.route("ycdj/a/dj/service/news/view", this::view);
    server.route("ycdj/a/dj/service/news/updateAgreeSum", this::agree);
    server.route("ycdj/a/dj/service/news/saveReport", this::saveReport);
  }

  private Object list(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject row : Store.filter(server.store.table("news"), "type.value", req.param("type.value"))) {
      rows.add(bean(row, user));
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 详情: each view counts a read.
  private Object view(Request req) {
    JsonObject user = server.user(req);
    JsonObject row = server.store.byId("news", req.param("id"));
    if (user == null || row == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该信息不存在");
    }
    row.add("readSum", Store.number(Store.num(row, "readSum") + 1));
    return StubServer.ok(bean(row, user));
  }

  // 点赞: once per user.
  private Object agree(Request req) {
    JsonObject user = server.user(req);
    JsonObject row = server.store.byId("news", req.param("id"));
    if (user == null || row == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该信息不存在");
    }
    if (liked(row, user)) {
      return StubServer.fail("您已经点过赞了");
    }
    if (!row.has("agreeUsers")) {
      row.add("agreeUsers", new JsonArray());
    }
    row.getAsJsonArray("agreeUsers").add(Store.str(user, "id"));
    row.add("agreeSum", Store.number(Store.num(row, "agreeSum") + 1));
    JsonObject data = new JsonObject();
    data.add("agreeSum", row.get("agreeSum"));
    return StubServer.ok(data);
  }

  // 举报: the login token must be the user's current one; stored as "my reports" lists and shows it.
  private Object saveReport(Request req) {
    JsonObject user = server.store.byId("users", req.param("userId"));
    if (user == null || req.param("token").isEmpty() || !req.param("token").equals(Store.str(user, "token"))) {
      return StubServer.fail("登录已失效，请重新登录");
    }
    JsonObject news = server.store.byId("news", req.param("newsId"));
    if (news == null || !"1".equals(Store.str(news, "report"))) {
      return StubServer.fail("该信息不接受举报");
    }
    String content = req.param("content").trim();
    if (content.isEmpty()) {
      return StubServer.fail("请输入举报内容");
    }
    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    JsonObject newsBean = new JsonObject();
    for (String field : new String[] {"id", "title", "createDate", "partyId"}) {
      newsBean.add(field, news.get(field));
    }
    JsonObject message = new JsonObject();
    message.addProperty("id", server.store.nextId());
    message.addProperty("content", content);
    message.addProperty("name", Store.str(user, "userName"));
    message.addProperty("icon", Store.str(user, "pic"));
    message.addProperty("createDate", now);
    message.addProperty("reportManFlag", "0");
    JsonArray messages = new JsonArray();
    messages.add(message);
    JsonObject report = new JsonObject();
    report.addProperty("userId", Store.str(user, "id"));
    report.addProperty("status", "0");
    report.addProperty("createDate", now);
    report.addProperty("content", content);
    report.add("newsId", newsBean);
    report.addProperty("newsTitle", Store.str(news, "title"));
    report.addProperty("newsPartyName", Store.str(news, "partyId.name"));
    report.add("list", messages);
    server.store.insert("reports", report);
    return StubServer.ok(null);
  }

  private static boolean liked(JsonObject row, JsonObject user) {
    return row.has("agreeUsers") && row.getAsJsonArray("agreeUsers").contains(new JsonPrimitive(Store.str(user, "id")));
  }

  /** A news row as the app's beans read it: without the likers, with isAgree for this user. */
  private static JsonObject bean(JsonObject row, JsonObject user) {
    JsonObject bean = Store.copy(row);
    bean.remove("agreeUsers");
    bean.addProperty("isAgree", liked(row, user) ? "1" : "0");
    return bean;
  }
}
