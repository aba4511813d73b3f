/*
 * Stand-in for the school's web API, which can't be had: a small HTTP server on 127.0.0.1 that the
 * start command and the tests run in-process. It keeps schools with their classes and accounts in
 * memory, seeded from seed.json beside it; registration adds accounts. Sign-in is a plain
 * stand-in that checks name and password against those accounts.
 */
package schoolapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolApiServer {
    private static final Pattern SCHOOL_FILTER = Pattern.compile("SchoolId eq guid'([^']*)'");

    private final Gson gson = new Gson();
    private final Map<String, List<SchoolClass>> classesBySchool = new HashMap<>();
    private final List<Account> accounts = new CopyOnWriteArrayList<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    static class SchoolClass {
        String id;
        String teacherClassName;
    }

    static class School {
        String id;
        List<SchoolClass> classes;
    }

    static class Account {
        String id = UUID.randomUUID().toString();
        String userName;
        String email;
        String password;
        String schoolId;
        String role;
    }

    static class Seed {
        List<School> schools;
        List<Account> accounts;
    }

    /** Starts on a free port of 127.0.0.1 with the seed data. */
    public SchoolApiServer() throws IOException {
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = gson.fromJson(in, Seed.class);
            for (School school : seed.schools) {
                classesBySchool.put(school.id, school.classes);
            }
            accounts.addAll(seed.accounts);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The paths asked for so far, in order. */
    public List<String> getPaths() {
        return paths;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        paths.add(path);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
        switch (path) {
            case "api/teacherclass":
                Matcher filter = SCHOOL_FILTER.matcher(query.getOrDefault("$filter", ""));
                if (!filter.find()) {
                    error(exchange, 400, 400, "The filter names no school.");
                } else {
                    answer(exchange, classesBySchool.getOrDefault(filter.group(1), Collections.emptyList()));
                }
                break;
            case "api/account/checkemail":
                if (find(query.get("schoolId"), query.get("email")) != null) {
                    error(exchange, 400, 10022, "This e-mail address is already in use.");
                } else {
                    answer(exchange, new JsonObject());
                }
                break;
            case "api/student/registerStudent":
                register(exchange, body);
                break;
            case "api/account/ResetPasswordByEmail/v2":
                if (find(query.get("schoolId"), query.get("userNameOrEmail")) == null) {
                    error(exchange, 400, 400, "No account has this user name or e-mail.");
                } else {
                    answer(exchange, new JsonObject());
                }
                break;
            case "api/account/anonymous":
                answer(exchange, user(UUID.randomUUID().toString(), "", "", Collections.<String>emptyList()));
                break;
            case "api/account/schoolrole":
            case "api/account/login":
                Account account = signIn(body);
                if (account == null) {
                    error(exchange, 401, 1001, "The user name or password is wrong.");
                } else if (path.endsWith("schoolrole")) {
                    JsonObject found = new JsonObject();
                    found.addProperty("schoolId", account.schoolId);
                    found.addProperty("role", account.role);
                    answer(exchange, found);
                } else {
                    answer(exchange, user(account.id, account.userName, account.schoolId,
                            Collections.singletonList(account.role)));
                }
                break;
            default:
                error(exchange, 404, 404, "No such path.");
        }
    }

    private void register(HttpExchange exchange, JsonObject request) throws IOException {
        Account account = gson.fromJson(request, Account.class);
        for (Account other : accounts) {
            if (other.userName.equalsIgnoreCase(account.userName)) {
                error(exchange, 400, 10023, "This user name is already taken.");
                return;
            }
        }
        account.id = UUID.randomUUID().toString();
        account.role = "Student";
        accounts.add(account);
        JsonObject created = new JsonObject();
        created.addProperty("id", account.id);
        answer(exchange, created);
    }

    /** The account of the school whose user name or e-mail is the given one, or null. */
    private Account find(String schoolId, String userNameOrEmail) {
        for (Account account : accounts) {
            if (account.schoolId.equalsIgnoreCase(String.valueOf(schoolId))
                    && (account.userName.equalsIgnoreCase(userNameOrEmail) || account.email.equalsIgnoreCase(userNameOrEmail))) {
                return account;
            }
        }
        return null;
    }

    private Account signIn(JsonObject request) {
        String userName = request.has("userName") ? request.get("userName").getAsString() : "";
        String password = request.has("password") ? request.get("password").getAsString() : "";
        for (Account account : accounts) {
            if (account.userName.equalsIgnoreCase(userName) && account.password.equals(password)) {
                return account;
            }
        }
        return null;
    }

    private JsonObject user(String id, String userName, String schoolId, List<String> roles) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("userName", userName);
        user.addProperty("schoolId", schoolId);
        user.add("roles", gson.toJsonTree(roles));
        return user;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return values;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        send(exchange, status, error.toString());
    }

    private void answer(HttpExchange exchange, Object json) throws IOException {
        send(exchange, 200, gson.toJson(json));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
