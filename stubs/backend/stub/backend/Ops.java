package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/** Sign-in for the backend stand-in: password, OTP and mobile sign-up, checked against "students". */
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
}
