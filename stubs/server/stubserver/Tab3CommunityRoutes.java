package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 3 community: the news (table "communityNews": the detail counts a read, a like counts once per
 * user), the videos (table "communityMovies": plays and likes count) and the service tiles of the
 * life butler (tag "0") and government services (tag "1") (table "serverMarket"). A liked row keeps
 * the ids of its likers in "pipUsers".
 */
public class Tab3CommunityRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/communityNews/listCommunityNews", req -> list("communityNews", req));
    server.route("ycdj/a/dj/service/communityNews/CommunityNewsDetail", this::newsDetail);
    server.route("ycdj/a/dj/service/communityNews/clickPip", req -> like("communityNews", req));
    server.route("ycdj/a/dj/service/communityNews/movieList", req -> list("communityMovies", req));
    server.route("ycdj/a/dj/service/communityNews/viewMovie", this::play);
    server.route("ycdj/a/dj/service/communityNews/clickMoviePip", req -> like("communityMovies", req));
    server.route("ycdj/a/dj/service/serverMarket/list", this::services);
  }

  private Object list(String table, Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject row : server.store.table(table)) {
      rows.add(bean(row, user));
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 动态详情: each view counts a read.
  private Object newsDetail(Request req) {
    JsonObject user = server.user(req);
    JsonObject row = server.store.byId("communityNews", req.param("id"));
    if (user == null || row == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该动态不存在");
    }
    row.add("readNum", Store.number(Store.num(row, "readNum") + 1));
    return StubServer.ok(bean(row, user));
  }

  // 视频播放: counts a play.
  private Object play(Request req) {
    JsonObject row = server.store.byId("communityMovies", req.param("id"));
    if (row == null) {
      return StubServer.fail("该视频不存在");
    }
    row.add("playNum", Store.number(Store.num(row, "playNum") + 1));
    return StubServer.ok(null);
  }

  // 点赞: once per user; answers the new count.
  private Object like(String table, Request req) {
    JsonObject user = server.user(req);
    JsonObject row = server.store.byId(table, req.param("id"));
    if (user == null || row == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该信息不存在");
    }
    if (liked(row, user)) {
      return StubServer.fail("您已经点过赞了");
    }
    if (!row.has("pipUsers")) {
      row.add("pipUsers", new JsonArray());
    }
    row.getAsJsonArray("pipUsers").add(Store.str(user, "id"));
    row.add("pipNum", Store.number(Store.num(row, "pipNum") + 1));
    JsonObject data = new JsonObject();
    data.add("pipNum", row.get("pipNum"));
    return StubServer.ok(data);
  }

  // 生活管家 / 政务办理: the tiles of the sent tag, their pages as URLs of this server.
  private Object services(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject row : Store.filter(server.store.table("serverMarket"), "tag", req.param("tag", "-"))) {
      JsonObject bean = Store.copy(row);
      bean.addProperty("url", server.url(Store.str(row, "url")));
      bean.addProperty("icon", server.url(Store.str(row, "icon")));
      rows.add(bean);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  private static boolean liked(JsonObject row, JsonObject user) {
    return row.has("pipUsers") && row.getAsJsonArray("pipUsers").contains(new JsonPrimitive(Store.str(user, "id")));
  }

  /** A row as the app's beans read it: without the likers, with isPip for this user and absolute file URLs. */
  private JsonObject bean(JsonObject row, JsonObject user) {
    JsonObject bean = Store.copy(row);
    bean.remove("pipUsers");
    bean.addProperty("isPip", liked(row, user) ? "1" : "0");
    bean.addProperty("icon", server.url(Store.str(row, "icon")));
    if (row.has("filePath")) {
      bean.addProperty("filePath", server.url(Store.str(row, "filePath")));
    }
    return bean;
  }
}
