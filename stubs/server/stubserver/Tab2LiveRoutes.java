package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Live broadcasts: list, like, view count, start (creates the room and its stream addresses),
 * back (ends it); table "broadcasts", each row keeping the ids of the users who liked it in
 * "pipUsers".
 */
public class Tab2LiveRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/broadcast/listBroadcast", this::list);
    server.route("ycdj/a/dj/service/broadcast/clickPip", this::like);
    server.route("ycdj/a/dj/service/broadcast/viewBroadcast", this::view);
    server.route("ycdj/a/dj/service/broadcast/startBroadcast", this::start);
    server.route("ycdj/a/dj/service/broadcast/backBroadcast", this::back);
  }

  // 直播列表: newest first, with the asking user's like flag.
  private Object list(Request req) {
    String userId = req.param("userId");
    List<JsonObject> rows = new ArrayList<>();
    List<JsonObject> all = server.store.table("broadcasts");
    for (int i = all.size() - 1; i >= 0; i--) {
      JsonObject row = Store.copy(all.get(i));
      row.addProperty("isPip", liked(all.get(i), userId) ? "1" : "0");
      row.addProperty("icon", server.url(Store.str(row, "icon")));
      row.remove("pipUsers");
      rows.add(row);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 点赞: once per user; answers the new count.
  private Object like(Request req) {
    JsonObject row = server.store.byId("broadcasts", req.param("id"));
    if (row == null) {
      return StubServer.fail("直播不存在");
    }
    String userId = req.param("userId");
    if (liked(row, userId)) {
      return StubServer.fail("您已点过赞");
    }
    row.getAsJsonArray("pipUsers").add(userId);
    row.addProperty("pipNum", String.valueOf(row.getAsJsonArray("pipUsers").size()));
    JsonObject data = new JsonObject();
    data.addProperty("pipNum", Store.str(row, "pipNum"));
    return StubServer.ok(data);
  }

  // 观看: counts a view.
  private Object view(Request req) {
    JsonObject row = server.store.byId("broadcasts", req.param("id"));
    if (row == null) {
      return StubServer.fail("直播不存在");
    }
    row.addProperty("playNum", (int) Store.num(row, "playNum") + 1);
    return StubServer.ok(null);
  }

  // 开始直播: a new live room of the user, with the push and pull addresses of its stream.
  private Object start(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    JsonObject row = new JsonObject();
    row.addProperty("name", req.param("name"));
    row.addProperty("icon", req.param("icon"));
    JsonObject liver = new JsonObject();
    liver.addProperty("id", Store.str(user, "id"));
    liver.addProperty("name", Store.str(user, "userName"));
    row.add("liver", liver);
    row.addProperty("playNum", 0);
    row.addProperty("pipNum", "0");
    row.add("pipUsers", new JsonArray());
    row.addProperty("createDate", java.time.LocalDateTime.now().withNano(0).toString().replace("T", " "));
    server.store.insert("broadcasts", row);
    String cid = "c" + Store.str(row, "id");
    row.addProperty("cid", cid);
    row.addProperty("pushStream", "rtmp://127.0.0.1:1935/live/" + cid);
    row.addProperty("rtmpPullStream", "rtmp://127.0.0.1:1935/live/" + cid);
    row.addProperty("status", "1");
    row.addProperty("live", true);
    JsonObject data = new JsonObject();
    for (String field : new String[] {"id", "cid", "pushStream"}) {
      data.addProperty(field, Store.str(row, field));
    }
    return StubServer.ok(data);
  }

  // 结束直播: the room is no longer live.
  private Object back(Request req) {
    JsonObject row = server.store.byId("broadcasts", req.param("id"));
    if (row == null) {
      return StubServer.fail("直播不存在");
    }
    row.addProperty("status", "0");
    row.addProperty("live", false);
    return StubServer.ok(null);
  }

  private static boolean liked(JsonObject row, String userId) {
    for (JsonElement id : row.getAsJsonArray("pipUsers")) {
      if (id.getAsString().equals(userId)) {
        return true;
      }
    }
    return false;
  }
}
