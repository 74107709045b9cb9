/*
 * Tests BackendServer over real HTTP. Each test writes DATA to a new temporary file and starts a
 * server on it, and the server is closed after the test. call sends a request with
 * HttpURLConnection, adds a bearer token once a test has set the token field, asserts the status
 * and parses the JSON body. The tests cover filtering and paging, password and OTP login, profile
 * updates, stored targets, enrolment, submissions, purchase state, the sample data file and the
 * error reply.
 */
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The backend stand-in over plain HTTP, on a data file this test gives. */
public class BackendServerTest {
    /**
     * One student, two super groups, three targets of which t1 and t2 are in g1, and one test
     * series stored with isPurchased true.
     */
    private static final String DATA = "{"
            + "\"students\":[{\"_id\":\"s1\",\"name\":\"Asha\",\"mobile\":\"9000000001\",\"password\":\"pw1\"}],"
            + "\"superGroups\":[{\"id\":\"g1\",\"title\":\"Banking\"},{\"id\":\"g2\",\"title\":\"Railways\"}],"
            + "\"targets\":[{\"_id\":\"t1\",\"title\":\"Bank PO\",\"superGroupId\":\"g1\"},"
            + "{\"_id\":\"t2\",\"title\":\"Bank Clerk\",\"superGroupId\":\"g1\"},"
            + "{\"_id\":\"t3\",\"title\":\"Railway NTPC\",\"superGroupId\":\"g2\"}],"
            + "\"testSeries\":[{\"_id\":\"ts1\",\"title\":\"PO Mocks\",\"isPurchased\":true}]}";

    private BackendServer server;
    /**
     * Null until a test signs in; call sends the Authorization header only when it is set.
     */
    private String token;

    @Before
    public void start() throws IOException {
        // A fresh file per test keeps writes by one test out of the next.
        Path file = Files.createTempFile("backend", ".json");
        Files.writeString(file, DATA);
        server = BackendServer.start(file);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void filtersAndPagesByPathAndQueryValues() throws IOException {
        // g1 holds t1 and t2; skip=1 drops t1, so the page starts at t2, while count still reports
        // both matches.
        JsonObject reply = call("GET", "api/v1/tsg/g1/targets?skip=1&limit=5", 200);
        JsonObject data = reply.getAsJsonObject("data");
        assertEquals(2, data.get("count").getAsInt());
        assertEquals("t2", data.getAsJsonArray("targets").get(0).getAsJsonObject().get("_id").getAsString());

        JsonObject search = call("GET", "api/v1/search/individual?term=bank&searchObj=targets", 200);
        // "bank" matches "Bank PO" and "Bank Clerk" despite the capital letter, so the total is 2.
        assertEquals(2, search.getAsJsonObject("data").getAsJsonObject("results").get("totalCount").getAsInt());
    }

    @Test
    public void passwordLoginThenProfileChangeIsReadBack() throws IOException {
        // Without a token the profile is refused with 401.
        call("GET", "api/v2/students/me", 401);
        JsonObject login = call("POST", "api/v2/signon/login?emailOrUserNameOrMobile=9000000001&password=pw1&client=app", 200);
        token = login.getAsJsonObject("data").get("token").getAsString();

        // The new values go as query parameters; %20 decodes to a space, giving "Asha R".
        call("PUT", "api/v1/students/me?name=Asha%20R&email=asha@example.org", 200);
        JsonObject me = call("GET", "api/v2/students/me", 200).getAsJsonObject("data");
        assertEquals("Asha R", me.get("name").getAsString());
        assertEquals("asha@example.org", me.get("email").getAsString());
        // The stored password is left out of the profile reply.
        assertFalse(me.has("password"));
    }

    @Test
    public void otpSignUpIssuesATokenForTheNewStudent() throws IOException {
        call("POST", "api/v1/mobile/signup?mobile=9000000002&refLink=", 200);
        // Signing up the same number twice is refused with 409.
        call("POST", "api/v1/mobile/signup?mobile=9000000002&refLink=", 409);
        // A wrong OTP is refused with 401 before the right one is used.
        call("POST", "api/v1/otp/login?emailOrMobile=9000000002&otp=000000x&otpSMS=&client=app", 401);
        String otp = server.lastOtp("9000000002");
        JsonObject login = call("POST", "api/v1/otp/login?emailOrMobile=9000000002&otp=" + otp + "&otpSMS=&client=app", 200);
        token = login.getAsJsonObject("data").get("token").getAsString();
        JsonObject me = call("GET", "api/v2/students/me", 200).getAsJsonObject("data");
        assertEquals("9000000002", me.get("mobile").getAsString());
        // After OTP login the profile's mobileVerified holds the verified number.
        assertEquals("9000000002", me.get("mobileVerified").getAsString());
    }

    @Test
    public void postedTargetsAreReadBackAndPassesStayUnpaid() throws IOException {
        token = server.signIn("s1");
        call("POST", "api/v1/students/targets?ids=t1&ids=t3", 200);
        call("POST", "api/v1/students/targets?ids=t2", 200);
        // Both posts land in one studentTargets record, with the second call's ids appended after
        // the first call's.
        assertEquals(1, server.store().all("studentTargets").size());
        assertEquals("t1,t3,t2", server.store().all("studentTargets").get(0).get("ids").getAsString());
        // Saving targets creates no passes.
        assertEquals(0, call("GET", "api/v2/students/me/pass-details", 200)
                .getAsJsonObject("data").getAsJsonArray("passes").size());
    }

    @Test
    public void enrolmentAndSubmissionAreReadBack() throws IOException {
        token = server.signIn("s1");
        call("POST", "api/v2/test-series/ts1/enroll", 200);
        assertEquals(1, call("GET", "api/v1/test-series/me", 200).getAsJsonObject("data").get("count").getAsInt());
        call("POST", "api/v2/test-series/ts1/unenroll", 200);
        // Unenrolling brings the count back from 1 to 0.
        assertEquals(0, call("GET", "api/v1/test-series/me", 200).getAsJsonObject("data").get("count").getAsInt());

        // A test not yet attempted has no responses.
        assertEquals(0, call("GET", "api/v2/tests/x1/responses", 200).getAsJsonObject("data").size());
        call("POST", "api/v1/tests/x1?submit_source=app&app_timer=42", 200);
        call("GET", "api/v2/tests/x1/responses", 200);
        // Query values of the submission are stored as strings, so app_timer reads back as "42".
        assertEquals("42", server.store().all("testSubmissions").get(0).get("app_timer").getAsString());
    }

    @Test
    public void purchaseStateComesOnlyFromMarkPaid() throws IOException {
        token = server.signIn("s1");
        JsonObject data = call("GET", "api/v1/test-series/ts1", 200).getAsJsonObject("data");
        // Although DATA stores isPurchased true, both flags read false until markPaid is called
        // for this student.
        assertFalse(data.get("isPurchased").getAsBoolean());
        assertFalse(data.getAsJsonObject("details").get("isPurchased").getAsBoolean());
        server.markPaid("s1", "ts1");
        data = call("GET", "api/v1/test-series/ts1", 200).getAsJsonObject("data");
        assertTrue(data.get("isPurchased").getAsBoolean());
    }

    @Test
    public void sampleDataServesTheStartPath() throws IOException {
        // The path is relative to the working directory; try-with-resources closes the sample
        // server when the test ends.
        try (BackendServer sample = BackendServer.start(Path.of("../stubs/backend/sample-data.json"))) {
            server.close();
            // The per-test server is closed and replaced, so call addresses the sample server.
            server = sample;
            assertEquals(2, call("GET", "api/v1/common/data?type=languages", 200)
                    .getAsJsonObject("data").getAsJsonArray("languages").size());
            // Password login works with the credentials stored in the sample data.
            token = call("POST", "api/v2/signon/login?emailOrUserNameOrMobile=asha@example.org&password=asha-pass&client=app", 200)
                    .getAsJsonObject("data").get("token").getAsString();
            assertEquals("stu-1", call("GET", "api/v2/students/me", 200).getAsJsonObject("data").get("_id").getAsString());
        }
    }

    @Test
    public void unknownIdOrEndpointGetsTheErrorEnvelope() throws IOException {
        JsonObject reply = call("GET", "api/v1/customGroup/nope", 404);
        // Errors use an envelope with success false and a message naming the missing id.
        assertFalse(reply.get("success").getAsBoolean());
        assertTrue(reply.get("message").getAsString().contains("nope"));
        // A path matching no endpoint also gets 404.
        call("GET", "api/v9/nothing", 404);
    }

    private JsonObject call(String method, String path, int status) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // The path is the failure message, so a wrong status names the request.
        assertEquals(path, status, c.getResponseCode());
        // Replies of 400 and above are read from the error stream, since getInputStream throws for
        // them.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
