package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Sign-in for the backend stand-in: password, OTP and mobile sign-up, checked against "students";
 * and a test's result, the student's responses checked against its questions.
 */
final class Ops {
    private Ops() {
    }

    /** The student as the app sees it: the record without its password. */
    static JsonObject publicStudent(JsonObject student) {
        JsonObject copy = student.deepCopy();
        copy.remove("password");
        return copy;
    }

    static JsonElement auth(String op, BackendServer.Call call, Store store) {
        switch (op) {
            case "login": {
                String who = required(call, "emailOrUserNameOrMobile");
                JsonObject s = account(store, who);
                String password = Store.str(s, "password");
                if (password == null || !password.equals(call.q("password"))) {
                    throw new BackendServer.Reply(401, "Incorrect password");
                }
                return session(call, s);
            }
            case "loginDetails":
                return details(account(store, required(call, "emailOrUserNameOrMobile")));
            case "otpSend": {
                String to = required(call, "emailOrMobile");
                call.newOtp(to);
                return null;
            }
            case "otpLogin": {
                String to = required(call, "emailOrMobile");
                if (!call.otpMatches(to, call.q("otp"))) throw new BackendServer.Reply(401, "Invalid OTP");
                call.otpUsed(to);
                JsonObject s = account(store, to);
                s.addProperty(to.contains("@") ? "emailVerified" : "mobileVerified", true);
                return session(call, s);
            }
            case "mobileChange": {
                String mobile = required(call, "mobile");
                if (!call.otpMatches(mobile, call.q("otp"))) throw new BackendServer.Reply(401, "Invalid OTP");
                JsonObject other = find(store, mobile);
                if (other != null && other != call.student()) throw new BackendServer.Reply(409, "Mobile number already registered");
                call.otpUsed(mobile);
                call.student().addProperty("mobile", mobile);
                call.student().addProperty("mobileVerified", mobile);
                return null;
            }
            case "signup": {
                String mobile = required(call, "mobile");
                if (find(store, mobile) != null) throw new BackendServer.Reply(409, "Mobile number already registered");
                JsonObject s = new JsonObject();
                s.addProperty("mobile", mobile);
                if (call.q("refLink") != null) s.addProperty("referredBy", call.q("refLink"));
                s.addProperty("createdAt", Instant.now().toString());
                JsonObject referral = new JsonObject();
                referral.addProperty("id", "ref-" + mobile);
                s.add("referral", referral);
                store.add("students", s);
                call.newOtp(mobile);
                return details(s);
            }
            default:
                throw new IllegalStateException("unknown op " + op);
        }
    }

    private static String required(BackendServer.Call call, String name) {
        String v = call.q(name);
        if (v == null) throw new BackendServer.Reply(400, name + " is required");
        return v;
    }

    private static JsonObject find(Store store, String who) {
        for (JsonObject s : store.all("students")) {
            if (who.equals(Store.str(s, "email")) || who.equals(Store.str(s, "mobile"))
                    || who.equals(Store.str(s, "username"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject account(Store store, String who) {
        JsonObject s = find(store, who);
        if (s == null) throw new BackendServer.Reply(404, "No account for " + who);
        return s;
    }

    private static JsonObject session(BackendServer.Call call, JsonObject student) {
        JsonObject o = new JsonObject();
        o.addProperty("token", call.token(Store.idOf(student)));
        o.addProperty("sid", Store.idOf(student));
        return o;
    }

    private static JsonObject details(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("isRegistered", true);
        o.addProperty("hasPassword", s.has("password"));
        // A new account has no name yet: sign-up asks for the personal details.
        o.addProperty("isSignUp", !s.has("name"));
        o.addProperty("mobile", Store.str(s, "mobile"));
        o.addProperty("email", Store.str(s, "email"));
        o.addProperty("mobileVerified", s.has("mobileVerified") && s.get("mobileVerified").getAsBoolean());
        return o;
    }

    /**
     * The student's result for a test: each question of the test with its right answer and the
     * response the student's submissions hold for it, graded; grouped by the question's "section".
     */
    static JsonElement result(BackendServer.Call call, Store store, String testId) {
        return result(store, testId, call.sid());
    }

    private static JsonObject result(Store store, String testId, String sid) {
        JsonObject test = store.find("tests", testId);
        if (test == null) throw new BackendServer.Reply(404, "No tests with id " + testId);
        JsonObject responses = new JsonObject();
        boolean attempted = false;
        for (JsonObject r : store.where("testSubmissions", r -> Store.matches(r, "studentId", sid)
                && (Store.matches(r, "testId", testId) || Store.matches(r, "id", testId)))) {
            attempted = true;
            if (r.has("responses") && r.get("responses").isJsonObject()) {
                r.getAsJsonObject("responses").entrySet().forEach(e -> responses.add(e.getKey(), e.getValue()));
            }
        }
        if (!attempted) throw new BackendServer.Reply(404, "Test " + testId + " not attempted");
        java.util.Map<String, com.google.gson.JsonArray> sections = new java.util.LinkedHashMap<>();
        int num = 0;
        for (JsonObject q : questionsOf(store, test, testId)) {
            JsonObject given = responses.has(Store.idOf(q)) ? responses.getAsJsonObject(Store.idOf(q)) : new JsonObject();
            String marked = given.has("markedOption") ? given.get("markedOption").getAsString() : "";
            String correct = Store.str(q, "correctOption");
            double pos = q.has("posMarks") ? q.get("posMarks").getAsDouble() : 1, neg = q.has("negMarks") ? q.get("negMarks").getAsDouble() : 0;
            String status = marked.isEmpty() ? "unattempted" : marked.equals(correct) ? "correct" : "incorrect";
            JsonObject question = new JsonObject();
            question.addProperty("_id", Store.idOf(q));
            question.addProperty("value", Store.str(q, "question"));
            question.add("options", q.get("options"));
            question.addProperty("posMarks", pos);
            question.addProperty("negMarks", neg);
            JsonObject studentResponse = new JsonObject();
            studentResponse.addProperty("markedOption", marked);
            studentResponse.addProperty("time", given.has("time") ? given.get("time").getAsString() : "0");
            JsonObject solutions = new JsonObject();
            solutions.addProperty("selectedLangTips", Store.str(q, "solution"));
            JsonObject answer = new JsonObject();
            answer.addProperty("correctOption", correct);
            answer.add("studentResponse", studentResponse);
            answer.add("solutions", solutions);
            answer.addProperty("studentResStatus", status);
            answer.addProperty("marksObtained", status.equals("correct") ? pos : status.equals("incorrect") ? -neg : 0);
            answer.addProperty("isBookMarked", given.has("bookmarked") && given.get("bookmarked").getAsBoolean());
            JsonObject row = new JsonObject();
            row.addProperty("quesNum", ++num);
            row.add("question", question);
            row.add("answer", answer);
            String section = Store.str(q, "section") != null ? Store.str(q, "section") : "Section 1";
            sections.computeIfAbsent(section, k -> new com.google.gson.JsonArray()).add(row);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        sections.forEach((title, rows) -> {
            JsonObject s = new JsonObject();
            s.addProperty("title", title);
            s.add("responses", rows);
            list.add(s);
        });
        JsonObject data = new JsonObject();
        data.addProperty("title", Store.str(test, "title"));
        data.addProperty("isFree", test.has("isFree") && test.get("isFree").getAsBoolean());
        data.addProperty("target", Store.str(test, "targetId"));
        data.add("sections", list);
        return data;
    }

    /**
     * The test's questions: the "questions" kept for it, else those its sections hold in the attempt
     * screen's shape (each content's "co" the right option's prompt, "sol" its solutions).
     */
    private static java.util.List<JsonObject> questionsOf(Store store, JsonObject test, String testId) {
        java.util.List<JsonObject> kept = store.where("questions", q -> Store.matches(q, "testId", testId));
        if (!kept.isEmpty() || !test.has("sections")) return kept;
        for (JsonElement s : test.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            if (!section.has("questions")) continue;
            for (JsonElement e : section.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject en = q.has("en") ? q.getAsJsonObject("en") : new JsonObject();
                JsonObject flat = new JsonObject();
                flat.addProperty("_id", Store.idOf(q));
                flat.addProperty("question", Store.str(en, "value"));
                com.google.gson.JsonArray options = new com.google.gson.JsonArray();
                if (en.has("options")) en.getAsJsonArray("options").forEach(o -> options.add(Store.str(o.getAsJsonObject(), "value")));
                flat.add("options", options);
                flat.addProperty("correctOption", Store.str(en, "co"));
                if (en.has("sol") && en.getAsJsonArray("sol").size() > 0) flat.add("solution", en.getAsJsonArray("sol").get(0));
                flat.addProperty("section", Store.str(section, "title"));
                if (q.has("posMarks")) flat.add("posMarks", q.get("posMarks"));
                if (q.has("negMarks")) flat.add("negMarks", q.get("negMarks"));
                kept.add(flat);
            }
        }
        return kept;
    }

    /** The student's submissions of a test, oldest first. */
    private static java.util.List<JsonObject> submissions(Store store, String testId, String sid) {
        return store.where("testSubmissions", r -> Store.matches(r, "studentId", sid)
                && (Store.matches(r, "testId", testId) || Store.matches(r, "id", testId)));
    }

    /**
     * The student's attempt of a test: their latest submission, or for a test not yet started a new
     * attempt, running, with the test's whole duration left, at its first question.
     */
    static JsonElement state(BackendServer.Call call, Store store, String testId) {
        java.util.List<JsonObject> mine = submissions(store, testId, call.sid());
        if (!mine.isEmpty()) return mine.get(mine.size() - 1);
        JsonObject test = store.find("tests", testId);
        if (test == null) throw new BackendServer.Reply(404, "No tests with id " + testId);
        JsonObject fresh = new JsonObject();
        fresh.addProperty("isActive", true);
        fresh.addProperty("remT", test.has("duration") ? test.get("duration").getAsInt() : 0);
        fresh.addProperty("currentQuestion", "s~1~q~1");
        return fresh;
    }

    /**
     * A post of the student's answers to a test: kept in their submission of it (created on the first
     * post) next to the answers posted before; the task "submit" ends the attempt.
     */
    static JsonElement attempt(BackendServer.Call call, Store store, String testId) {
        String sid = call.sid();
        java.util.List<JsonObject> mine = submissions(store, testId, sid);
        JsonObject r = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        if (r == null) {
            JsonObject test = store.find("tests", testId);
            r = new JsonObject();
            r.addProperty("isActive", true);
            r.addProperty("remT", test != null && test.has("duration") ? test.get("duration").getAsInt() : 0);
            r.addProperty("studentId", sid);
            r.addProperty("testId", testId);
            r.addProperty("id", testId);
            store.add("testSubmissions", r);
        }
        JsonObject in = call.input();
        JsonObject responses = r.has("responses") && r.get("responses").isJsonObject() ? r.getAsJsonObject("responses") : new JsonObject();
        if (in.has("responses") && in.get("responses").isJsonObject()) {
            in.getAsJsonObject("responses").entrySet().forEach(e -> responses.add(e.getKey(), e.getValue()));
        }
        for (java.util.Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equals("responses")) r.add(e.getKey(), e.getValue());
        }
        r.add("responses", responses);
        if ("submit".equals(Store.str(in, "task"))) r.addProperty("isActive", false);
        r.addProperty("updatedAt", Instant.now().toString());
        return r;
    }

    /** Marks, total marks, attempted and correct answers and questions of a student's graded result. */
    private static double[] counts(JsonObject graded) {
        double marks = 0, maxMarks = 0, attempted = 0, correct = 0, total = 0;
        for (JsonElement section : graded.getAsJsonArray("sections")) {
            for (JsonElement row : section.getAsJsonObject().getAsJsonArray("responses")) {
                JsonObject answer = row.getAsJsonObject().getAsJsonObject("answer");
                String status = answer.get("studentResStatus").getAsString();
                total++;
                if (!status.equals("unattempted")) attempted++;
                if (status.equals("correct")) correct++;
                marks += answer.get("marksObtained").getAsDouble();
                maxMarks += row.getAsJsonObject().getAsJsonObject("question").get("posMarks").getAsDouble();
            }
        }
        return new double[]{marks, maxMarks, attempted, correct, total};
    }

    /**
     * A student's standing in a test, counted from their graded {@link #result}: marks, total marks,
     * attempted and correct answers, questions, rank and the number of students who took it, and
     * how many of those scored no more than the student.
     */
    private static double[] standing(Store store, String testId, String sid) {
        double[] mine = counts(result(store, testId, sid));
        java.util.Set<String> students = new java.util.LinkedHashSet<>();
        for (JsonObject r : store.all("testSubmissions")) {
            if (Store.matches(r, "testId", testId) || Store.matches(r, "id", testId)) students.add(Store.str(r, "studentId"));
        }
        int above = 0, notAbove = 0;
        for (String other : students) {
            if (counts(result(store, testId, other))[0] > mine[0]) above++;
            else notAbove++;
        }
        return new double[]{mine[0], mine[1], mine[2], mine[3], mine[4], above + 1, students.size(), notAbove};
    }

    /**
     * The student's analysis of a test, from their {@link #standing}: marks of the total, rank and
     * percentile among the students who took it, accuracy, attempted questions.
     */
    static JsonElement analysis(BackendServer.Call call, Store store, String testId) {
        double[] mine = standing(store, testId, call.sid());
        JsonObject ts = new JsonObject();
        ts.addProperty("marks", mine[0]);
        ts.addProperty("totalMarks", mine[1]);
        ts.addProperty("rank", (int) mine[5]);
        ts.addProperty("totalStudents", (int) mine[6]);
        ts.addProperty("accuracy", mine[2] == 0 ? 0 : Math.round(mine[3] * 10000 / mine[2]) / 100.0);
        ts.addProperty("attempted", (int) mine[2]);
        ts.addProperty("totalQuestions", (int) mine[4]);
        ts.addProperty("percentile", mine[6] == 0 ? 0 : Math.round(mine[7] * 10000 / mine[6]) / 100.0);
        JsonObject data = new JsonObject();
        data.add("ts", ts);
        return data;
    }

    /**
     * The student's attempted tests as the attempted-tests list reads them: each submission of a
     * known test with the test's details and a summary of the student's {@link #standing} in it.
     */
    static com.google.gson.JsonArray attempted(Store store, java.util.List<JsonObject> submissions) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject r : submissions) {
            JsonObject copy = r.deepCopy();
            String testId = Store.str(r, "testId");
            JsonObject test = testId == null ? null : store.find("tests", testId);
            if (test != null && !copy.has("details")) {
                JsonObject details = test.deepCopy();
                details.addProperty("id", testId);
                copy.add("details", details);
                double[] mine = standing(store, testId, Store.str(r, "studentId"));
                JsonObject summary = new JsonObject();
                summary.addProperty("id", testId);
                summary.addProperty("markScored", mine[0]);
                summary.addProperty("correct", (int) mine[3]);
                summary.addProperty("attemptedQuestions", (int) mine[2]);
                summary.addProperty("attemptedOn", Store.str(r, "updatedAt"));
                summary.addProperty("rank", (int) mine[5]);
                summary.addProperty("totalStudents", (int) mine[6]);
                copy.add("summary", summary);
            }
            out.add(copy);
        }
        return out;
    }

    /**
     * The student's short result for a test, counted from the graded {@link #result}: correct, wrong
     * and unattempted answers, marks out of the questions' total, and the test's name, kind, free
     * flag and exam.
     */
    static JsonElement miniAnalysis(BackendServer.Call call, Store store, String testId) {
        JsonObject graded = result(call, store, testId).getAsJsonObject();
        JsonObject test = store.find("tests", testId);
        int correct = 0, wrong = 0, skipped = 0, total = 0;
        double marks = 0, maxMarks = 0;
        for (JsonElement section : graded.getAsJsonArray("sections")) {
            for (JsonElement row : section.getAsJsonObject().getAsJsonArray("responses")) {
                JsonObject answer = row.getAsJsonObject().getAsJsonObject("answer");
                String status = answer.get("studentResStatus").getAsString();
                total++;
                if (status.equals("correct")) correct++;
                else if (status.equals("incorrect")) wrong++;
                else skipped++;
                marks += answer.get("marksObtained").getAsDouble();
                maxMarks += row.getAsJsonObject().getAsJsonObject("question").get("posMarks").getAsDouble();
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("tid", testId);
        m.addProperty("name", Store.str(test, "title"));
        m.addProperty("type", test.has("isQuiz") && test.get("isQuiz").getAsBoolean() ? "QUIZ" : "TEST");
        m.addProperty("isFree", graded.get("isFree").getAsBoolean());
        m.addProperty("correct", correct);
        m.addProperty("wrong", wrong);
        m.addProperty("skipped", skipped);
        m.addProperty("totalQues", total);
        m.addProperty("marks", marks);
        m.addProperty("maxMarks", (int) maxMarks);
        String targetId = Store.str(test, "targetId");
        if (targetId != null) {
            JsonObject target = new JsonObject();
            target.addProperty("_id", targetId);
            JsonObject known = store.find("targets", targetId);
            if (known != null && Store.str(known, "title") != null) target.addProperty("title", Store.str(known, "title"));
            com.google.gson.JsonArray targets = new com.google.gson.JsonArray();
            targets.add(target);
            m.add("target", targets);
        }
        JsonObject data = new JsonObject();
        data.add("miniAnalysis", m);
        return data;
    }
}
