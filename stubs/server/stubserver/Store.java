package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory data of the stub server: named tables of JSON objects, seeded from seed.json (each top-level
 * key is a table holding an array of rows), the version list from files/app.json (table "appVersion"),
 * and the uploaded files by name.
 */
public class Store {

  public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
  public final Map<String, byte[]> files = new LinkedHashMap<>();
  private int seq = 10000;

  public Store() {
    reseed();
  }

  /** Drops all changes and uploads and loads the seed data again. */
  public synchronized void reseed() {
    tables.clear();
    files.clear();
    for (Map.Entry<String, JsonElement> e : parse(text("seed.json")).getAsJsonObject().entrySet()) {
      table(e.getKey()).addAll(rows(e.getValue().getAsJsonArray()));
    }
    table("appVersion").addAll(rows(parse(text("files/app.json")).getAsJsonArray()));
  }

  /** The live rows of a table, created empty when absent. */
  public synchronized List<JsonObject> table(String name) {
    return tables.computeIfAbsent(name, k -> new ArrayList<>());
  }

  public JsonObject byId(String table, String id) {
    return find(table, "id", id);
  }

  /** The first row whose field (a dotted path) equals the value, or null. */
  public JsonObject find(String table, String field, String value) {
    if (value == null || value.isEmpty()) {
      return null;
    }
    List<JsonObject> rows = filter(table(table), field, value);
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** Adds the row, giving it a new "id" when it has none. */
  public synchronized JsonObject insert(String table, JsonObject row) {
    if (str(row, "id").isEmpty()) {
      row.addProperty("id", nextId());
    }
    table(table).add(row);
    return row;
  }

  public synchronized boolean delete(String table, String id) {
    return table(table).remove(byId(table, id));
  }

  public synchronized String nextId() {
    return String.valueOf(++seq);
  }

  /** The rows whose field (a dotted path such as "type.value") equals the value; all rows when the value is empty. */
  public static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject row : rows) {
      if (value == null || value.isEmpty() || value.equals(str(row, field))) {
        out.add(row);
      }
    }
    return out;
  }

  /** The rows whose field contains the text; all rows when the text is empty. */
  public static List<JsonObject> search(List<JsonObject> rows, String field, String text) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject row : rows) {
      if (text == null || text.isEmpty() || str(row, field).contains(text)) {
        out.add(row);
      }
    }
    return out;
  }

  /** The value at a dotted path as a string, "" when absent or not a plain value. */
  public static String str(JsonObject row, String path) {
    JsonElement e = row;
    for (String key : path.split("\\.")) {
      if (!e.isJsonObject()) {
        return "";
      }
      e = e.getAsJsonObject().get(key);
      if (e == null) {
        return "";
      }
    }
    return e.isJsonPrimitive() ? e.getAsString() : "";
  }

  public static double num(JsonObject row, String path) {
    String s = str(row, path);
    return s.isEmpty() ? 0 : Double.parseDouble(s);
  }

  /** A number as JSON, without a fraction when it is whole. */
  public static JsonPrimitive number(double d) {
    return d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
  }

  public static JsonObject copy(JsonObject row) {
    return parse(row.toString()).getAsJsonObject();
  }

  public static JsonElement parse(String json) {
    return new JsonParser().parse(json);
  }

  private static List<JsonObject> rows(JsonArray array) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : array) {
      out.add(e.getAsJsonObject());
    }
    return out;
  }

  /**
   * A data file: from the class path (the pom copies stubs/server's json and files/ as test resources),
   * else from the directory named by the system property stubserver.dir (default stubs/server).
   */
  static byte[] read(String name) {
    try (InputStream in = open(name)) {
      if (in == null) {
        return null;
      }
      return in.readAllBytes();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static InputStream open(String name) throws IOException {
    InputStream in = Store.class.getResourceAsStream("/" + name);
    File file = new File(System.getProperty("stubserver.dir", "stubs/server"), name);
    return in != null ? in : file.isFile() ? new FileInputStream(file) : null;
  }

  private static String text(String name) {
    byte[] bytes = read(name);
    if (bytes == null) {
      throw new IllegalStateException("stub server data file not found: " + name);
    }
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
