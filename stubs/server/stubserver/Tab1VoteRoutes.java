package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Online votes: the vote list, a vote with its options tallied from the cast votes, and casting one
 * vote per user (tables "vote", whose rows hold their "options", and "voteRecord").
 */
public class Tab1VoteRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/vote/voteList", this::votes);
    server.route("ycdj/a/dj/service/vote/voteDetail", this::detail);
    server.route("ycdj/a/dj/service/record/addRecord", this::vote);
  }

  private Object votes(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject vote : server.store.table("vote")) {
      JsonObject row = Store.copy(vote);
      row.remove("options");
      rows.add(row);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 投票详情: counts a view; each option with its votes and share (percent), voted "1" when the user has voted.
  private Object detail(Request req) {
    JsonObject vote = server.store.byId("vote", req.param("id"));
    if (vote == null) {
      return StubServer.fail("投票不存在");
    }
    vote.addProperty("readNum", (long) Store.num(vote, "readNum") + 1);
    List<JsonObject> records = Store.filter(server.store.table("voteRecord"), "voteId", Store.str(vote, "id"));
    JsonArray options = new JsonArray();
    for (JsonElement e : vote.getAsJsonArray("options")) {
      JsonObject option = Store.copy(e.getAsJsonObject());
      int sum = Store.filter(records, "optionId", Store.str(option, "id")).size();
      option.addProperty("recordSum", String.valueOf(sum));
      option.addProperty("recordScale", records.isEmpty() ? "0" : Store.number(Math.round(sum * 1000.0 / records.size()) / 10.0).getAsString());
      options.add(option);
    }
    JsonObject data = Store.copy(vote);
    data.remove("options");
    data.add("mapList", options);
    data.addProperty("voted", voted(records, req.param("userId")) ? "1" : "0");
    return StubServer.ok(data);
  }

  // 投票: one option of an open vote, once per user.
  private Object vote(Request req) {
    JsonObject user = server.user(req);
    JsonObject vote = server.store.byId("vote", req.param("voteId.id"));
    if (user == null || vote == null) {
      return StubServer.fail("投票不存在");
    }
    if ("1".equals(Store.str(vote, "isEnable"))) {
      return StubServer.fail("投票已结束");
    }
    String userId = Store.str(user, "id");
    if (voted(Store.filter(server.store.table("voteRecord"), "voteId", Store.str(vote, "id")), userId)) {
      return StubServer.fail("您已经投过票了");
    }
    boolean known = false;
    for (JsonElement e : vote.getAsJsonArray("options")) {
      known |= Store.str(e.getAsJsonObject(), "id").equals(req.param("optionId"));
    }
    if (!known) {
      return StubServer.fail("投票选项不存在");
    }
    JsonObject record = req.fields("optionId");
    record.addProperty("userId", userId);
    record.addProperty("voteId", Store.str(vote, "id"));
    server.store.insert("voteRecord", record);
    return StubServer.ok(null);
  }

  private static boolean voted(List<JsonObject> records, String userId) {
    return !userId.isEmpty() && !Store.filter(records, "userId", userId).isEmpty();
  }
}
