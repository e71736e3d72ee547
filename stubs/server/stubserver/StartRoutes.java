package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The start: login, user info, the user's points summary, the update check and the version list
 * (tables "users", "integralRecord" and "appVersion"). A user's answer carries as "ewm" the URL of the
 * user's QR picture, made from the text the app's scanner reads: {"userId":"<id>"}.
 */
public class StartRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/login/userLogin", this::login);
    server.route("ycdj/a/dj/service/system/getUser", this::getUser);
    server.route("ycdj/a/dj/service/integralRecord/memberIntegral", this::memberIntegral);
    server.route("ycdj/a/dj/service/file/lookVersion", this::lookVersion);
    server.route("ycdj/files/app.json", req -> appVersions());
  }

  // 登录: by login name or phone and password; each login gets a new token, kept on the user row.
  private Object login(Request req) {
    String name = req.param("loginName");
    JsonObject user = server.store.find("users", "loginName", name);
    if (user == null) {
      user = server.store.find("users", "phone", name);
    }
    if (user == null || !Store.str(user, "password").equals(req.param("password"))) {
      return StubServer.fail("用户名或密码错误");
    }
    user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
    return StubServer.ok(withQrCode(user));
  }

  private Object getUser(Request req) {
    JsonObject user = server.store.byId("users", req.param("userId"));
    return user == null ? StubServer.fail("用户不存在") : StubServer.ok(withQrCode(user));
  }

  private JsonObject withQrCode(JsonObject user) {
    String name = "ewm-" + Store.str(user, "id") + ".png";
    server.store.files.computeIfAbsent(name, n -> qrPicture("{\"userId\":\"" + Store.str(user, "id") + "\"}"));
    JsonObject bean = loginBean(user);
    bean.addProperty("ewm", server.url("files/" + name));
    return bean;
  }

  /** The text as a black-on-white QR code, a PNG picture. */
  private static byte[] qrPicture(String text) {
    try {
      BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
      BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
      for (int y = 0; y < matrix.getHeight(); y++) {
        for (int x = 0; x < matrix.getWidth(); x++) {
          image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(image, "png", out);
      return out.toByteArray();
    } catch (WriterException | IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A user row as the app's LoginBean: the row without its password, with userId. */
  public static JsonObject loginBean(JsonObject user) {
    JsonObject bean = Store.copy(user);
    bean.remove("password");
    bean.addProperty("userId", Store.str(user, "id"));
    return bean;
  }

  // 党员积分: the user's points of the sent type (all when none) and rank among all users.
  private Object memberIntegral(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    String type = req.param("type");
    double mine = points(server.store, Store.str(user, "id"), type);
    int rank = 1;
    for (JsonObject other : server.store.table("users")) {
      if (points(server.store, Store.str(other, "id"), type) > mine) {
        rank++;
      }
    }
    JsonObject data = new JsonObject();
    data.add("integralNum", Store.number(mine));
    data.addProperty("seniorityNum", rank);
    for (String field : new String[] {"userName", "partyName", "pic", "studyTime"}) {
      data.addProperty(field, Store.str(user, field));
    }
    return StubServer.ok(data);
  }

  /** The sum of a user's integralRecord rows of a type (every type when type is empty). */
  public static double points(Store store, String userId, String type) {
    double sum = 0;
    for (JsonObject row : Store.filter(Store.filter(store.table("integralRecord"), "userId", userId), "type", type)) {
      sum += Store.num(row, "integral");
    }
    return sum;
  }

  // 检查更新: the first entry of the version list against the sent version_num.
  private Object lookVersion(Request req) {
    List<JsonObject> versions = server.store.table("appVersion");
    if (versions.isEmpty()) {
      return StubServer.fail("暂无版本信息");
    }
    JsonObject latest = versions.get(0);
    JsonObject data = new JsonObject();
    data.addProperty("isUpdate", Store.num(latest, "code") > req.intParam("version_num", 0));
    data.addProperty("foree", Store.str(latest, "qzgx"));
    data.addProperty("url", server.url(Store.str(latest, "url")));
    return StubServer.ok(data);
  }

  // The update check's file: the version list, newest first, with absolute package URLs.
  private Object appVersions() {
    JsonArray list = new JsonArray();
    for (JsonObject version : server.store.table("appVersion")) {
      JsonObject copy = Store.copy(version);
      copy.addProperty("url", server.url(Store.str(version, "url")));
      list.add(copy);
    }
    return list;
  }
}
