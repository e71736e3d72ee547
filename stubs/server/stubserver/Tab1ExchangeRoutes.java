package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tab 1 exchange: discussion topics with their comments (parentId "0"), the answers to a comment and
 * likes once per user (tables "topics" and "topicReplies"; a reply keeps its likers in "agreeUsers");
 * online consultations (table "asks": the recipient from ChoiceRoutes' "parties", the replies in
 * "mapList", in "readers" each reader's id with the replies there were at the last view); the user's
 * reports (table "reports", saved from a notice by Tab1NewsRoutes; the conversation is the row's "list",
 * the reporter's entries with reportManFlag "0", and "seen" its length at the reporter's last view).
 * isRead "1" marks what is new to the user: an unopened consultation, or a reply since the last view.
 * Lists are newest first.
 */
public class Tab1ExchangeRoutes implements StubServer.Routes {

  private StubServer server;
  private Store store;

  @Override public void register(StubServer server) {
    this.server = server;
    this.store = server.store;
    server.route("ycdj/a/dj/service/topic/topicList", this::topicList);
    server.route("ycdj/a/dj/service/topic/topicDetail", this::topicDetail);
    server.route("ycdj/a/dj/service/topicReply/topicReplyList", this::commentList);
    server.route("ycdj/a/dj/service/topicReply/addTopicReply", this::addReply);
    server.route("ycdj/a/dj/service/topicReply/replyList", this::thread);
    server.route("ycdj/a/dj/service/topicReply/addAgreeSum", this::agree);
    server.route("ycdj/a/dj/service/ask/askList", this::askList);
    server.route("ycdj/a/dj/service/ask/saveAsk", this::saveAsk);
    server.route("ycdj/a/dj/service/ask/askDetail", this::askDetail);
    server.route("ycdj/a/dj/service/news/reportList", this::reportList);
    server.route("ycdj/a/dj/service/news/viewReply", this::viewReport);
    server.route("ycdj/a/dj/service/news/saveReply", this::saveReportReply);
  }

  private Object topicList(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject topic : newestFirst(store.table("topics"))) {
      rows.add(topicBean(topic));
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 话题详情: each view counts a read.
  private Object topicDetail(Request req) {
    JsonObject topic = store.byId("topics", req.param("id"));
    if (topic == null) {
      return StubServer.fail("该话题不存在");
    }
    topic.add("readNum", Store.number(Store.num(topic, "readNum") + 1));
    return StubServer.ok(topicBean(topic));
  }

  // 评论列表: the topic's comments.
  private Object commentList(Request req) {
    if (store.byId("topics", req.param("topicId.id")) == null) {
      return StubServer.fail("该话题不存在");
    }
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject reply : newestFirst(replies(req.param("topicId.id"), "0"))) {
      JsonObject bean = replyBean(reply);
      bean.addProperty("topicIds", Store.str(reply, "topicId"));
      bean.addProperty("contentSum", String.valueOf(replies(Store.str(reply, "topicId"), Store.str(reply, "id")).size()));
      rows.add(bean);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 评论 (parentId "0") or 回复 of a comment of the same topic; answers the topic's comment count.
  private Object addReply(Request req) {
    JsonObject user = server.user(req);
    String topicId = req.param("topicId.id");
    String parentId = req.param("parentId", "0");
    JsonObject parent = store.byId("topicReplies", parentId);
    if (user == null || store.byId("topics", topicId) == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该话题不存在");
    }
    if (!"0".equals(parentId) && (parent == null || !Store.str(parent, "topicId").equals(topicId))) {
      return StubServer.fail("该评论不存在");
    }
    if (req.param("content").trim().isEmpty()) {
      return StubServer.fail("请输入内容");
    }
    JsonObject row = new JsonObject();
    row.addProperty("topicId", topicId);
    row.addProperty("parentId", parentId);
    row.addProperty("userId", Store.str(user, "id"));
    row.addProperty("content", req.param("content").trim());
    row.addProperty("createDate", now());
    row.add("agreeUsers", new JsonArray());
    store.insert("topicReplies", row);
    JsonObject data = new JsonObject();
    data.addProperty("replyNum", String.valueOf(replies(topicId, "0").size()));
    return StubServer.ok(data);
  }

  // 评论的回复: the comment itself and a page of its answers (mapList).
  private Object thread(Request req) {
    JsonObject parent = store.byId("topicReplies", req.param("parentId"));
    if (parent == null) {
      return StubServer.fail("该评论不存在");
    }
    String parentName = Store.str(userOf(parent), "userName");
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject reply : newestFirst(replies(Store.str(parent, "topicId"), Store.str(parent, "id")))) {
      JsonObject bean = replyBean(reply);
      bean.addProperty("parentName", parentName);
      rows.add(bean);
    }
    JsonObject data = StubServer.page(rows, req);
    data.add("mapList", data.remove("list"));
    for (Map.Entry<String, JsonElement> e : replyBean(parent).entrySet()) {
      data.add(e.getKey(), e.getValue());
    }
    return StubServer.ok(data);
  }

  // 点赞: once per user; a repeat answers isEnable "1".
  private Object agree(Request req) {
    JsonObject user = server.user(req);
    JsonObject reply = store.byId("topicReplies", req.param("id"));
    if (user == null || reply == null) {
      return StubServer.fail(user == null ? "用户不存在" : "该评论不存在");
    }
    if (!reply.has("agreeUsers")) {
      reply.add("agreeUsers", new JsonArray());
    }
    JsonArray likers = reply.getAsJsonArray("agreeUsers");
    JsonPrimitive userId = new JsonPrimitive(Store.str(user, "id"));
    JsonObject data = new JsonObject();
    data.addProperty("isEnable", likers.contains(userId) ? "1" : "0");
    if (!likers.contains(userId)) {
      likers.add(userId);
    }
    data.addProperty("agreeSum", likers.size());
    return StubServer.ok(data);
  }

  // 在线咨询: tag "1" the user's own questions, else all.
  private Object askList(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    String userId = Store.str(user, "id");
    List<JsonObject> asks = "1".equals(req.param("tag")) ? Store.filter(store.table("asks"), "userId", userId) : store.table("asks");
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject ask : newestFirst(asks)) {
      JsonObject bean = new JsonObject();
      for (String field : new String[] {"id", "title", "content", "createDate"}) {
        bean.add(field, ask.get(field));
      }
      bean.addProperty("userName", Store.str(userOf(ask), "userName"));
      bean.addProperty("userIcon", Store.str(userOf(ask), "pic"));
      bean.addProperty("readNum", Store.str(ask, "readNum"));
      bean.addProperty("isRead", !readers(ask).has(userId) || readers(ask).get(userId).getAsInt() < replyCount(ask) ? "1" : "0");
      rows.add(bean);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  private Object saveAsk(Request req) {
    JsonObject user = server.user(req);
    JsonObject party = store.byId("parties", req.param("partyId.id"));
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    if (req.param("title").trim().isEmpty() || req.param("content").trim().isEmpty()) {
      return StubServer.fail("请输入咨询主题和内容");
    }
    if (party == null) {
      return StubServer.fail("请选择咨询对象");
    }
    JsonObject row = new JsonObject();
    row.addProperty("userId", Store.str(user, "id"));
    row.addProperty("title", req.param("title").trim());
    row.addProperty("content", req.param("content").trim());
    row.add("partyId", Store.copy(party));
    row.addProperty("createDate", now());
    row.addProperty("readNum", 0);
    row.add("readers", new JsonObject());
    readers(row).addProperty(Store.str(user, "id"), 0);
    row.add("mapList", new JsonArray());
    return StubServer.ok(Store.str(store.insert("asks", row), "id"));
  }

  // 咨询详情: the question and its replies; each view counts a read and marks the replies so far read.
  private Object askDetail(Request req) {
    JsonObject ask = store.byId("asks", req.param("id"));
    if (ask == null) {
      return StubServer.fail("该咨询不存在");
    }
    ask.add("readNum", Store.number(Store.num(ask, "readNum") + 1));
    if (!req.param("userId").isEmpty()) {
      readers(ask).addProperty(req.param("userId"), replyCount(ask));
    }
    JsonObject data = new JsonObject();
    for (String field : new String[] {"title", "content", "createDate", "mapList"}) {
      data.add(field, ask.get(field));
    }
    data.addProperty("readNum", Store.str(ask, "readNum"));
    data.addProperty("userName", Store.str(userOf(ask), "userName"));
    data.addProperty("icon", Store.str(userOf(ask), "pic"));
    return StubServer.ok(data);
  }

  // 我的举报: the user's reports with their state; the conversation stays out of the list.
  private Object reportList(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject report : newestFirst(Store.filter(store.table("reports"), "userId", Store.str(user, "id")))) {
      JsonObject bean = Store.copy(report);
      bean.remove("list");
      bean.remove("seen");
      bean.addProperty("isRead", "0");
      JsonArray list = report.getAsJsonArray("list");
      for (int i = (int) Store.num(report, "seen"); i < list.size(); i++) {
        if ("1".equals(Store.str(list.get(i).getAsJsonObject(), "reportManFlag"))) {
          bean.addProperty("isRead", "1");
        }
      }
      rows.add(bean);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 举报详情: only for its reporter; viewing marks the conversation so far read.
  private Object viewReport(Request req) {
    JsonObject report = ownReport(req);
    if (report == null) {
      return StubServer.fail("该举报不存在");
    }
    report.addProperty("seen", report.getAsJsonArray("list").size());
    JsonObject data = new JsonObject();
    for (String field : new String[] {"id", "newsTitle", "newsPartyName", "list"}) {
      data.add(field, report.get(field));
    }
    return StubServer.ok(data);
  }

  // 回复举报: the reporter's message joins the conversation.
  private Object saveReportReply(Request req) {
    JsonObject report = ownReport(req);
    JsonObject user = server.user(req);
    if (report == null || user == null) {
      return StubServer.fail("该举报不存在");
    }
    if (req.param("content").trim().isEmpty()) {
      return StubServer.fail("请输入回复内容");
    }
    JsonObject message = new JsonObject();
    message.addProperty("id", store.nextId());
    message.addProperty("content", req.param("content").trim());
    message.addProperty("name", Store.str(user, "userName"));
    message.addProperty("icon", Store.str(user, "pic"));
    message.addProperty("createDate", now());
    message.addProperty("reportManFlag", "0");
    if (!report.has("list")) {
      report.add("list", new JsonArray());
    }
    report.getAsJsonArray("list").add(message);
    return StubServer.ok(null);
  }

  private JsonObject ownReport(Request req) {
    JsonObject report = store.byId("reports", req.param("id"));
    return report != null && Store.str(report, "userId").equals(req.param("userId")) ? report : null;
  }

  /** A topic as the app's beans read it: its comment count as replyNum. */
  private JsonObject topicBean(JsonObject topic) {
    JsonObject bean = Store.copy(topic);
    bean.addProperty("readNum", Store.str(topic, "readNum"));
    bean.addProperty("replyNum", String.valueOf(replies(Store.str(topic, "id"), "0").size()));
    return bean;
  }

  /** A comment or answer with its author and like count. */
  private JsonObject replyBean(JsonObject reply) {
    JsonObject bean = new JsonObject();
    for (String field : new String[] {"id", "parentId", "content", "createDate"}) {
      bean.add(field, reply.get(field));
    }
    bean.addProperty("userName", Store.str(userOf(reply), "userName"));
    bean.addProperty("userIcon", Store.str(userOf(reply), "pic"));
    bean.addProperty("agreeSum", reply.has("agreeUsers") ? reply.getAsJsonArray("agreeUsers").size() : 0);
    return bean;
  }

  private List<JsonObject> replies(String topicId, String parentId) {
    return Store.filter(Store.filter(store.table("topicReplies"), "topicId", topicId), "parentId", parentId);
  }

  private JsonObject userOf(JsonObject row) {
    JsonObject user = store.byId("users", Store.str(row, "userId"));
    return user != null ? user : new JsonObject();
  }

  private static JsonObject readers(JsonObject ask) {
    if (!ask.has("readers")) {
      ask.add("readers", new JsonObject());
    }
    return ask.getAsJsonObject("readers");
  }

  private static int replyCount(JsonObject ask) {
    return ask.has("mapList") ? ask.getAsJsonArray("mapList").size() : 0;
  }

  private static List<JsonObject> newestFirst(List<JsonObject> rows) {
    List<JsonObject> out = new ArrayList<>(rows);
    Collections.reverse(out);
    return out;
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
