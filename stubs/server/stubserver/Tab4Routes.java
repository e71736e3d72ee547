package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tab 4 "mine": the user's messages with their read state (table "messages"), party-member
 * management (table "members") and party-organisation management (table "parties", shared with the
 * pickers of ChoiceRoutes; options by id from "dict" and "orgs").
 */
public class Tab4Routes implements StubServer.Routes {

  private static final String[] MEMBER_OPTIONS = {"sex", "nation", "eduLevel", "type", "isLoseTouch", "isFlow"};

  private Store store;

  @Override public void register(StubServer server) {
    store = server.store;
    server.route("ycdj/a/dj/service/message/unreadNum", this::unreadNum);
    server.route("ycdj/a/dj/service/message/list",
        req -> StubServer.ok(StubServer.page(Store.filter(store.table("messages"), "userId", req.param("userId", "-")), req)));
    server.route("ycdj/a/dj/service/message/view", this::viewMessage);
    server.route("ycdj/a/dj/service/member/list",
        req -> StubServer.ok(StubServer.page(Store.search(store.table("members"), "name", req.param("name")), req)));
    server.route("ycdj/a/dj/service/member/edit", req -> detail("members", req, "党员不存在"));
    server.route("ycdj/a/dj/service/member/save", this::saveMember);
    server.route("ycdj/a/dj/service/member/delete", req -> delete("members", req));
    server.route("ycdj/a/dj/service/party/partyList", this::partyList);
    server.route("ycdj/a/dj/service/party/partyDetail", req -> detail("parties", req, "党组织不存在"));
    server.route("ycdj/a/dj/service/party/saveParty", this::saveParty);
    server.route("ycdj/a/dj/service/party/dellParty", req -> delete("parties", req));
  }

  // 未读消息数: the user's messages with isRead "0".
  private Object unreadNum(Request req) {
    List<JsonObject> mine = Store.filter(store.table("messages"), "userId", req.param("userId", "-"));
    JsonObject data = new JsonObject();
    data.addProperty("unreadNum", Store.filter(mine, "isRead", "0").size());
    return StubServer.ok(data);
  }

  // 查看消息: the user's message, marked read on first view.
  private Object viewMessage(Request req) {
    JsonObject message = store.byId("messages", req.param("id"));
    if (message == null || !Store.str(message, "userId").equals(req.param("userId"))) {
      return StubServer.fail("消息不存在");
    }
    if (!"1".equals(Store.str(message, "isRead"))) {
      message.addProperty("isRead", "1");
      message.addProperty("readTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }
    return StubServer.ok(message);
  }

  private Object detail(String table, Request req, String missing) {
    JsonObject row = store.byId(table, req.param("id"));
    return row == null ? StubServer.fail(missing) : StubServer.ok(row);
  }

  private Object delete(String table, Request req) {
    return store.delete(table, req.param("id")) ? StubServer.ok(null) : StubServer.fail("记录不存在");
  }

  // 党员保存: a new member without id, else the stored one updated; options are sent as "<field>.id".
  private Object saveMember(Request req) {
    if (req.param("name").isEmpty()) {
      return StubServer.fail("请输入姓名");
    }
    JsonObject row = req.fields("name", "birthday", "joinTime", "phone", "flowDirection");
    row.addProperty("icon", req.param("icon"));
    row.addProperty("iconId", req.param("icon"));
    for (String field : MEMBER_OPTIONS) {
      row.add(field, option("dict", req.param(field + ".id")));
    }
    row.add("partyId", option("parties", req.param("partyId.id")));
    return save("members", req.param("id"), row);
  }

  // 党组织列表: by name, each with its count of sub-organisations and members.
  private Object partyList(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject party : Store.search(store.table("parties"), "name", req.param("name"))) {
      JsonObject row = Store.copy(party);
      String id = Store.str(party, "id");
      row.addProperty("nextPartyNum", String.valueOf(Store.filter(store.table("parties"), "parentId", id).size()));
      row.addProperty("memberNum", String.valueOf(Store.filter(store.table("members"), "partyId.id", id).size()));
      rows.add(row);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 党组织保存: the picked ids are stored with their names, as the detail answers them.
  private Object saveParty(Request req) {
    if (req.param("name").isEmpty()) {
      return StubServer.fail("请输入党组织名称");
    }
    JsonObject row = req.fields("name", "workUnit", "phone", "address", "remarks",
        "partyAttrId", "tradeTypeId", "parentId", "orgId");
    row.addProperty("partyAttrName", name("dict", req.param("partyAttrId")));
    row.addProperty("tradeTypeName", name("dict", req.param("tradeTypeId")));
    row.addProperty("parentName", name("parties", req.param("parentId")));
    row.addProperty("orgName", name("orgs", req.param("orgId")));
    return save("parties", req.param("id"), row);
  }

  private Object save(String table, String id, JsonObject row) {
    if (id.isEmpty()) {
      // newest first, so the list's first page shows it
      store.table(table).remove(store.insert(table, row));
      store.table(table).add(0, row);
      return StubServer.ok(null);
    }
    JsonObject stored = store.byId(table, id);
    if (stored == null) {
      return StubServer.fail("记录不存在");
    }
    for (java.util.Map.Entry<String, com.google.gson.JsonElement> field : row.entrySet()) {
      stored.add(field.getKey(), field.getValue());
    }
    return StubServer.ok(null);
  }

  /** An option as the beans read it: {id, name} of the row, empty when none is picked. */
  private JsonObject option(String table, String id) {
    JsonObject option = new JsonObject();
    option.addProperty("id", id);
    option.addProperty("name", name(table, id));
    return option;
  }

  private String name(String table, String id) {
    JsonObject row = store.byId(table, id);
    return row == null ? "" : Store.str(row, "name");
  }
}
