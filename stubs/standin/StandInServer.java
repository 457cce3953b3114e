package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PayloadCipher;

/**
 * Stand-in for the learning platform's servers, which can't be had here: a JDK HttpServer on
 * 127.0.0.1 serving the paths the app calls, with its data in server-data.json beside it. The
 * institute list and details travel encrypted with the app's PayloadCipher scheme and key; the
 * details carry this server's own address as the API base URL. It keeps its users (the seeds and
 * those CustomCreateUser adds), the push tokens and the chosen exam centres while it runs.
 */
public class StandInServer {
    private static final String CIPHER_KEY = "YOUR_CIPHER_KEY";

    private final HttpServer server;
    private final JSONObject data;
    private final JSONArray users;
    private final PayloadCipher cipher;
    /** Push tokens by person id. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** Chosen exam-centre location codes by person id. */
    public final Map<String, String> examCentres = new ConcurrentHashMap<>();

    public StandInServer(int port) throws Exception {
        data = new JSONObject(read(StandInServer.class.getResourceAsStream("server-data.json")));
        users = data.getJSONArray("users");
        cipher = new PayloadCipher(CIPHER_KEY);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void respond(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            reply = route(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
        } catch (Exception e) {
            status = 500;
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        if (reply == null) {
            status = 404;
            reply = "{\"error\":\"Not found\"}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply to a path, or null for an unknown path or institute. */
    private String route(String path, String query, String body) throws Exception {
        switch (path) {
            case "/v4/User/GenericMultiInstanceAPI":
                return cipher.encrypt(data.getJSONArray("institutes").toString());
            case "/v4/User/getInstitudeDetail":
                return instituteDetail(new JSONObject(cipher.decrypt(body)).getString("domainid"));
            case "/v4/User/signin":
                return signIn(parseForm(body));
            case "/v4/User/resetPassword":
                return resetPassword(parseForm(body));
            case "/v4/User/pushToken": {
                Map<String, String> form = parseForm(body);
                pushTokens.put(form.get("personId"), form.get("token"));
                return new JSONObject().put("status", "Success").toString();
            }
            case "/apiv1/CustomCreateUser":
                return createUser(new JSONObject(body));
            case "/v4/location/states":
                return data.getJSONArray("states").toString();
            case "/v4/location/cities":
                return listOf("cities", parseForm(query).get("stateCode"));
            case "/v4/location/locations":
                return listOf("locations", parseForm(query).get("cityCode"));
            case "/v4/location/submit": {
                Map<String, String> form = parseForm(body);
                examCentres.put(form.get("personId"), form.get("lcId"));
                return new JSONObject().put("message", "Your exam centre preference is saved").toString();
            }
        }
        return null;
    }

    private String instituteDetail(String domainId) throws Exception {
        JSONArray institutes = data.getJSONArray("institutes");
        for (int i = 0; i < institutes.length(); i++) {
            JSONObject institute = institutes.getJSONObject(i);
            if (institute.getString("fk_domainid").equals(domainId)) {
                return cipher.encrypt(new JSONObject(institute.toString()).put("apiUrl", getUrl() + "/").toString());
            }
        }
        return null;
    }

    private String listOf(String level, String parentCode) throws Exception {
        JSONArray list = data.getJSONObject(level).optJSONArray(parentCode);
        return list == null ? "[]" : list.toString();
    }

    private JSONObject findUser(String loginName) {
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("loginName").equalsIgnoreCase(loginName)) {
                return user;
            }
        }
        return null;
    }

    private String signIn(Map<String, String> form) throws Exception {
        JSONObject user = findUser(form.get("username"));
        if (user == null) {
            return new JSONObject().put("error", new JSONObject().put("message", "User not found")).toString();
        }
        if ("BLOCKED".equals(user.optString("status"))) {
            return new JSONObject().put("status", "BLOCKED").put("statusMessage", "Your account is blocked. Please contact helpdesk").toString();
        }
        if (!user.getString("password").equals(form.get("password"))) {
            return new JSONObject().put("status", "Failure").put("msg", "Invalid password").toString();
        }
        return new JSONObject()
                .put("personId", user.getString("personId"))
                .put("loginName", user.getString("loginName"))
                .put("accessToken", UUID.randomUUID().toString())
                .put("refreshToken", UUID.randomUUID().toString())
                .put("accessTokenDuration", "3600")
                .put("programs", user.getJSONArray("programs"))
                .toString();
    }

    /** A known user, with the date of birth on record where one is sent, gets the reset mail. */
    private String resetPassword(Map<String, String> form) throws Exception {
        JSONObject user = findUser(form.get("username"));
        String dob = form.get("dob");
        JSONObject result = new JSONObject();
        if (user != null && (dob == null || dob.isEmpty() || dob.equals(user.optString("dob")))) {
            result.put("status", "Pass").put("message", "A password reset link has been sent to " + user.getString("email"));
        } else {
            result.put("status", "Fail").put("message", "Invalid user name or date of birth");
        }
        return new JSONObject().put("User ", result).toString();
    }

    private String createUser(JSONObject request) throws Exception {
        String mail = request.getString("mail");
        if (findUser(mail) != null) {
            return new JSONObject().put("errorCode", 409).put("message", "A user with this e-mail exists").toString();
        }
        String personId = String.valueOf(1001 + users.length());
        users.put(new JSONObject()
                .put("loginName", mail)
                .put("email", mail)
                .put("password", request.getString("password"))
                .put("dob", request.getString("dob"))
                .put("name", request.getString("fname") + " " + request.getString("lname"))
                .put("phone", request.getString("phone"))
                .put("personId", personId)
                .put("programs", data.getJSONArray("newUserPrograms")));
        return new JSONObject().put("status", "Success").put("personId", personId).toString();
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : String.valueOf(text).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
