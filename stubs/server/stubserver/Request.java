/*
 * Parses an HttpExchange into a path, string fields and file parts. The constructor reads the URL
 * query first and then the body, chosen by Content-Type: a multipart body is split on its
 * boundary; a non-empty JSON body is kept in json, and when it is an object its top-level entries
 * become strings, with nested values as JSON text; any other body is read as a URL-encoded form.
 * Body fields overwrite query fields of the same name, since both go into params.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its path (without the leading "/"), its fields from the query, a form body, the text
 * parts of a multipart body or the top level of a JSON object body, and the file parts of a multipart body.
 */
public class Request {

  public final String method;
  public final String path;
  public final Map<String, String> params = new LinkedHashMap<>();
  public final List<Part> files = new ArrayList<>();
  public JsonElement json;

  /** A multipart file part. */
  public static class Part {
    public final String name;
    public final String filename;
    public final String contentType;
    public final byte[] bytes;

    Part(String name, String filename, String contentType, byte[] bytes) {
      this.name = name;
      this.filename = filename;
      this.contentType = contentType;
      this.bytes = bytes;
    }
  }

  private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
  private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
  private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

  Request(HttpExchange ex) throws IOException {
    method = ex.getRequestMethod();
    path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
    parseForm(ex.getRequestURI().getRawQuery());
    byte[] body = ex.getRequestBody().readAllBytes();
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
    if (type.startsWith("multipart/")) {
      Matcher m = BOUNDARY.matcher(ex.getRequestHeaders().getFirst("Content-Type"));
      if (m.find()) {
        parseMultipart(body, m.group(1));
      }
    } else if (type.contains("json") && body.length > 0) {
      json = Store.parse(new String(body, StandardCharsets.UTF_8));
      if (json.isJsonObject()) {
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
          params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
      }
    } else {
      parseForm(new String(body, StandardCharsets.UTF_8));
    }
  }

  /** The field's value, "" when absent. */
  public String param(String name) {
    return param(name, "");
  }

  public String param(String name, String def) {
    String v = params.get(name);
    return v == null || v.isEmpty() ? def : v;
  }

  public int intParam(String name, int def) {
    try {
      return Integer.parseInt(param(name).trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  /** A JSON object of the given request fields (those sent), e.g. for a row to store. */
  public JsonObject fields(String... names) {
    JsonObject row = new JsonObject();
    for (String name : names) {
      if (params.containsKey(name)) {
        row.addProperty(name, params.get(name));
      }
    }
    return row;
  }

  private void parseForm(String raw) throws UnsupportedEncodingException {
    if (raw == null || raw.isEmpty()) {
      return;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
    }
  }

  // Works on the body as ISO-8859-1 text, which maps each byte to one char and back.
  private void parseMultipart(byte[] body, String boundary) {
    String all = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : all.split("--" + Pattern.quote(boundary))) {
      int split = part.indexOf("\r\n\r\n");
      if (split < 0) {
        continue;
      }
      String head = part.substring(0, split);
      String content = part.substring(split + 4).replaceFirst("\r\n$", "");
      Matcher name = NAME.matcher(head);
      if (!name.find()) {
        continue;
      }
      Matcher filename = FILENAME.matcher(head);
      Matcher type = TYPE.matcher(head);
      byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
      String key = utf8(name.group(1));
      if (filename.find()) {
        files.add(new Part(key, utf8(filename.group(1)), type.find() ? type.group(1).trim() : "", bytes));
      } else {
        params.put(key, new String(bytes, StandardCharsets.UTF_8));
      }
    }
  }

  private static String utf8(String latin1) {
    return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
  }
}
