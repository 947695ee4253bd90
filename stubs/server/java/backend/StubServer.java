/*
 * Stand-in for the app's backend under http://HOST:PORT/disease/, which can't be had: the calls
 * the app makes, answered as the app reads them (code != 0 is success, msg the text it shows).
 * Users, SMS codes, favourites and test results are kept in memory; the articles come from
 * articles.txt. An SMS code is printed on the console in place of a text message.
 * Start: java -cp target/test-classes backend.StubServer PORT
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StubServer {

    private static final String ROOT = "/disease/";

    /** Each article: infoId, title, inform, image, content. */
    private final Map<Integer, String[]> articles = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    private final Map<Integer, Integer> sweatResults = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/articles.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] article = line.split("\t");
                articles.put(Integer.valueOf(article[0]), article);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + stubServer.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to phoneNo, as the phone would show it. */
    public synchronized String codeSentTo(String phoneNo) {
        return codes.get(phoneNo);
    }

    public synchronized Integer userIdOf(String phoneNo) {
        return userIds.get(phoneNo);
    }

    public synchronized Set<Integer> favouritesOf(int userId) {
        return new LinkedHashSet<>(favourites.getOrDefault(userId, new LinkedHashSet<>()));
    }

    public synchronized Integer sweatResultOf(int userId) {
        return sweatResults.get(userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        byte[] body;
        String type;
        if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("user/")) {
            String answer = answer(path.substring("user/".length()), readForm(exchange),
                    "http://" + exchange.getRequestHeaders().getFirst("Host") + ROOT);
            body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        } else {
            body = readResource("/web/" + path);
            type = path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private synchronized String answer(String call, Map<String, String> form, String base) {
        switch (call) {
            case "getValidateCode.do": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(form.get("phoneNo"), code);
                System.out.println("SMS to " + form.get("phoneNo") + ": 验证码 " + code);
                return result(1, "验证码已发送");
            }
            case "clientlogin.do": {
                String code = codes.get(form.get("phoneNo"));
                if (code == null || !code.equals(form.get("password"))) {
                    return result(0, "验证码错误");
                }
                Integer userId = userIds.get(form.get("phoneNo"));
                if (userId == null) {
                    userId = userIds.size() + 1;
                    userIds.put(form.get("phoneNo"), userId);
                }
                return "{\"code\":1,\"msg\":\"登录成功\",\"userId\":" + userId + "}";
            }
            case "getInfoByPage.do":
                return page(new ArrayList<>(articles.keySet()), form, base);
            case "getInfoById.do": {
                String[] article = articles.get(Integer.valueOf(form.get("infoId")));
                if (article == null) {
                    return result(0, "资讯不存在");
                }
                return "{\"code\":1,\"msg\":\"\",\"title\":" + quote(article[1])
                        + ",\"content\":" + quote(article[4]) + "}";
            }
            case "collectInfoById.do": {
                Integer infoId = Integer.valueOf(form.get("infoId"));
                if (!articles.containsKey(infoId)) {
                    return result(0, "资讯不存在");
                }
                Set<Integer> collected = favourites.computeIfAbsent(
                        Integer.valueOf(form.get("userId")), k -> new LinkedHashSet<>());
                return collected.add(infoId) ? result(1, "收藏成功") : result(0, "已经收藏过了");
            }
            case "getCollectByPage.do":
                return page(new ArrayList<>(favouritesOf(Integer.parseInt(form.get("userId")))), form, base);
            case "testSweat.do":
                sweatResults.put(Integer.valueOf(form.get("userId")), Integer.valueOf(form.get("isSweat")));
                return result(1, "提交成功");
            case "logout.do":
                return result(1, "已退出登录");
            default:
                return null;
        }
    }

    private String page(List<Integer> infoIds, Map<String, String> form, String base) {
        int pageNo = Integer.parseInt(form.get("pageNo"));
        int pageSize = Integer.parseInt(form.get("pageSize"));
        int pageCount = (infoIds.size() + pageSize - 1) / pageSize;
        StringBuilder info = new StringBuilder();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(infoIds.size(), pageNo * pageSize); i++) {
            String[] article = articles.get(infoIds.get(i));
            info.append(info.length() == 0 ? "" : ",")
                    .append("{\"infoId\":").append(article[0])
                    .append(",\"title\":").append(quote(article[1]))
                    .append(",\"inform\":").append(quote(article[2]))
                    .append(",\"image\":").append(quote(base + "images/" + article[3])).append('}');
        }
        return "{\"code\":1,\"msg\":\"\",\"pageCount\":" + pageCount + ",\"info\":[" + info + "]}";
    }

    private static String result(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
