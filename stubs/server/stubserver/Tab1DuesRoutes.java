package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Party dues: the member types with their dues rules (table "partyFeeMemberType"), the sum a base
 * comes to under a type's rule, and the unpaid orders of the Alipay and UnionPay paths (table
 * "partyFeeOrder"). A rule is a list of brackets, each {"upTo": base limit (none in the last),
 * "rate": share of the whole base} or {"fixed": monthly sum}; the first bracket the base fits applies.
 */
public class Tab1DuesRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/partyFee/getMemberType",
        req -> StubServer.ok(StubServer.page(server.store.table("partyFeeMemberType"), req)));
    server.route("ycdj/a/dj/service/partyFee/getPaySum", this::getPaySum);
    server.route("ycdj/a/dj/service/partyFee/order", req -> order(req, "alipay"));
    server.route("ycdj/a/dj/service/unionPay/order", req -> order(req, "unionPay"));
  }

  // 党费金额: the sum of the sent base under the rule of the member type with the sent code.
  private Object getPaySum(Request req) {
    JsonObject type = server.store.find("partyFeeMemberType", "code", req.param("memberType"));
    if (type == null) {
      return StubServer.fail("人员类型不存在");
    }
    BigDecimal sum = paySum(type, req.param("payBase"));
    if (sum == null) {
      return StubServer.fail("缴费基数格式不正确");
    }
    JsonObject data = new JsonObject();
    data.addProperty("paySum", sum.toPlainString());
    return StubServer.ok(data);
  }

  // 交纳党费: an unpaid order of the month, when the sent sum is what the rule gives, or at least
  // that above 1000 (the app lets a larger sum be typed then); data is what the channel's SDK takes
  // (Alipay's order string, UnionPay's trade number).
  private Object order(Request req, String channel) {
    if (server.user(req) == null) {
      return StubServer.fail("用户不存在");
    }
    if (!req.param("payMonth").matches("\\d{4}-\\d{2}")) {
      return StubServer.fail("请选择缴纳月份");
    }
    JsonObject type = server.store.find("partyFeeMemberType", "code", req.param("memberType"));
    if (type == null) {
      return StubServer.fail("人员类型不存在");
    }
    BigDecimal sum = paySum(type, req.param("payBase"));
    BigDecimal paid = amount(req.param("paySum"));
    if (sum == null || sum.signum() <= 0 || paid == null
        || (sum.compareTo(BigDecimal.valueOf(1000)) > 0 ? paid.compareTo(sum) < 0 : paid.compareTo(sum) != 0)) {
      return StubServer.fail("缴纳金额与缴费标准不符");
    }
    JsonObject row = server.store.insert("partyFeeOrder", req.fields("userId", "payMonth", "payBase", "paySum", "memberType"));
    String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.str(row, "id");
    row.addProperty("tradeNo", tradeNo);
    row.addProperty("channel", channel);
    row.addProperty("status", "0");
    if (channel.equals("unionPay")) {
      return StubServer.ok(tradeNo);
    }
    return StubServer.ok("out_trade_no=" + tradeNo + "&subject=党费" + req.param("payMonth")
        + "&total_amount=" + paid.toPlainString());
  }

  /** The sum of a base under the type's rule, two decimals; null when the base is no amount. */
  private static BigDecimal paySum(JsonObject type, String payBase) {
    BigDecimal base = amount(payBase);
    if (base == null || base.signum() < 0) {
      return null;
    }
    for (JsonElement e : type.getAsJsonArray("rule")) {
      JsonObject bracket = e.getAsJsonObject();
      if (bracket.has("upTo") && base.compareTo(bracket.get("upTo").getAsBigDecimal()) > 0) {
        continue;
      }
      BigDecimal sum = bracket.has("fixed") ? bracket.get("fixed").getAsBigDecimal()
          : base.multiply(bracket.get("rate").getAsBigDecimal());
      return sum.setScale(2, RoundingMode.HALF_UP);
    }
    return null;
  }

  private static BigDecimal amount(String s) {
    try {
      return new BigDecimal(s.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
