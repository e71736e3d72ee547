package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Points: the ranking by points of a type (integralRecord type "1" party points, "2" volunteer
 * points, which the shop spends), the shop's goods (table "commodity": integralNum the price,
 * commodityNum the stock, beginDate/endDate the exchange period), the balance, the user's exchanges
 * (table "commodityRecord") and an exchange, which takes the price from the balance as a negative
 * integralRecord row of type "2".
 */
public class Tab2PointsRoutes implements StubServer.Routes {

  static final String SHOP_TYPE = "2";
  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/integralRecord/memberIntegralList", this::ranking);
    server.route("ycdj/a/dj/service/integralRecord/memberIntegralForCommodity", this::balance);
    server.route("ycdj/a/dj/service/integralCommodity/integralStandardList", this::goods);
    server.route("ycdj/a/dj/service/integralCommodityRecord/integralCommodityRecordList", this::records);
    server.route("ycdj/a/dj/service/integralCommodityRecord/saveIntegralCommodityRecord", this::exchange);
  }

  // 积分排名: every user by points of the sent type, most first, with rank and volunteer services taken part in.
  private Object ranking(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject user : server.store.table("users")) {
      String id = Store.str(user, "id");
      JsonObject row = new JsonObject();
      row.addProperty("userId", id);
      for (String field : new String[] {"userName", "pic", "partyName"}) {
        row.addProperty(field, Store.str(user, field));
      }
      JsonObject volunteer = server.store.find("volunteers", "userId", id);
      row.addProperty("volunteerId", volunteer == null ? "" : Store.str(volunteer, "id"));
      row.add("integralNum", Store.number(StartRoutes.points(server.store, id, req.param("type"))));
      row.addProperty("activityNum", Store.filter(server.store.table("volunteerEnroll"), "userId", id).size());
      rows.add(row);
    }
    rows.sort((a, b) -> Double.compare(Store.num(b, "integralNum"), Store.num(a, "integralNum")));
    for (int i = 0; i < rows.size(); i++) {
      rows.get(i).addProperty("seniorityNum", i + 1);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 积分汇总: the points the shop can spend.
  private Object balance(Request req) {
    JsonObject data = new JsonObject();
    data.add("integralNum", Store.number(StartRoutes.points(server.store, req.param("userId"), SHOP_TYPE)));
    return StubServer.ok(data);
  }

  // 积分商城: the goods with their exchange period; exchangeExceedTime "1" when it is over, "2" before it starts.
  private Object goods(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject goods : server.store.table("commodity")) {
      JsonObject row = Store.copy(goods);
      row.addProperty("exchangeDate", Store.str(goods, "beginDate") + " 至 " + Store.str(goods, "endDate"));
      row.addProperty("exchangeExceedTime", period(goods));
      rows.add(row);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 兑换记录: the user's exchanges, latest first.
  private Object records(Request req) {
    List<JsonObject> rows = new ArrayList<>(Store.filter(server.store.table("commodityRecord"), "userId", req.param("userId", "-")));
    rows.sort((a, b) -> Store.str(b, "exchangeTime").compareTo(Store.str(a, "exchangeTime")));
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 积分兑换: within the period, while stock and the user's points last.
  private Object exchange(Request req) {
    JsonObject user = server.store.byId("users", req.param("userId"));
    JsonObject goods = server.store.byId("commodity", req.param("commodityId.id"));
    int num = req.intParam("commodityNum", 0);
    if (user == null || goods == null || num < 1) {
      return StubServer.fail("兑换信息有误");
    }
    if (!period(goods).equals("0")) {
      return StubServer.fail("不在兑换时间内");
    }
    if (Store.num(goods, "commodityNum") < num) {
      return StubServer.fail("库存不足");
    }
    double cost = Store.num(goods, "integralNum") * num;
    if (StartRoutes.points(server.store, req.param("userId"), SHOP_TYPE) < cost) {
      return StubServer.fail("积分不足");
    }
    String now = now();
    goods.add("commodityNum", Store.number(Store.num(goods, "commodityNum") - num));
    JsonObject record = req.fields("userId", "commodityNum");
    record.addProperty("commodityId", Store.str(goods, "id"));
    record.addProperty("name", Store.str(goods, "name"));
    record.addProperty("pic", Store.str(goods, "pic"));
    record.add("integralNum", Store.number(cost));
    record.addProperty("exchangeTime", now);
    record.addProperty("isReceive", "未领取");
    record.addProperty("receiveDate", Store.str(goods, "receiveDate"));
    server.store.insert("commodityRecord", record);
    JsonObject points = req.fields("userId");
    points.addProperty("type", SHOP_TYPE);
    points.add("integral", Store.number(-cost));
    points.addProperty("remarks", "积分兑换：" + Store.str(goods, "name"));
    points.addProperty("createDate", now);
    server.store.insert("integralRecord", points);
    return StubServer.ok(null);
  }

  private static String period(JsonObject goods) {
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    return today.compareTo(Store.str(goods, "endDate")) > 0 ? "1" : today.compareTo(Store.str(goods, "beginDate")) < 0 ? "2" : "0";
  }

  static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
