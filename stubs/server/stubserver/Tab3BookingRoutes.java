package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tab 3 venue booking: the venues (table "places", photos in "fids"), booking one for a time span
 * (the end after the start, not overlapping another booking of the venue) and the user's bookings,
 * newest first (table "placeBookings").
 */
public class Tab3BookingRoutes implements StubServer.Routes {

  private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/communityNews/placeList", this::places);
    server.route("ycdj/a/dj/service/communityNews/bookingPlace", this::book);
    server.route("ycdj/a/dj/service/communityNews/myBookingPlace", this::myBookings);
  }

  private Object places(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject row : server.store.table("places")) {
      rows.add(place(row));
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  private Object book(Request req) {
    JsonObject user = server.user(req);
    JsonObject place = server.store.byId("places", req.param("placeId.id"));
    if (user == null || place == null) {
      return StubServer.fail(user == null ? "用户不存在" : "场地不存在");
    }
    String begin = req.param("begin_date");
    String end = req.param("end_date");
    Date beginDate;
    try {
      beginDate = new SimpleDateFormat(FORMAT).parse(begin);
      new SimpleDateFormat(FORMAT).parse(end);
    } catch (ParseException e) {
      return StubServer.fail("时间格式不正确");
    }
    if (end.compareTo(begin) <= 0) {
      return StubServer.fail("结束时间必须晚于开始时间");
    }
    for (JsonObject other : Store.filter(server.store.table("placeBookings"), "placeId.id", Store.str(place, "id"))) {
      if (begin.compareTo(Store.str(other, "enddate")) < 0 && Store.str(other, "begindate").compareTo(end) < 0) {
        return StubServer.fail("该时段场地已被预订");
      }
    }
    JsonObject row = req.fields("userId", "booker", "phone", "descr");
    row.addProperty("begindate", begin);
    row.addProperty("enddate", end);
    row.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(beginDate));
    row.addProperty("createDate", new SimpleDateFormat(FORMAT).format(new Date()));
    row.add("placeId", Store.copy(place));
    server.store.insert("placeBookings", row);
    return StubServer.ok(null);
  }

  private Object myBookings(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject row : Store.filter(server.store.table("placeBookings"), "userId", req.param("userId", "-"))) {
      JsonObject bean = Store.copy(row);
      bean.add("placeId", place(row.getAsJsonObject("placeId")));
      rows.add(0, bean);
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  /** A venue with its photos as URLs of this server. */
  private JsonObject place(JsonObject row) {
    JsonObject bean = Store.copy(row);
    JsonArray fids = new JsonArray();
    for (JsonElement fid : row.getAsJsonArray("fids")) {
      fids.add(server.url(fid.getAsString()));
    }
    bean.add("fids", fids);
    return bean;
  }
}
