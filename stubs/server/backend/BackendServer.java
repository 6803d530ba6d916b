// Backend stand-in (for the app's own backend server): the HTTP server the app's api.Api talks to.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens on 127.0.0.1 only. Paths:
 * <ul>
 * <li>/date_v1.htm: the app's API. A GET or POST whose field "command" names a registered
 * Command; the answer is JSON (HTTP 200). An unknown command answers result status "404".</li>
 * <li>/files/...: files the commands stored (avatars, pictures, voice), see storeFile.</li>
 * <li>/chat/...: the chat relay (ChatRelay) the chat stand-in client talks to.</li>
 * </ul>
 * Stored files go to the directory of the system property backend.filesDir, else to a new
 * temporary directory.
 */
public class BackendServer {

    public static final String API_PATH = "/date_v1.htm";
    public static final String FILES_PATH = "/files/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Command> commands = new ConcurrentHashMap<String, Command>();
    private final File filesDir;
    private final AtomicInteger fileCounter = new AtomicInteger();

    private BackendServer(HttpServer http, File filesDir) {
        this.http = http;
        this.filesDir = filesDir;
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Starts a server on 127.0.0.1 at this port (0: any free port) with all commands registered. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String dir = System.getProperty("backend.filesDir");
        File filesDir = dir != null ? new File(dir) : Files.createTempDirectory("backend-files").toFile();
        filesDir.mkdirs();
        final BackendServer server = new BackendServer(http, filesDir);
        http.setExecutor(server.executor);
        http.createContext(API_PATH, server::handleApi);
        http.createContext(FILES_PATH, server::handleFile);

        ChatRelay relay = ChatRelay.get();
        relay.setFilesDir(new File(filesDir, "chat"));
        relay.setAccountLookup(server.store::chatPasswordOf);
        http.createContext("/chat/", relay);

        // Each area registers its commands here, from its own class.
        AccountCommands.register(server);
        ContactCommands.register(server);
        PlaceCommands.register(server);
        LegacyCommands.register(server);
        EventCommands.register(server);
        GroupCommands.register(server);
        WeatherCommands.register(server);

        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening: " + server.url());
        System.out.println("Stored files in " + server.filesDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The URL the app posts to. */
    public String url() {
        return baseUrl() + API_PATH;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Adds or replaces the command of this name. */
    public void register(String command, Command c) {
        commands.put(command, c);
    }

    public boolean hasCommand(String command) {
        return commands.containsKey(command);
    }

    /**
     * Keeps a file under /files/folder/ and returns its full URL. The stored name is made unique;
     * only letters, digits, '.', '_' and '-' of the given name are kept.
     */
    public String storeFile(String folder, String name, byte[] data) throws IOException {
        String safeFolder = folder.replaceAll("[^A-Za-z0-9_-]", "_");
        String safeName = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safeName.isEmpty() || safeName.startsWith(".")) {
            safeName = "file" + safeName;
        }
        String stored = System.currentTimeMillis() + "_" + fileCounter.incrementAndGet() + "_" + safeName;
        File dir = new File(filesDir, safeFolder);
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, stored));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return baseUrl() + FILES_PATH + safeFolder + "/" + stored;
    }

    /** The stored file of a URL made by storeFile, or null. */
    public File fileOf(String url) {
        String prefix = baseUrl() + FILES_PATH;
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        return resolveFile(url.substring(prefix.length()));
    }

    // ------------------------------------------------------------------ HTTP

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            Object answer;
            String command = null;
            try {
                Request req = Request.read(this, ex);
                command = req.command();
                Command c = command == null ? null : commands.get(command);
                if (c == null) {
                    log("unknown command: " + (command == null ? "(none)" : command) + " " + ex.getRequestMethod()
                            + " " + ex.getRequestURI());
                    Map<String, Object> m = Json.answer("404", command == null
                            ? "no command given" : "unknown command: " + command);
                    m.put("error", "unknown command");
                    m.put("command", command == null ? "" : command);
                    answer = m;
                } else {
                    log(command + (req.user() != null ? " (uid " + req.user().uid + ")" : ""));
                    answer = c.run(req);
                }
            } catch (ApiError e) {
                log(command + ": " + e.status + " " + e.getMessage());
                answer = Json.answer(e.status, e.getMessage());
            } catch (Exception e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                log(command + " failed: " + trace);
                answer = Json.answer("500", "服务器错误: " + e);
            }
            send(ex, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private void handleFile(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(FILES_PATH.length());
            File f = resolveFile(path);
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "GET only".getBytes("UTF-8"));
            } else if (f == null || !f.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else {
                send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
            }
        } finally {
            ex.close();
        }
    }

    /** folder/name under the files directory; null for anything else. */
    private File resolveFile(String path) {
        String[] parts = path.split("/");
        if (parts.length != 2 || !parts[0].matches("[A-Za-z0-9_-]+") || !parts[1].matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) {
            return null;
        }
        return new File(new File(filesDir, parts[0]), parts[1]);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".amr")) {
            return "audio/amr";
        } else if (lower.endsWith(".wav")) {
            return "audio/wav";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html; charset=UTF-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
