package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Online study: course types, course lists (by type, hot, my study), course detail, study records,
 * reflections and the study-time ranking (tables "courseType", "course", "studyRecord",
 * "studyExperience"; a user's hours are the "studyTime" of the users row plus the closed records).
 */
public class Tab1StudyRoutes implements StubServer.Routes {

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/courseInfo/listCourseInfoType", req -> StubServer.ok(StubServer.page(server.store.table("courseType"), req)));
    server.route("ycdj/a/dj/service/courseInfo/listCourseInfo", this::courses);
    server.route("ycdj/a/dj/service/courseInfo/listMyCourseInfo", this::myCourses);
    server.route("ycdj/a/dj/service/courseInfo/courseInfoDetail", this::detail);
    server.route("ycdj/a/dj/service/courseInfo/doStudy", this::doStudy);
    server.route("ycdj/a/dj/service/courseInfo/submitExperience", this::experience);
    server.route("ycdj/a/dj/service/courseInfo/listStudyTime", this::ranking);
  }

  // 课件列表: the courses of the sent type, newest first; type "0" (热门课件) is every course, most studied first.
  private Object courses(Request req) {
    String type = req.param("courseTypeId.id");
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject course : server.store.table("course")) {
      if ("0".equals(type) || type.equals(Store.str(course, "courseTypeId.id"))) {
        rows.add(course(course, req.param("userId")));
      }
    }
    if ("0".equals(type)) {
      rows.sort((a, b) -> Double.compare(Store.num(b, "studyNum"), Store.num(a, "studyNum")));
    } else {
      rows.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 我的学习: every course with the user's progress; tag "1" not started, "2" unfinished, "3" finished, else all.
  private Object myCourses(Request req) {
    int tag = req.intParam("tag", 0);
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject course : server.store.table("course")) {
      JsonObject row = course(course, req.param("userId"));
      if (tag == 0 || Store.str(row, "studyStatus").equals(String.valueOf(tag - 1))) {
        row.addProperty("integralNum", "2".equals(Store.str(row, "studyStatus")) ? (int) Store.num(course, "integral") : 0);
        rows.add(row);
      }
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  private Object detail(Request req) {
    JsonObject course = server.store.byId("course", req.param("id"));
    if (course == null) {
      return StubServer.fail("课件不存在");
    }
    String userId = req.param("userId");
    JsonObject row = course(course, userId);
    row.addProperty("studiedTime", String.valueOf(seconds(records(Store.str(course, "id"), userId)) / 60));
    row.addProperty("isOver", "2".equals(Store.str(row, "studyStatus")) ? "1" : "0");
    boolean submitted = false;
    for (JsonObject e : Store.filter(server.store.table("studyExperience"), "courseId", Store.str(course, "id"))) {
      submitted |= Store.str(e, "userId").equals(userId);
    }
    row.addProperty("isSubmit", submitted ? "1" : "0");
    return StubServer.ok(row);
  }

  // 开始学习: tag "0" opens a study record and answers its number (sNo); tag "1" closes that record.
  private Object doStudy(Request req) {
    JsonObject user = server.user(req);
    if (user == null) {
      return StubServer.fail("用户不存在");
    }
    if ("1".equals(req.param("tag"))) {
      JsonObject record = server.store.byId("studyRecord", req.param("sNo"));
      if (record == null || !record.has("begin") || record.has("end") || !Store.str(record, "userId").equals(Store.str(user, "id"))) {
        return StubServer.fail("学习记录不存在");
      }
      long now = System.currentTimeMillis();
      record.addProperty("end", now);
      record.addProperty("seconds", (now - record.get("begin").getAsLong()) / 1000);
      return StubServer.ok(null);
    }
    if (server.store.byId("course", req.param("courseId")) == null) {
      return StubServer.fail("课件不存在");
    }
    JsonObject record = req.fields("courseId");
    record.addProperty("userId", Store.str(user, "id"));
    record.addProperty("begin", System.currentTimeMillis());
    return StubServer.ok(Store.str(server.store.insert("studyRecord", record), "id"));
  }

  // 学习心得
  private Object experience(Request req) {
    if (server.user(req) == null || server.store.byId("course", req.param("courseId")) == null) {
      return StubServer.fail("课件不存在");
    }
    if (req.param("experience").trim().isEmpty()) {
      return StubServer.fail("请输入学习心得");
    }
    server.store.insert("studyExperience", req.fields("userId", "courseId", "experience"));
    return StubServer.ok(null);
  }

  // 学习排行: all users by study hours; tag "0" answers only the requesting user's row.
  private Object ranking(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject user : server.store.table("users")) {
      String id = Store.str(user, "id");
      double hours = Store.num(user, "studyTime") + seconds(records("", id)) / 3600.0;
      JsonObject row = new JsonObject();
      row.addProperty("id", id);
      row.addProperty("name", Store.str(user, "userName"));
      row.addProperty("pic", Store.str(user, "pic"));
      row.addProperty("partyName", Store.str(user, "partyName"));
      JsonObject party = new JsonObject();
      party.addProperty("name", Store.str(user, "partyName"));
      row.add("partyId", party);
      row.addProperty("studyTime", Store.number(Math.round(hours * 10) / 10.0).getAsString());
      rows.add(row);
    }
    rows.sort((a, b) -> Double.compare(Store.num(b, "studyTime"), Store.num(a, "studyTime")));
    for (int i = 0; i < rows.size(); i++) {
      rows.get(i).addProperty("sortNum", i + 1);
    }
    if (!"0".equals(req.param("tag"))) {
      return StubServer.ok(StubServer.page(rows, req));
    }
    JsonObject user = server.user(req);
    JsonObject mine = user == null ? null : Store.filter(rows, "id", Store.str(user, "id")).get(0);
    return mine == null ? StubServer.fail("用户不存在") : StubServer.ok(mine);
  }

  /** A course as the lists show it: with its learners, the user's progress and the file's URL. */
  private JsonObject course(JsonObject course, String userId) {
    JsonObject row = Store.copy(course);
    Set<String> learners = new HashSet<>();
    for (JsonObject record : records(Store.str(course, "id"), "")) {
      learners.add(Store.str(record, "userId"));
    }
    row.addProperty("studyNum", String.valueOf(learners.size()));
    List<JsonObject> mine = userId.isEmpty() ? new ArrayList<>() : records(Store.str(course, "id"), userId);
    row.addProperty("studyStatus", mine.isEmpty() ? "0" : seconds(mine) >= Store.num(course, "studyTime") * 60 ? "2" : "1");
    row.addProperty("filePath", server.url(Store.str(course, "filePath")));
    return row;
  }

  /** The study records of a course and a user ("" = any). */
  private List<JsonObject> records(String courseId, String userId) {
    return Store.filter(Store.filter(server.store.table("studyRecord"), "courseId", courseId), "userId", userId);
  }

  private static long seconds(List<JsonObject> records) {
    long sum = 0;
    for (JsonObject record : records) {
      sum += (long) Store.num(record, "seconds");
    }
    return sum;
  }
}
