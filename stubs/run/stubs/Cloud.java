package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the cloud server behind PluginConfig.CLOUD_API_URL, which these machines can't
 * reach: an HTTP server on 127.0.0.1, on a free port, that answers each action the SDK sends (a=)
 * from its state and the request. Its seed is stubs/data/seed.txt; /pic/NAME serves stubs/data/NAME.
 */
public class Cloud implements HttpHandler, Closeable {

    static final Path DATA = Path.of("stubs", "data");

    record Score(long score, String info) {
    }

    private final HttpServer server;

    public final String url;

    final Map<String, String> uids = new HashMap<>(); // device -> uid

    final Map<String, Map<String, Score>> boards = new HashMap<>(); // board -> uid -> best score

    final Map<String, String> names = new HashMap<>(); // uid -> name

    final Map<String, String> titles = new HashMap<>(); // "board lang" -> title

    final Set<String> codes = new HashSet<>();

    final Set<String> claims = new HashSet<>(); // "uid code CODE", "uid mail ID"

    final Map<Integer, String[]> mails = new TreeMap<>(); // id -> version, text

    final Map<String, String[]> sales = new HashMap<>(); // idx -> id, end, picture, tip

    public final List<String> feedback = new ArrayList<>();

    public String notice = "";

    public Cloud() throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("seed.txt"), UTF_8)) {
            String[] w = line.split(" ", 2);
            switch (w[0]) {
                case "code" -> codes.add(w[1]);
                case "notice" -> notice = w[1];
                case "mail" -> {
                    String[] f = w[1].split(" ", 3);
                    mails.put(Integer.valueOf(f[0]), new String[] {f[1], f[2]});
                }
                case "sale" -> {
                    String[] f = w[1].split(" ", 5);
                    sales.put(f[0], Arrays.copyOfRange(f, 1, 5));
                }
                case "title" -> {
                    String[] f = w[1].split(" ", 3);
                    titles.put(f[0] + " " + f[1], f[2]);
                }
                default -> {
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void close() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.startsWith("/pic/")) {
            body = Files.readAllBytes(DATA.resolve(Path.of(path).getFileName()));
        } else {
            Map<String, String> request = form(exchange.getRequestURI().getRawQuery());
            request.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            String text;
            try {
                text = answer(request);
            } catch (Exception e) {
                text = null;
            }
            status = text == null ? 400 : 200;
            body = (text == null ? "bad request" : text).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return values;
    }

    private static String flag(boolean ok) {
        return ok ? "1" : "0";
    }

    private Stream<Map.Entry<Integer, String[]>> unclaimedMails(String uid, String version) {
        return mails.entrySet().stream()
                .filter(m -> m.getValue()[0].equals(version) && !claims.contains(uid + " mail " + m.getKey()));
    }

    private static String page(Stream<String> lines, Map<String, String> request) {
        int start = Integer.parseInt(request.get("start"));
        return lines.skip(start).limit(Integer.parseInt(request.get("end")) - start + 1).collect(Collectors.joining("\n"));
    }

    /** The answer's text, or null for an action this cloud doesn't have. */
    private String answer(Map<String, String> request) throws Exception {
        String uid = request.get("uid");
        switch (request.getOrDefault("a", "")) {
            case "login":
                return uids.computeIfAbsent(request.get("device"), device -> "u" + (uids.size() + 1));
            case "time":
                return System.currentTimeMillis() + "";
            case "notice":
                return notice;
            case "count":
                return uids.size() + "";
            case "code":
                return flag(codes.contains(request.get("code")) && claims.add(uid + " code " + request.get("code")));
            case "submit":
                boards.computeIfAbsent(request.get("tag"), tag -> new HashMap<>()).merge(uid,
                        new Score(Long.parseLong(request.get("score")), request.get("info")),
                        (old, now) -> now.score() > old.score() ? now : old);
                return "1";
            case "rank":
                List<Score> scores = new ArrayList<>();
                boards.forEach((tag, board) -> {
                    if (!request.containsKey("tag") || tag.equals(request.get("tag"))) {
                        scores.addAll(board.values());
                    }
                });
                scores.sort((a, b) -> Long.compare(b.score(), a.score()));
                return page(IntStream.range(0, scores.size())
                        .mapToObj(i -> (i + 1) + "\t" + scores.get(i).info() + "\t" + scores.get(i).score()), request);
            case "set_name":
                String name = request.get("name");
                if (!uids.containsValue(uid)) {
                    return "0";
                }
                if (names.containsValue(name) && !name.equals(names.get(uid))) {
                    return "-1";
                }
                names.put(uid, name);
                return "1";
            case "name":
                return names.getOrDefault(uid, "");
            case "title":
                return titles.getOrDefault(request.getOrDefault("tag", "-") + " " + request.get("lang"), "");
            case "feedback":
                feedback.add(request.get("type") + " " + request.get("contact") + " " + request.get("data"));
                return feedback.size() + "";
            case "mail_list":
                return page(unclaimedMails(uid, request.get("version")).map(m -> m.getKey() + "\t" + m.getValue()[1]), request);
            case "mail_get":
                Integer id = Integer.valueOf(request.get("mid"));
                return flag(mails.containsKey(id) && claims.add(uid + " mail " + id));
            case "mail_check_sync":
                return flag(unclaimedMails(uid, request.get("version")).findAny().isPresent());
            case "sales":
                String[] sale = sales.get(request.get("idx"));
                return sale == null ? "" : new JSONObject().put("url", url.replace("/api", "/pic/") + sale[2])
                        .put("id", Integer.parseInt(sale[0])).put("end", Long.parseLong(sale[1])).put("tip", sale[3]).toString();
            default:
                return null;
        }
    }

}
