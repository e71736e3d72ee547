package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Online exams: exam lists, an exam with its questions (key and the user's answers only in the
 * review), begin, one answer per question, hand-in, the score computed from the stored answers
 * against the key, and my exams (tables "exam", "examQuestion", "examRecord", "examAnswer").
 * Question types: type1 single choice, type2 multiple choice, type3 true/false, type4 typed answer.
 */
public class Tab1ExamRoutes implements StubServer.Routes {

  private static final String[] TYPES = {"type1", "type2", "type3", "type4"};
  private static final String[] TYPE_NAMES = {"单选题", "多选题", "判断题", "填空题"};
  private static final String[] GRADES = {"singleGrade", "muilGrade", "judgeGrade", "fillGrade"};

  private StubServer server;

  @Override public void register(StubServer server) {
    this.server = server;
    server.route("ycdj/a/dj/service/courseInfo/listExam", this::exams);
    server.route("ycdj/a/dj/service/courseInfo/examDetail", this::detail);
    server.route("ycdj/a/dj/service/courseInfo/beginExam", this::begin);
    server.route("ycdj/a/dj/service/courseInfo/nextExamSjst", this::answer);
    server.route("ycdj/a/dj/service/courseInfo/submitExamSjsc", this::submit);
    server.route("ycdj/a/dj/service/courseInfo/viewGrade", this::grade);
    server.route("ycdj/a/dj/service/courseInfo/myExamList", this::myExams);
  }

  // 在线考试: tag "2" the exams the user has handed in, else those not handed in.
  private Object exams(Request req) {
    boolean done = "2".equals(req.param("tag"));
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject exam : server.store.table("exam")) {
      if ((handedIn(req.param("userId"), Store.str(exam, "id")) != null) == done) {
        JsonObject row = Store.copy(exam);
        row.addProperty("stTotalNum", String.valueOf(questions(Store.str(exam, "id")).size()));
        rows.add(row);
      }
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  // 考试详情: the questions by type; tag "1" (review) adds the key, the user's answer and the type's wrong count.
  private Object detail(Request req) {
    JsonObject exam = server.store.byId("exam", req.param("id"));
    if (exam == null) {
      return StubServer.fail("试卷不存在");
    }
    String examId = Store.str(exam, "id");
    boolean review = "1".equals(req.param("tag"));
    JsonObject typeMap = new JsonObject();
    for (String type : TYPES) {
      List<JsonObject> questions = Store.filter(questions(examId), "ksstlx", type);
      int wrong = 0;
      for (JsonObject q : questions) {
        wrong += correct(q, answer(req.param("userId"), q)) ? 0 : 1;
      }
      JsonArray list = new JsonArray();
      for (JsonObject q : questions) {
        JsonObject row = Store.copy(q);
        row.addProperty("ktid", Store.str(q, "id"));
        if (review) {
          row.addProperty("sjda", answer(req.param("userId"), q));
          row.addProperty("cts", String.valueOf(wrong));
        } else {
          row.remove("examstda");
        }
        list.add(row);
      }
      if (list.size() > 0) {
        typeMap.add(type, list);
      }
    }
    JsonObject data = Store.copy(exam);
    data.add("typeMap", typeMap);
    return StubServer.ok(data);
  }

  // 开始考试: a new attempt (eNo) without the answers of an earlier one.
  private Object begin(Request req) {
    JsonObject user = server.user(req);
    if (user == null || server.store.byId("exam", req.param("id")) == null) {
      return StubServer.fail("试卷不存在");
    }
    String userId = Store.str(user, "id");
    for (JsonObject old : Store.filter(server.store.table("examAnswer"), "userId", userId)) {
      if (Store.str(old, "examId").equals(req.param("id"))) {
        server.store.table("examAnswer").remove(old);
      }
    }
    JsonObject record = new JsonObject();
    record.addProperty("userId", userId);
    record.addProperty("examId", req.param("id"));
    record.addProperty("begin", System.currentTimeMillis());
    return StubServer.ok(Store.str(server.store.insert("examRecord", record), "id"));
  }

  // 提交试题答案: keeps (or replaces) the answer of one question of an exam being taken.
  private Object answer(Request req) {
    JsonObject user = server.user(req);
    JsonObject q = server.store.byId("examQuestion", req.param("stid.id"));
    if (user == null || q == null || !Store.str(q, "examId").equals(req.param("sjid.id"))) {
      return StubServer.fail("试题不存在");
    }
    String userId = Store.str(user, "id");
    boolean open = false;
    for (JsonObject record : Store.filter(server.store.table("examRecord"), "userId", userId)) {
      open |= Store.str(record, "examId").equals(req.param("sjid.id")) && !record.has("submitted");
    }
    if (!open || req.param("da").isEmpty()) {
      return StubServer.fail(open ? "请作答" : "考试未开始或已交卷");
    }
    JsonObject row = null;
    for (JsonObject a : Store.filter(server.store.table("examAnswer"), "questionId", Store.str(q, "id"))) {
      row = Store.str(a, "userId").equals(userId) ? a : row;
    }
    if (row == null) {
      row = server.store.insert("examAnswer", new JsonObject());
      row.addProperty("userId", userId);
      row.addProperty("examId", Store.str(q, "examId"));
      row.addProperty("questionId", Store.str(q, "id"));
    }
    row.addProperty("da", req.param("da"));
    return StubServer.ok(null);
  }

  // 交卷: closes the attempt; the score is computed from its answers.
  private Object submit(Request req) {
    JsonObject user = server.user(req);
    JsonObject record = server.store.byId("examRecord", req.param("eNo"));
    if (user == null || record == null || !Store.str(record, "userId").equals(Store.str(user, "id"))) {
      return StubServer.fail("考试记录不存在");
    }
    if (record.has("submitted")) {
      return StubServer.fail("试卷已提交");
    }
    long now = System.currentTimeMillis();
    record.addProperty("submitted", "1");
    record.addProperty("end", now);
    record.addProperty("examTime", (now - record.get("begin").getAsLong() + 59999) / 60000);
    return StubServer.ok(Store.number(score(Store.str(record, "userId"), Store.str(record, "examId"), null)).getAsString());
  }

  // 我的成绩: the score and, per question type, the count, the right answers and their rate.
  private Object grade(Request req) {
    JsonObject record = handedIn(req.param("userId"), req.param("id"));
    if (record == null) {
      return StubServer.fail("暂无考试成绩");
    }
    JsonArray detail = new JsonArray();
    double score = score(req.param("userId"), req.param("id"), detail);
    for (int i = 0; i < detail.size(); i++) {
      detail.get(i).getAsJsonObject().add("examTime", record.get("examTime"));
    }
    JsonObject data = new JsonObject();
    data.addProperty("grade", Store.number(score).getAsString());
    data.add("detail", detail);
    return StubServer.ok(data);
  }

  // 我的考试: the user's handed-in exams, latest first.
  private Object myExams(Request req) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonObject record : Store.filter(server.store.table("examRecord"), "submitted", "1")) {
      JsonObject exam = server.store.byId("exam", Store.str(record, "examId"));
      if (exam != null && Store.str(record, "userId").equals(req.param("userId"))) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.str(exam, "id"));
        row.addProperty("sjmc", Store.str(exam, "sjmc"));
        row.addProperty("stTotalNum", String.valueOf(questions(Store.str(exam, "id")).size()));
        int answered = 0;
        for (JsonObject q : questions(Store.str(exam, "id"))) {
          answered += answer(req.param("userId"), q).isEmpty() ? 0 : 1;
        }
        row.addProperty("dostNum", String.valueOf(answered));
        row.add("examTime", record.get("examTime"));
        rows.add(0, row);
      }
    }
    return StubServer.ok(StubServer.page(rows, req));
  }

  /** The exam's score for the user: the type's grade for each right answer; per type a row into detail. */
  private double score(String userId, String examId, JsonArray detail) {
    JsonObject exam = server.store.byId("exam", examId);
    double score = 0;
    for (int t = 0; t < TYPES.length; t++) {
      List<JsonObject> questions = Store.filter(questions(examId), "ksstlx", TYPES[t]);
      int right = 0;
      for (JsonObject q : questions) {
        right += correct(q, answer(userId, q)) ? 1 : 0;
      }
      score += right * Store.num(exam, GRADES[t]);
      if (detail != null && !questions.isEmpty()) {
        JsonObject row = new JsonObject();
        row.addProperty("tx", TYPE_NAMES[t]);
        row.addProperty("ztx", String.valueOf(questions.size()));
        row.addProperty("zqs", String.valueOf(right));
        row.addProperty("zql", Math.round(right * 100.0 / questions.size()) + "%");
        detail.add(row);
      }
    }
    return score;
  }

  /**
   * A multiple-choice answer is right when it names exactly the key's options, in any order; the
   * other types when the answer (trimmed) equals the key.
   */
  private static boolean correct(JsonObject q, String da) {
    String key = Store.str(q, "examstda");
    if ("type2".equals(Store.str(q, "ksstlx"))) {
      return new TreeSet<>(Arrays.asList(da.split(","))).equals(new TreeSet<>(Arrays.asList(key.split(","))));
    }
    return !da.trim().isEmpty() && da.trim().equals(key);
  }

  private List<JsonObject> questions(String examId) {
    return Store.filter(server.store.table("examQuestion"), "examId", examId);
  }

  /** The user's stored answer to the question, "" when none. */
  private String answer(String userId, JsonObject q) {
    for (JsonObject a : Store.filter(server.store.table("examAnswer"), "questionId", Store.str(q, "id"))) {
      if (!userId.isEmpty() && Store.str(a, "userId").equals(userId)) {
        return Store.str(a, "da");
      }
    }
    return "";
  }

  /** The user's latest handed-in attempt at the exam, or null. */
  private JsonObject handedIn(String userId, String examId) {
    JsonObject found = null;
    for (JsonObject record : Store.filter(server.store.table("examRecord"), "examId", examId)) {
      if (!userId.isEmpty() && Store.str(record, "userId").equals(userId) && record.has("submitted")) {
        found = record;
      }
    }
    return found;
  }
}
