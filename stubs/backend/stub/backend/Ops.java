package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
                // a request parameter, as a server reads one: in the query or a posted form field
                String given = call.q("password") != null ? call.q("password") : call.body == null ? null : Store.str(call.body, "password");
                if (password == null || !password.equals(given)) {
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
                s.addProperty(to.contains("@") ? "emailVerified" : "mobileVerified", to);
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
        JsonObject test = test(store, testId);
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

    /** The test of an id: a test, else a live test (a live one is attempted as a test). */
    static JsonObject test(Store store, String testId) {
        JsonObject test = store.find("tests", testId);
        return test != null ? test : store.find("liveTests", testId);
    }

    /** The student's submissions of a test, oldest first. */
    private static java.util.List<JsonObject> submissions(Store store, String testId, String sid) {
        return store.where("testSubmissions", r -> Store.matches(r, "studentId", sid)
                && (Store.matches(r, "testId", testId) || Store.matches(r, "id", testId)));
    }

    /**
     * The student's attempt of a test: their latest submission, or for a test not yet started (no
     * submission, or one holding neither answers nor the attempt's running flag, as the language pick
     * leaves it) a new attempt, running, with the test's whole duration (minutes) left in seconds, at its first question,
     * with what that submission holds so far.
     */
    static JsonElement state(BackendServer.Call call, Store store, String testId) {
        java.util.List<JsonObject> mine = submissions(store, testId, call.sid());
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        if (last != null && (last.has("isActive") || last.has("responses"))) return last;
        JsonObject test = test(store, testId);
        if (test == null && last == null) throw new BackendServer.Reply(404, "No tests with id " + testId);
        JsonObject fresh = new JsonObject();
        fresh.addProperty("isActive", true);
        fresh.addProperty("remT", test != null && test.has("duration") ? test.get("duration").getAsInt() * 60 : 0);
        fresh.addProperty("currentQuestion", "s~1~q~1");
        if (last != null) last.entrySet().forEach(e -> fresh.add(e.getKey(), e.getValue()));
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
            r = new JsonObject();
            r.addProperty("studentId", sid);
            r.addProperty("testId", testId);
            r.addProperty("id", testId);
            store.add("testSubmissions", r);
        }
        // The first answers start the attempt (as state answers it): running, with the test's whole duration left (in seconds).
        if (!r.has("isActive") && !r.has("responses")) {
            JsonObject test = test(store, testId);
            r.addProperty("isActive", true);
            if (!r.has("remT")) r.addProperty("remT", test != null && test.has("duration") ? test.get("duration").getAsInt() * 60 : 0);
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
                copy.add("summary", summary(store, testId, r));
            }
            out.add(copy);
        }
        return out;
    }

    /** A submission's graded summary, from the student's {@link #standing} in its test. */
    private static JsonObject summary(Store store, String testId, JsonObject r) {
        double[] mine = standing(store, testId, Store.str(r, "studentId"));
        JsonObject summary = new JsonObject();
        summary.addProperty("id", testId);
        summary.addProperty("markScored", mine[0]);
        summary.addProperty("correct", (int) mine[3]);
        summary.addProperty("attemptedQuestions", (int) mine[2]);
        summary.addProperty("attemptedOn", Store.str(r, "updatedAt"));
        summary.addProperty("rank", (int) mine[5]);
        summary.addProperty("totalStudents", (int) mine[6]);
        return summary;
    }

    /** The student's last submission of a known test when it is finished (answers kept, no longer running), else null. */
    private static JsonObject finished(Store store, String testId, String sid) {
        java.util.List<JsonObject> mine = submissions(store, testId, sid);
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        if (last == null || store.find("tests", testId) == null || "true".equals(Store.str(last, "isActive"))) return null;
        return last.has("responses") || last.has("isActive") ? last : null;
    }

    /**
     * The student's submissions of the asked tests (testIds), as a series page reads them: each finished one's
     * graded summary in submittedTests, and the ids of those still running (paused) in resumableTests.
     */
    static JsonElement submitted(BackendServer.Call call, Store store) {
        String sid = call.sid();
        JsonArray done = new JsonArray();
        JsonArray running = new JsonArray();
        for (String testId : new java.util.LinkedHashSet<>(BackendServer.list(call.q("testIds")))) {
            java.util.List<JsonObject> mine = submissions(store, testId, sid);
            JsonObject last = finished(store, testId, sid);
            if (last != null) done.add(summary(store, testId, last));
            else if (!mine.isEmpty() && "true".equals(Store.str(mine.get(mine.size() - 1), "isActive"))) running.add(testId);
        }
        JsonObject data = new JsonObject();
        data.add("submittedTests", done);
        data.add("resumableTests", running);
        return data;
    }

    /** Copies of the tests, each the student finished with its graded summary ("summary", the row's submittedTest). */
    static JsonArray withSubmitted(Store store, String sid, java.util.List<JsonObject> tests) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tests) {
            JsonObject copy = t.deepCopy();
            JsonObject last = finished(store, Store.idOf(t), sid);
            if (last != null) copy.add("summary", summary(store, Store.idOf(t), last));
            out.add(copy);
        }
        return out;
    }

    /**
     * The live panel: the live tests and the live quizzes (isQuiz) apart, in liveTests and liveQuizzes; of each, those that
     * ended and that the student took apart, in oldAttemptedTests and oldAttemptedQuizzes, and those the student started
     * (running) or submitted before they end also as {TID, startTime, endTime} in ongoingAttemptedTests and ongoingAttemptedQuizzes.
     */
    static JsonObject livePanel(Store store, String sid, java.util.List<JsonObject> tests) {
        JsonObject data = new JsonObject();
        for (String list : new String[]{"live", "oldAttempted", "ongoingAttempted"}) {
            data.add(list + "Tests", new JsonArray());
            data.add(list + "Quizzes", new JsonArray());
        }
        for (JsonObject t : tests) {
            String kind = Store.matches(t, "isQuiz", "true") ? "Quizzes" : "Tests";
            String end = Store.str(t, "endTime");
            boolean ended = end != null && Instant.parse(end).isBefore(Instant.now());
            java.util.List<JsonObject> mine = submissions(store, Store.idOf(t), sid);
            data.getAsJsonArray((ended && !mine.isEmpty() ? "oldAttempted" : "live") + kind).add(t);
            if (!ended && !mine.isEmpty() && mine.get(mine.size() - 1).has("isActive")) {
                JsonObject ongoing = new JsonObject();
                ongoing.addProperty("TID", Store.idOf(t));
                ongoing.addProperty("startTime", Store.str(t, "startTime"));
                ongoing.addProperty("endTime", end);
                data.getAsJsonArray("ongoingAttempted" + kind).add(ongoing);
            }
        }
        return data;
    }

    /**
     * A test's merit list: each student who took it with their name, picture, graded marks of the total and
     * rank (one more than those who scored higher), best first, paged by skip and limit.
     */
    static JsonElement meritList(BackendServer.Call call, Store store, String testId) {
        java.util.Set<String> students = new java.util.LinkedHashSet<>();
        for (JsonObject r : store.all("testSubmissions")) {
            if (Store.matches(r, "testId", testId) || Store.matches(r, "id", testId)) students.add(Store.str(r, "studentId"));
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (String sid : students) {
            double[] c = counts(result(store, testId, sid));
            JsonObject student = store.find("students", sid);
            JsonObject row = new JsonObject();
            row.addProperty("name", student == null || Store.str(student, "name") == null ? "" : Store.str(student, "name"));
            row.addProperty("marks", c[0]);
            row.addProperty("totalMarks", c[1]);
            if (student != null && Store.str(student, "image") != null) row.addProperty("dp", Store.str(student, "image"));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(b.get("marks").getAsDouble(), a.get("marks").getAsDouble()));
        for (JsonObject row : rows) {
            row.addProperty("rank", 1 + (int) rows.stream().filter(o -> o.get("marks").getAsDouble() > row.get("marks").getAsDouble()).count());
        }
        int skip = call.q("skip") == null ? 0 : Integer.parseInt(call.q("skip"));
        int limit = call.q("limit") == null ? rows.size() : Integer.parseInt(call.q("limit"));
        return Store.array(rows.subList(Math.min(skip, rows.size()), Math.min(skip + limit, rows.size())));
    }

    /**
     * The student's short result for a test, counted from the graded {@link #result}: correct, wrong
     * and unattempted answers, marks out of the questions' total, and the test's name, kind, free
     * flag and exam.
     */
    static JsonElement miniAnalysis(BackendServer.Call call, Store store, String testId) {
        JsonObject graded = result(call, store, testId).getAsJsonObject();
        JsonObject test = test(store, testId);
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

    /**
     * A coupon code checked at checkout, in the app's coupon reply (no envelope): each product the
     * stored coupon is valid for ("validFor"), priced with its "discountPercent" off the product's
     * cost. An unknown code is refused.
     */
    static JsonElement coupon(BackendServer.Call call, Store store) {
        JsonObject coupon = store.find("coupons", required(call, "coupon"));
        if (coupon == null) throw new BackendServer.Reply(404, "Invalid coupon code");
        int percent = coupon.has("discountPercent") ? coupon.get("discountPercent").getAsInt() : 0;
        JsonArray prices = new JsonArray();
        if (coupon.has("validFor")) {
            for (JsonElement id : coupon.getAsJsonArray("validFor")) {
                JsonObject product = store.find("products", id.getAsString());
                if (product == null || !product.has("cost")) continue;
                double cost = product.get("cost").getAsDouble();
                JsonObject price = new JsonObject();
                price.addProperty("id", Store.idOf(product));
                price.addProperty("cost", Math.round(cost * (100 - percent) / 100));
                price.addProperty("oldCost", cost);
                prices.add(price);
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("couponCode", Store.idOf(coupon));
        meta.addProperty("couponDesc", percent + "% off");
        meta.addProperty("discountType", "percentage");
        meta.addProperty("discountValue", percent);
        JsonObject details = new JsonObject();
        details.add("couponData", prices);
        details.add("couponMetaInfo", meta);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        o.addProperty("couponCode", Store.idOf(coupon));
        o.add("couponCodeDetails", details);
        return o;
    }

    /**
     * A payment the app starts: kept in "paymentLogs" with what it posted, and answered with the
     * gateway order the app opens, for the posted products' cost in paise (the posted coupon's
     * discount off each product it is valid for). Nothing is paid here.
     */
    static JsonElement paymentLog(BackendServer.Call call, Store store) {
        JsonObject log = call.input();
        log.addProperty("studentId", call.sid());
        log.addProperty("createdAt", Instant.now().toString());
        store.add("paymentLogs", log);
        JsonObject coupon = call.q("coupon") == null ? null : store.find("coupons", call.q("coupon"));
        JsonArray ids = new JsonArray();
        long amount = 0;
        String title = "";
        for (String id : BackendServer.list(call.q("products"))) {
            JsonObject product = store.find("products", id);
            if (product == null) throw new BackendServer.Reply(404, "No products with id " + id);
            double cost = product.has("cost") ? product.get("cost").getAsDouble() : 0;
            if (coupon != null && coupon.has("validFor") && coupon.getAsJsonArray("validFor").contains(new JsonPrimitive(id))) {
                cost = Math.round(cost * (100 - (coupon.has("discountPercent") ? coupon.get("discountPercent").getAsInt() : 0)) / 100);
            }
            amount += Math.round(cost * 100);
            title = Store.str(product, "title");
            ids.add(id);
        }
        JsonObject params = new JsonObject();
        params.addProperty("amount", amount);
        params.addProperty("description", title);
        // the gateway key names the stand-in: no gateway account stands behind it
        params.addProperty("key", "rzp_stand_in");
        params.addProperty("name", title);
        params.addProperty("order_id", "order_" + Store.idOf(log));
        JsonObject o = new JsonObject();
        o.addProperty("transaction", Store.idOf(log));
        o.add("productId", ids);
        o.add("razorpayClientParams", params);
        return o;
    }

    /**
     * The summaries of an entity's poll questions (only the asked one when ques names it), each with the
     * signed-in student's answer as they last posted it (studentsDetail: id, mo, mamo), none when they did not;
     * a right answer also carries its rank among the right answers by time posted and its time taken (tt,
     * seconds from the question's publishedTime in the entity's liveQuestionInfo).
     */
    static JsonElement pollSummary(BackendServer.Call call, Store store, String entityId) {
        String ques = call.q("ques");
        JsonArray summaries = new JsonArray();
        for (JsonObject r : store.where("pollSummaries", r -> Store.matches(r, "entityId", entityId)
                && (ques == null || Store.matches(r, "qid", ques)))) {
            JsonObject summary = r.deepCopy();
            java.util.List<JsonObject> answers = store.where("pollAnswers", a -> Store.matches(a, "studentId", call.sid())
                    && Store.matches(a, "entityId", entityId) && Store.matches(a, "quid", Store.str(r, "qid")));
            if (!answers.isEmpty()) {
                JsonObject answer = answers.get(answers.size() - 1);
                JsonObject detail = new JsonObject();
                detail.addProperty("id", call.sid());
                if (answer.has("mo")) detail.add("mo", answer.get("mo"));
                if (answer.has("mmo")) detail.add("mamo", answer.get("mmo"));
                if (rightAnswer(r, answer)) {
                    String mine = Store.str(answer, "createdAt");
                    detail.addProperty("rank", 1 + store.where("pollAnswers", a -> Store.matches(a, "entityId", entityId)
                            && Store.matches(a, "quid", Store.str(r, "qid")) && !Store.matches(a, "studentId", call.sid())
                            && rightAnswer(r, a) && Store.str(a, "createdAt").compareTo(mine) < 0).size());
                    String published = publishedTime(store.find("entities", entityId), Store.str(r, "qid"));
                    if (published != null) detail.addProperty("tt", java.time.Duration.between(Instant.parse(published), Instant.parse(mine)).getSeconds() + "s");
                }
                JsonArray details = new JsonArray();
                details.add(detail);
                summary.add("studentsDetail", details);
            }
            summaries.add(summary);
        }
        JsonObject data = new JsonObject();
        data.add("prinoVexSummary", summaries);
        return data;
    }

    /** Whether a posted poll answer is right: within the summary's range for a numerical question, else its right option. */
    private static boolean rightAnswer(JsonObject summary, JsonObject answer) {
        if (!answer.has("mo")) return false;
        if (summary.has("range")) {
            double mo = Double.parseDouble(Store.str(answer, "mo"));
            JsonObject range = summary.getAsJsonObject("range");
            return mo >= range.get("start").getAsDouble() && mo <= range.get("end").getAsDouble();
        }
        return Store.matches(summary, "co", Store.str(answer, "mo"));
    }

    /** When the entity published its question qid (liveQuestionInfo's publishedTime), or null. */
    private static String publishedTime(JsonObject entity, String qid) {
        if (entity == null || !entity.has("liveQuestionInfo")) return null;
        for (JsonElement info : entity.getAsJsonArray("liveQuestionInfo")) {
            if (Store.matches(info.getAsJsonObject(), "qid", qid)) return Store.str(info.getAsJsonObject(), "publishedTime");
        }
        return null;
    }

    /**
     * A course module as the module screens read it: the entities record as "entity" (hasAccess: whether the
     * student bought its class), the class's products record as "basicClassInfo", and the module after it among
     * the class's modules (stored order, as its dashboard lists them) as "nextActivity", named by its title, and
     * the class's module that starts next after it as "nextScheduledActivity"; its section as "sectionInfo" (the module's
     * sectionId, named by its sectionName or else by the class's section (products' items) of that id).
     */
    static JsonElement moduleDetails(BackendServer.Call call, Store store, String classId, String entityId) {
        JsonObject found = store.find("entities", entityId);
        if (found == null) throw new BackendServer.Reply(404, "No entities with id " + entityId);
        JsonObject entity = found.deepCopy();
        entity.addProperty("hasAccess", call.paid(classId));
        JsonObject data = new JsonObject();
        data.add("entity", entity);
        JsonObject product = store.find("products", classId);
        if (product != null) data.add("basicClassInfo", product.deepCopy());
        java.util.List<JsonObject> modules = store.where("modules", m -> Store.matches(m, "courseId", classId));
        for (int i = 1; i < modules.size(); i++) {
            if (!entityId.equals(Store.idOf(modules.get(i - 1)))) continue;
            data.add("nextActivity", named(modules.get(i)));
            break;
        }
        modules.stream().filter(m -> entityId.equals(Store.idOf(m)) && Store.str(m, "sectionId") != null).findFirst().ifPresent(m -> {
            JsonObject section = new JsonObject();
            section.addProperty("sectionId", Store.str(m, "sectionId"));
            String name = Store.str(m, "sectionName");
            if (name == null && product != null && product.has("items")) {
                for (JsonElement item : product.getAsJsonArray("items")) {
                    if (Store.matches(item.getAsJsonObject(), "_id", Store.str(m, "sectionId"))) name = Store.str(item.getAsJsonObject(), "name");
                }
            }
            section.addProperty("sectionName", name);
            if (name != null) data.add("sectionInfo", section);
        });
        // the class's module that starts first after this one
        String at = modules.stream().filter(m -> entityId.equals(Store.idOf(m))).findFirst().map(m -> Store.str(m, "startTime")).orElse(null);
        modules.stream().filter(m -> at != null && Store.str(m, "startTime") != null && Instant.parse(Store.str(m, "startTime")).isAfter(Instant.parse(at)))
                .min(java.util.Comparator.comparing((JsonObject m) -> Instant.parse(Store.str(m, "startTime"))))
                .ifPresent(m -> data.add("nextScheduledActivity", named(m)));
        return data;
    }

    /** A record (a module as a next activity, a super group of the live filter): a copy, named by its title. */
    static JsonObject named(JsonObject module) {
        JsonObject next = module.deepCopy();
        if (!next.has("name") && next.has("title")) next.add("name", next.get("title"));
        return next;
    }

    /**
     * The student's progress through a class, as "classes": one section holding the modules whose progress
     * the app posted (each with id = its moduleId).
     */
    static JsonElement classSummary(BackendServer.Call call, Store store, String classId) {
        String sid = call.sid();
        com.google.gson.JsonArray modules = new com.google.gson.JsonArray();
        for (JsonObject r : store.where("moduleProgress", r -> Store.matches(r, "studentId", sid) && Store.matches(r, "productId", classId))) {
            JsonObject m = r.deepCopy();
            m.addProperty("id", Store.str(r, "moduleId"));
            modules.add(m);
        }
        JsonObject section = new JsonObject();
        section.addProperty("_id", classId);
        section.add("modules", modules);
        com.google.gson.JsonArray sections = new com.google.gson.JsonArray();
        sections.add(section);
        JsonObject classes = new JsonObject();
        classes.addProperty("_id", classId);
        classes.addProperty("classId", classId);
        classes.add("sections", sections);
        JsonObject data = new JsonObject();
        data.add("classes", classes);
        return data;
    }

    /**
     * The student's summary of the path's lesson, as lessonSummary: one record (sid, lid) whose modules are the stored
     * ones and each posted module's status (id = its moduleId); none before the student opened the lesson.
     */
    static JsonElement lessonSummary(BackendServer.Call call, Store store, String lessonId) {
        String sid = call.sid();
        JsonArray summaries = new JsonArray();
        JsonArray modules = new JsonArray();
        for (JsonObject r : store.where("lessonSummaries", r -> (Store.matches(r, "studentId", sid) || Store.matches(r, "sid", sid))
                && (Store.matches(r, "lessonId", lessonId) || Store.matches(r, "lid", lessonId)))) {
            if (summaries.isEmpty()) summaries.add(r.deepCopy());
            if (r.has("modules")) modules.addAll(r.getAsJsonArray("modules"));
            if (r.has("moduleId")) {
                JsonObject m = new JsonObject();
                m.addProperty("id", Store.str(r, "moduleId"));
                m.addProperty("status", Store.str(r, "status"));
                modules.add(m);
            }
        }
        for (JsonElement e : summaries) {
            e.getAsJsonObject().addProperty("sid", sid);
            e.getAsJsonObject().addProperty("lid", lessonId);
            e.getAsJsonObject().add("modules", modules);
        }
        return summaries;
    }

    /**
     * The class-schedule of the query's classId: the class (its name) with its modules whose
     * startTime lies from the query's from (or modulesFrom) up to its to (or modulesTo), each an
     * instant or a day (dd-MM-yyyy or yyyy-MM-dd, in the app's time zone; a day as to takes in the whole day); without
     * bounds, all its modules.
     */
    static JsonElement classSchedule(BackendServer.Call call, Store store) {
        Instant from = scheduleBound(call.q("from") != null ? call.q("from") : call.q("modulesFrom"), false);
        Instant to = scheduleBound(call.q("to") != null ? call.q("to") : call.q("modulesTo"), true);
        JsonArray classes = new JsonArray();
        for (JsonObject product : store.where("products", p -> Store.idOf(p).equals(call.q("classId")))) {
            JsonArray modules = new JsonArray();
            for (JsonObject m : store.where("modules", m -> Store.matches(m, "courseId", Store.idOf(product)))) {
                String at = Store.str(m, "startTime");
                if (from == null || to == null || at != null && !Instant.parse(at).isBefore(from)
                        && Instant.parse(at).isBefore(to)) {
                    modules.add(m);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("name", Store.str(product, "titles"));
            c.add("modules", modules);
            classes.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("classes", classes);
        return data;
    }

    /** A class-schedule bound as an instant: a day starts at its midnight in the app's time zone, or as an [end] ends at the next one. */
    private static Instant scheduleBound(String value, boolean end) {
        if (value == null || !value.matches("\\d{2}-\\d{2}-\\d{4}|\\d{4}-\\d{2}-\\d{2}")) return value == null ? null : Instant.parse(value);
        java.time.LocalDate day = java.time.LocalDate.parse(value, java.time.format.DateTimeFormatter.ofPattern(value.charAt(2) == '-' ? "dd-MM-yyyy" : "yyyy-MM-dd"));
        return (end ? day.plusDays(1) : day).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant();
    }

    /**
     * A student's answers to a practice, one per question (a later answer to a question replaces the
     * earlier one), kept in "practiceResponses" under the practice's module id (and class, when the
     * path names one). practiceAnswers: the answers so far (none before a first attempt);
     * practiceAnswer: takes the posted answers; practiceSync: marks the attempt synced (404 when the
     * student has not answered); practiceSummary: the answers checked against the practice's
     * questions' right options (a blank answer is a skip). Each answers the envelope's data.
     */
    static JsonElement practice(String op, BackendServer.Call call, Store store) {
        String sid = call.sid();
        String moduleId = call.path.containsKey("moduleId") ? call.path.get("moduleId") : call.path.get("practiceId");
        String classId = call.path.get("classId");
        java.util.List<JsonObject> mine = store.where("practiceResponses", r -> Store.matches(r, "studentId", sid)
                && moduleId.equals(Store.str(r, "moduleId")) && (classId == null || classId.equals(Store.str(r, "classId"))));
        JsonObject record = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        com.google.gson.JsonArray answers = record != null && record.has("responses") ? record.getAsJsonArray("responses") : new com.google.gson.JsonArray();
        JsonObject reply = new JsonObject();
        switch (op) {
            case "practiceAnswer": {
                if (record == null) {
                    record = new JsonObject();
                    record.addProperty("studentId", sid);
                    record.addProperty("classId", classId);
                    record.addProperty("moduleId", moduleId);
                    record.add("responses", answers);
                    store.add("practiceResponses", record);
                }
                com.google.gson.JsonArray posted = call.input().has("items") ? call.input().getAsJsonArray("items") : new com.google.gson.JsonArray();
                for (JsonElement e : posted) {
                    String qid = Store.str(e.getAsJsonObject(), "qid");
                    for (int i = answers.size() - 1; i >= 0; i--) {
                        if (java.util.Objects.equals(qid, Store.str(answers.get(i).getAsJsonObject(), "qid"))) answers.remove(i);
                    }
                    answers.add(e);
                }
                record.addProperty("updatedAt", Instant.now().toString());
                return posted;
            }
            case "practiceAnswers": {
                reply.add("responses", answers);
                return reply;
            }
            case "practiceSync": {
                if (answers.size() == 0) throw new BackendServer.Reply(404, "No answers to " + moduleId);
                record.addProperty("synced", true);
                return null;
            }
            default: {
                int total = 0, correct = 0, incorrect = 0, skipped = 0;
                for (JsonObject q : store.where("questions", q -> Store.matches(q, "practiceId", moduleId))) {
                    total++;
                    JsonObject en = q.has("en") ? q.getAsJsonObject("en") : q;
                    for (JsonElement e : answers) {
                        if (!Store.idOf(q).equals(Store.str(e.getAsJsonObject(), "qid"))) continue;
                        String marked = Store.str(e.getAsJsonObject(), "mo");
                        if (marked == null || marked.isEmpty()) skipped++;
                        else if (marked.equals(Store.str(en, "co"))) correct++;
                        else incorrect++;
                    }
                }
                JsonObject summary = new JsonObject();
                summary.addProperty("totalAttempts", record != null && record.has("synced") ? 1 : 0);
                summary.addProperty("totalQuestions", total);
                summary.addProperty("completedQuestionCount", correct + incorrect);
                summary.addProperty("correctCount", correct);
                summary.addProperty("incorrectCount", incorrect);
                summary.addProperty("skippedCount", skipped);
                summary.addProperty("accuracy", correct + incorrect == 0 ? 0f : 100f * correct / (correct + incorrect));
                reply.add("summary", summary);
                return reply;
            }
        }
    }

    /**
     * practices (as list): each practice with the student's count of its questions answered (a blank answer is a skip),
     * their accuracy (percent of them right) and speed (seconds a question, from the answers' times in milliseconds).
     */
    static JsonArray withAnswered(Store store, String sid, java.util.List<JsonObject> practices) {
        JsonArray out = new JsonArray();
        for (JsonObject p : practices) {
            JsonObject copy = p.deepCopy();
            java.util.Map<String, String> rightOption = new java.util.HashMap<>();
            for (JsonObject q : store.where("questions", q -> Store.matches(q, "practiceId", Store.idOf(p)))) {
                rightOption.put(Store.idOf(q), Store.str(q.has("en") ? q.getAsJsonObject("en") : q, "co"));
            }
            int answered = 0, right = 0;
            long millis = 0;
            for (JsonObject r : store.where("practiceResponses", r -> Store.matches(r, "studentId", sid) && Store.idOf(p).equals(Store.str(r, "moduleId")))) {
                for (JsonElement e : r.has("responses") ? r.getAsJsonArray("responses") : new JsonArray()) {
                    String marked = Store.str(e.getAsJsonObject(), "mo");
                    if (marked == null || marked.isEmpty()) continue;
                    answered++;
                    if (marked.equals(rightOption.get(Store.str(e.getAsJsonObject(), "qid")))) right++;
                    if (e.getAsJsonObject().has("time")) millis += e.getAsJsonObject().get("time").getAsLong();
                }
            }
            copy.addProperty("completedQuestionsCount", answered);
            copy.addProperty("accuracy", answered == 0 ? 0 : 100.0 * right / answered);
            copy.addProperty("speed", answered == 0 ? 0 : millis / 1000f / answered);
            out.add(copy);
        }
        return out;
    }

    /**
     * studyGroups (as list): the study tab's exam groups that hold one of the student's exams (the student's targets and
     * studentTargets' ids) in targetIds, each marked isSelected: the group the student picked last (studyGroups' groupId), else the first.
     */
    static JsonArray studyGroups(Store store, JsonObject student, java.util.List<JsonObject> groups) {
        String sid = Store.idOf(student);
        java.util.List<String> mine = new java.util.ArrayList<>();
        if (student.has("targets") && student.get("targets").isJsonArray()) student.getAsJsonArray("targets").forEach(t -> mine.add(t.getAsString()));
        store.where("studentTargets", r -> Store.matches(r, "studentId", sid)).forEach(r -> mine.addAll(BackendServer.list(Store.str(r, "ids"))));
        java.util.List<JsonObject> own = groups.stream().filter(g -> Store.matches(g, "targetIds", String.join(",", mine))).toList();
        java.util.List<JsonObject> picks = store.where("studyGroups", r -> Store.matches(r, "studentId", sid));
        String picked = picks.isEmpty() ? null : Store.str(picks.get(picks.size() - 1), "groupId");
        String selected = own.stream().anyMatch(g -> Store.idOf(g).equals(picked)) ? picked : own.isEmpty() ? null : Store.idOf(own.get(0));
        JsonArray out = new JsonArray();
        for (JsonObject g : own) {
            JsonObject copy = g.deepCopy();
            copy.addProperty("isSelected", Store.idOf(g).equals(selected));
            out.add(copy);
        }
        return out;
    }

    /**
     * courseCategories (as list): each course category holding products of the asked kind (isSkillCourse true: skill
     * courses, else the others) as the select page's card reads it: tsgId (the id its products' categoryId names),
     * tsgTitle, logo, isSkillCourse and count (its products of that kind); a category without any is left out.
     */
    static JsonArray courseCategories(Store store, String isSkillCourse, java.util.List<JsonObject> categories) {
        boolean skill = Boolean.parseBoolean(isSkillCourse);
        JsonArray out = new JsonArray();
        for (JsonObject c : categories) {
            String id = Store.idOf(c);
            int count = store.where("products", p -> Store.matches(p, "categoryId", id) && Store.matches(p, "isSkillCourse", "true") == skill).size();
            if (count == 0) continue;
            JsonObject card = new JsonObject();
            card.addProperty("tsgId", id);
            card.addProperty("tsgTitle", Store.str(c, "title"));
            if (c.has("logo")) card.add("logo", c.get("logo"));
            card.addProperty("isSkillCourse", skill);
            card.addProperty("count", count);
            out.add(card);
        }
        return out;
    }

    /** families (as list): each exam family with its targets marked isEnrolled when the student's exams (studentTargets' ids) hold them. */
    static JsonArray withEnrolled(Store store, String sid, java.util.List<JsonObject> families) {
        java.util.Set<String> mine = new java.util.HashSet<>();
        store.where("studentTargets", r -> Store.matches(r, "studentId", sid)).forEach(r -> mine.addAll(BackendServer.list(Store.str(r, "ids"))));
        JsonArray out = new JsonArray();
        for (JsonObject f : families) {
            JsonObject copy = f.deepCopy();
            if (copy.has("targets")) copy.getAsJsonArray("targets").forEach(t -> t.getAsJsonObject().addProperty("isEnrolled", mine.contains(Store.idOf(t.getAsJsonObject()))));
            out.add(copy);
        }
        return out;
    }

    /**
     * A course's class days: dayModules, each day (dd-MM-yyyy, in the app's time zone, as the app parses the keys) one of
     * its modules starts on with those modules' ids, and classDays, each such day with its modules' titles.
     */
    static JsonElement classDays(Store store, String courseId) {
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy").withZone(java.time.ZoneId.systemDefault());
        JsonObject days = new JsonObject();
        JsonObject texts = new JsonObject();
        for (JsonObject m : store.where("modules", m -> Store.matches(m, "courseId", courseId) && Store.str(m, "startTime") != null)) {
            String d = day.format(Instant.parse(Store.str(m, "startTime")));
            if (!days.has(d)) days.add(d, new JsonArray());
            days.getAsJsonArray(d).add(Store.idOf(m));
            texts.addProperty(d, (texts.has(d) ? texts.get(d).getAsString() + ", " : "") + Store.str(m, "title"));
        }
        JsonObject data = new JsonObject();
        data.add("dayModules", days);
        data.add("classDays", texts);
        return data;
    }

    // course quiz and test attempt: questions

    /**
     * A test's questions as the attempt screen reads them: the test's title, duration (in seconds), languages,
     * instructions and flags, and its sections (title, question count, time), each holding its count
     * of the test's questions in order, the last the rest; a test not kept has them in one section.
     */
    static JsonElement questions(Store store, String testId) {
        java.util.List<JsonObject> kept = store.where("questions", q -> Store.matches(q, "testId", testId));
        JsonObject test = test(store, testId);
        JsonArray stored = test != null && test.has("sections") ? test.getAsJsonArray("sections") : new JsonArray();
        JsonObject data = new JsonObject();
        for (String f : new String[]{"title", "languages", "instructions", "isLive", "sectionTimeSharedFlag", "isSectionalSubmit"}) {
            if (test != null && test.has(f)) data.add(f, test.get(f));
        }
        // the attempt counts the test's duration (kept in minutes) in seconds, as its sections' times
        if (test != null && test.has("duration")) data.addProperty("duration", test.get("duration").getAsInt() * 60);
        JsonArray sections = new JsonArray();
        int next = 0;
        for (int i = 0; i < Math.max(stored.size(), 1); i++) {
            JsonObject s = i < stored.size() ? stored.get(i).getAsJsonObject() : new JsonObject();
            JsonObject section = new JsonObject();
            for (String f : new String[]{"title", "qCount", "time"}) if (s.has(f)) section.add(f, s.get(f));
            int count = i >= stored.size() - 1 || !s.has("qCount") ? kept.size() - next : Math.min(s.get("qCount").getAsInt(), kept.size() - next);
            JsonArray questions = new JsonArray();
            kept.subList(next, next + count).forEach(questions::add);
            next += count;
            section.add("langFilteredQuestions", questions);
            sections.add(section);
        }
        data.add("langFilteredSections", sections);
        return data;
    }

    /**
     * A search over the kinds searchOn (an individual search: searchObj) names, in that order: each kind's records whose
     * title or name holds the term, paged by skip/limit (freeTests: free tests, quizzes: quizzes, both from "tests";
     * testSeries: "testSeries"; pyp: the tests of "pypYears"), and the order of the kinds that found any.
     */
    static JsonElement searchKinds(BackendServer.Call call, Store store) {
        String term = call.q("term") == null ? "" : call.q("term").toLowerCase(java.util.Locale.ROOT);
        java.util.function.Predicate<JsonObject> hasTerm = r -> (java.util.Objects.toString(Store.str(r, "title"), "") + " " + java.util.Objects.toString(Store.str(r, "name"), "")).toLowerCase(java.util.Locale.ROOT).contains(term);
        JsonObject results = new JsonObject();
        JsonArray order = new JsonArray();
        long skip = call.q("skip") == null ? 0 : Long.parseLong(call.q("skip"));
        long limit = call.q("limit") == null || Long.parseLong(call.q("limit")) <= 0 ? Long.MAX_VALUE : Long.parseLong(call.q("limit"));
        for (String kind : BackendServer.list(call.q("searchOn") != null ? call.q("searchOn") : call.q("searchObj"))) {
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            switch (kind) {
                case "freeTests" -> found.addAll(store.where("tests", r -> Store.matches(r, "isFree", "true") && !Store.matches(r, "isQuiz", "true")));
                case "quizzes" -> found.addAll(store.where("tests", r -> Store.matches(r, "isQuiz", "true")));
                case "testSeries" -> found.addAll(store.all("testSeries"));
                case "pyp" -> {
                    for (JsonObject year : store.all("pypYears")) {
                        if (year.has("tests")) year.getAsJsonArray("tests").forEach(t -> found.add(t.getAsJsonObject()));
                    }
                }
                default -> { }
            }
            JsonArray hits = Store.array(found.stream().filter(hasTerm).skip(skip).limit(limit).toList());
            if (hits.isEmpty()) continue;
            results.add(kind, hits);
            order.add(kind);
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        data.add("order", order);
        data.addProperty("searchId", Instant.now().toString());
        return data;
    }

    /** The entity type each key of a subject's count (and each module type the resource pages ask for) stands for. */
    static final java.util.Map<String, String> COUNTED_TYPES = java.util.Map.of(
            "video", "Video", "liveClass", "Live Class", "practice", "Practice", "notes", "Notes");

    /**
     * A course's subjects, in stored order; with countRequired=true each carries "count": how many of the
     * course's entities of that subject are of each counted type.
     */
    static JsonElement subjectCounts(BackendServer.Call call, Store store, String courseId) {
        boolean counted = "true".equals(call.q("countRequired"));
        JsonArray subjects = new JsonArray();
        for (JsonObject r : store.where("subjects", r -> Store.matches(r, "courseId", courseId))) {
            JsonObject subject = r.deepCopy();
            if (counted) {
                JsonObject count = new JsonObject();
                COUNTED_TYPES.forEach((key, type) -> count.addProperty(key, store.where("entities", e -> Store.matches(e, "courseId", courseId)
                        && Store.matches(e, "subjectId", Store.idOf(r)) && Store.matches(e, "type", type)).size()));
                subject.add("count", count);
            }
            subjects.add(subject);
        }
        JsonObject data = new JsonObject();
        data.add("subjects", subjects);
        return data;
    }

    /** The sections (each {"_id"}, in first-seen order) that hold a course's modules of the comma-listed subjects. */
    static JsonElement subjectSections(Store store, String courseId, String subjectIds) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (JsonObject m : store.where("modules", r -> Store.matches(r, "courseId", courseId)
                && BackendServer.list(subjectIds).contains(Store.str(r, "subjectId")) && Store.str(r, "sectionId") != null)) {
            ids.add(Store.str(m, "sectionId"));
        }
        JsonArray sections = new JsonArray();
        for (String id : ids) {
            JsonObject section = new JsonObject();
            section.addProperty("_id", id);
            sections.add(section);
        }
        return sections;
    }

    /**
     * A course's entities of the asked subject (any when none) and module type (a count key or a stored type; any when none),
     * each with isSeen: whether the calling student completed it.
     */
    static JsonElement resources(BackendServer.Call call, Store store, String courseId) {
        String subjectId = call.q("subjectId");
        String type = call.q("type");
        String stored = type == null ? null : COUNTED_TYPES.getOrDefault(type, type);
        String sid = call.sid();
        JsonArray modules = new JsonArray();
        for (JsonObject entity : store.where("entities", e -> Store.matches(e, "courseId", courseId)
                && (subjectId == null || Store.matches(e, "subjectId", subjectId))
                && (stored == null || Store.matches(e, "type", stored)))) {
            // seen: the calling student posted the module complete
            JsonObject m = entity.deepCopy();
            m.addProperty("isSeen", !store.where("moduleProgress", r -> Store.matches(r, "studentId", sid)
                    && Store.matches(r, "productId", courseId) && Store.matches(r, "moduleId", Store.idOf(entity))
                    && Store.matches(r, "status", "complete")).isEmpty());
            modules.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("modules", modules);
        return data;
    }
}
