package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (every DotnetApiService path, ycdj/files/app.json and the files the
 * answers link), listening on 127.0.0.1 with its data in memory (see Store).
 * Standalone: {@code java stubserver.StubServer [port]} (0 or none = a free port) prints its base URL.
 * Tests: {@link #ensureStarted()} starts one per JVM and sets the system property yldangjian.base.url.
 * Endpoints come from the classes of this package named *Routes that implement {@link Routes}, one per
 * app area, each registering its paths with {@link #route}.
 */
public class StubServer {

  /** Answers one request with an object Gson writes, usually {@link #ok} or {@link #fail}. */
  public interface Route {
    Object handle(Request req) throws Exception;
  }

  /** The endpoints of one app area. */
  public interface Routes {
    void register(StubServer server);
  }

  public static final String BASE_URL_PROPERTY = "yldangjian.base.url";
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static StubServer instance;

  public final Store store = new Store();
  private final Map<String, Route> routes = new HashMap<>();
  private final HttpServer http;

  public StubServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::dispatch);
    route("ycdj/a/dj/service/file/uploadMobileField", this::upload);
    for (Routes area : areas()) {
      area.register(this);
    }
    http.start();
  }

  public static void main(String[] args) throws IOException {
    StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println(server.baseUrl());
  }

  /** The test JVM's server, started on first use, with yldangjian.base.url pointing at it. */
  public static synchronized StubServer ensureStarted() {
    if (instance == null) {
      try {
        instance = new StubServer(0);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      System.setProperty(BASE_URL_PROPERTY, instance.baseUrl());
    }
    return instance;
  }

  public static Store store() {
    return ensureStarted().store;
  }

  /** Drops what earlier requests changed and loads the seed data again. */
  public static void reset() {
    store().reseed();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  /** A path this server serves as an absolute URL; absolute URLs and "" stay as they are. */
  public String url(String path) {
    return path.isEmpty() || path.matches("^[a-zA-Z]+:.*") ? path : baseUrl() + path;
  }

  public void route(String path, Route route) {
    if (routes.put(path, route) != null) {
      throw new IllegalStateException("path registered twice: " + path);
    }
  }

  /** The requesting user: the row of table "users" named by the field userId, else by the login token. */
  public JsonObject user(Request req) {
    JsonObject user = store.byId("users", req.param("userId"));
    return user != null ? user : store.find("users", "token", req.param("token"));
  }

  /** Keeps an uploaded file and gives the URL this server serves it under. */
  public String saveFile(Request.Part part) {
    int dot = part.filename.lastIndexOf('.');
    String name = store.nextId() + (dot < 0 ? "" : part.filename.substring(dot));
    store.files.put(name, part.bytes);
    return baseUrl() + "files/" + name;
  }

  public static JsonObject ok(Object data) {
    return answer(true, "0", "操作成功", data);
  }

  public static JsonObject fail(String msg) {
    return answer(false, "1", msg, null);
  }

  public static JsonObject answer(boolean success, String resultCode, String msg, Object data) {
    JsonObject o = new JsonObject();
    o.addProperty("success", success);
    o.addProperty("msg", msg);
    o.addProperty("resultCode", resultCode);
    if (data != null) {
      o.add("data", GSON.toJsonTree(data));
    }
    return o;
  }

  /** One page of the rows by the fields pageNo (or pageNumber) and pageSize (default 10), with the totals. */
  public static JsonObject page(List<JsonObject> rows, Request req) {
    int pageSize = Math.max(1, req.intParam("pageSize", 10));
    int pageNo = Math.max(1, req.intParam("pageNo", req.intParam("pageNumber", 1)));
    int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
    JsonArray list = new JsonArray();
    for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + pageSize))) {
      list.add(row);
    }
    JsonObject data = new JsonObject();
    data.addProperty("pageNo", pageNo);
    data.addProperty("pageSize", pageSize);
    data.addProperty("count", rows.size());
    data.addProperty("total", rows.size());
    data.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
    data.add("list", list);
    return data;
  }

  // 上传多文件: each file part is kept (an empty one is refused); fileId holds their URLs, comma-separated.
  private Object upload(Request req) {
    if (req.files.isEmpty()) {
      return fail("未收到文件");
    }
    for (Request.Part part : req.files) {
      if (part.bytes.length == 0) {
        return fail("文件为空");
      }
    }
    List<String> urls = new ArrayList<>();
    for (Request.Part part : req.files) {
      urls.add(saveFile(part));
    }
    JsonObject answer = ok(null);
    answer.addProperty("fileId", String.join(",", urls));
    return answer;
  }

  private void dispatch(HttpExchange ex) throws IOException {
    int status = 200;
    String type = "application/json;charset=UTF-8";
    byte[] body;
    try {
      Request req = new Request(ex);
      Route route = routes.get(req.path);
      byte[] file = req.path.startsWith("files/") ? file(req.path.substring(6)) : null;
      if (route != null) {
        synchronized (store) {
          body = GSON.toJson(route.handle(req)).getBytes(StandardCharsets.UTF_8);
        }
      } else if (file != null) {
        body = file;
        String guessed = URLConnection.guessContentTypeFromName(req.path);
        type = guessed != null ? guessed : "application/octet-stream";
      } else {
        status = 404;
        body = GSON.toJson(fail("not found: " + req.path)).getBytes(StandardCharsets.UTF_8);
      }
    } catch (Exception e) {
      e.printStackTrace();
      status = 500;
      body = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    if ("HEAD".equals(ex.getRequestMethod())) {
      body = new byte[0];
    }
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  // An uploaded file, else a data file under files/.
  private byte[] file(String name) {
    if (store.files.containsKey(name) || name.contains("..")) {
      return store.files.get(name);
    }
    return Store.read("files/" + name);
  }

  private static List<Routes> areas() {
    List<Routes> areas = new ArrayList<>();
    try {
      String[] names = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile().list();
      Arrays.sort(names);
      for (String name : names) {
        if (name.endsWith("Routes.class") && !name.contains("$")) {
          Class<?> c = Class.forName("stubserver." + name.substring(0, name.length() - 6));
          areas.add((Routes) c.getDeclaredConstructor().newInstance());
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("cannot load the *Routes classes", e);
    }
    return areas;
  }
}
