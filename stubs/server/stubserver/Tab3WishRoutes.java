package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tab 3 micro-wishes (table "littleWish"): the lists by status ("0" all, "1" to claim, "2" claimed,
 * "3" done) and tag ("0" all wishes, "1" those the user claimed), publishing, the detail, the claim
 * and the claimer's completion. A row keeps its publisher in "userId" and its claimer in "helperUserId".
 */
public class Tab3WishRoutes implements StubServer.Routes {

  private static final String[] STATUS_NAMES = {"", "待认领", "已认领", "已完成"};

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/communityNews/listLittleWish", this::list);
    server.route("ycdj/a/dj/service/communityNews/littleWishDetail", this::detail);
    server.route("ycdj/a/dj/service/communityNews/publishLittleWish", this::publish);
    server.route("ycdj/a/dj/service/communityNews/takeLittleWish", this::claim);
    server.route("ycdj/a/dj/service/communityNews/littleWishFinish", this::finish);
  }

  private Object list(Request req) {
    List<JsonObject> rows = server.store.table("littleWish");
    if ("1".equals(req.param("tag"))) {
      rows = Store.filter(rows, "helperUserId", req.param("userId", "-"));
    }
    String status = req.param("status");
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject row : Store.filter(rows, "status.value", "0".equals(status) ? "" : status)) {
      JsonObject bean = new JsonObject();
      for (String field : new String[] {"id", "code", "createDate", "name", "status", "title", "wishDetailed"}) {
        bean.add(field, row.get(field));
      }
      out.add(0, bean);
    }
    return StubServer.ok(StubServer.page(out, req));
  }

  // 详情: with its claimer; isButton 1 lets the claimer complete it.
  private Object detail(Request req) {
    JsonObject row = server.store.byId("littleWish", req.param("id"));
    if (row == null) {
      return StubServer.fail("该心愿不存在");
    }
    JsonObject bean = Store.copy(row);
    JsonObject helper = server.store.byId("users", Store.str(row, "helperUserId"));
    if (helper != null) {
      JsonObject party = new JsonObject();
      party.addProperty("name", Store.str(helper, "partyName"));
      JsonObject helperBean = new JsonObject();
      helperBean.addProperty("name", Store.str(helper, "userName"));
      helperBean.addProperty("pic", Store.str(helper, "pic"));
      helperBean.add("studyTime", Store.number(Store.num(helper, "studyTime")));
      helperBean.add("partyId", party);
      bean.add("helperId", helperBean);
    }
    boolean claimer = helper != null && Store.str(helper, "id").equals(req.param("userId"));
    bean.addProperty("isButton", claimer && status(row) == 2 ? 1 : 0);
    return StubServer.ok(bean);
  }

  // 发布: a new wish to claim.
  private Object publish(Request req) {
    if (server.user(req) == null) {
      return StubServer.fail("用户不存在");
    }
    if (req.param("title").trim().isEmpty() || req.param("wishDetailed").trim().isEmpty()) {
      return StubServer.fail("请填写心愿标题和内容");
    }
    JsonObject row = req.fields("userId", "pic", "name", "age", "sex", "phone", "address", "title", "wishDetailed");
    String now = now();
    row.addProperty("createDate", now);
    row.addProperty("publishDate", now);
    setStatus(row, 1);
    server.store.insert("littleWish", row);
    row.addProperty("code", "WXY" + Store.str(row, "id"));
    return StubServer.ok(null);
  }

  // 认领: only a wish still to claim.
  private Object claim(Request req) {
    JsonObject user = server.user(req);
    JsonObject row = server.store.byId("littleWish", req.param("id"));
    if (user == null || row == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该心愿不存在");
    }
    if (status(row) != 1) {
      return StubServer.fail("该心愿已被认领");
    }
    row.addProperty("helperUserId", Store.str(user, "id"));
    row.addProperty("helperPhone", Store.str(user, "phone"));
    row.addProperty("introduce", Store.str(user, "proclaim"));
    row.addProperty("claimDate", now());
    setStatus(row, 2);
    return StubServer.ok(null);
  }

  // 完成: by its claimer, with the situation and the uploaded pictures (comma-separated URLs).
  private Object finish(Request req) {
    JsonObject row = server.store.byId("littleWish", req.param("id"));
    if (row == null) {
      return StubServer.fail("该心愿不存在");
    }
    if (status(row) != 2 || !Store.str(row, "helperUserId").equals(req.param("userId"))) {
      return StubServer.fail("只有认领人可以完成该心愿");
    }
    if (req.param("finishSituation").trim().isEmpty()) {
      return StubServer.fail("请输入完成情况");
    }
    JsonArray imgs = new JsonArray();
    for (String url : req.param("imgs").split(",")) {
      if (!url.trim().isEmpty()) {
        imgs.add(url.trim());
      }
    }
    row.addProperty("finishSituation", req.param("finishSituation"));
    row.add("imgs", imgs);
    row.addProperty("finishDate", now());
    setStatus(row, 3);
    return StubServer.ok(null);
  }

  private static int status(JsonObject row) {
    return (int) Store.num(row, "status.value");
  }

  private static void setStatus(JsonObject row, int value) {
    JsonObject status = new JsonObject();
    status.addProperty("value", value);
    status.addProperty("name", STATUS_NAMES[value]);
    row.add("status", status);
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
