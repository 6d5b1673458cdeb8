/*
 * GeoPesca Tumaco stub server: a stand-in for the app's backend and for its WMS map server
 * (GeoServer), for local runs and tests. It is not the real backend: it answers only the requests
 * the app makes, computing every answer from the request and from its own small data files
 * (users, coast line, 0.1-degree ocean grids, species habitat), and keeps what clients send in its
 * work folder.
 *
 *   POST /users/login            -> ApiResponse<AuthResponse>, checked against data/users.json
 *   POST /users/addtrack         -> ApiResponse<Int>, track appended to WORK/tracks.jsonl
 *   POST /specie/registerPoint   -> ApiResponse<Int>, report appended to WORK/reports.jsonl
 *   GET  /getTides               -> [MareaResponse], high and low waters of the next 3 days
 *   GET  /getMoon                -> [MoonResponse], the moon for the next 7 days
 *   GET  /zpp/tumaco_{today,tomorrow,datomorrow}.gpkg -> GeoPackage of species probability tiles
 *   GET  /geoserver/zpp/wms?REQUEST=GetFeatureInfo... -> FeatureCollection with GRAY_INDEX
 *
 * Run: java -cp target/classes:$(cat target/classpath.txt) \
 *        com.welmelin.geopescaTumaco.stubserver.StubServer [--port 8089] [--data DIR] [--species FILE] [--work DIR]
 */
package com.welmelin.geopescaTumaco.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs handle on one of four pool threads. The fields are set once in the
 * constructor; the work files are the state that changes, and new records are written to them only
 * through the synchronized append.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern GPKG_PATH = Pattern.compile("/zpp/tumaco_(today|tomorrow|datomorrow)\\.gpkg");
    /**
     * The list index is the day offset from today in Tumaco: today 0, tomorrow 1, datomorrow 2.
     * GeoPackage paths and WMS layer suffixes both use it.
     */
    private static final List<String> DAYS = List.of("today", "tomorrow", "datomorrow");

    /**
     * Each entry is read by login through its user, password, iduser and name fields.
     */
    private final JsonArray users;
    private final Ocean ocean;
    private final ZppPackage zpp;
    private final Path work;

    /** A request whose body or parameters cannot be used: answered with 400. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /**
     * All data files are read here, so a missing or malformed file fails at startup instead of on
     * a request.
     */
    StubServer(Path data, Path speciesFile, Path work) throws IOException {
        this.users = JsonParser.parseString(Files.readString(data.resolve("users.json"))).getAsJsonArray();
        this.ocean = new Ocean(data);
        JsonArray species = JsonParser.parseString(Files.readString(speciesFile)).getAsJsonArray();
        JsonObject habitat = JsonParser.parseString(Files.readString(data.resolve("habitat.json"))).getAsJsonObject();
        this.zpp = new ZppPackage(ocean, species, habitat, work);
        this.work = work;
        Files.createDirectories(work);
    }

    public static void main(String[] args) throws IOException {
        boolean inServerDir = !Files.exists(Path.of("stubs/server/pom.xml")) && Files.exists(Path.of("pom.xml"));
        Path serverDir = Path.of(inServerDir ? "." : "stubs/server");
        Path repoRoot = Path.of(inServerDir ? "../.." : ".");
        int port = 8089;
        Path data = serverDir.resolve("data");
        Path species = repoRoot.resolve("src/main/res/raw/especies_zpp.json");
        Path work = serverDir.resolve("target/work");
        // Every flag takes the next argument as its value, so the bounds check turns a flag with
        // nothing after it into an error before the switch runs.
        for (int i = 0; i < args.length; i++) {
            if (i + 1 >= args.length) throw new IllegalArgumentException("missing value for " + args[i]);
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--data" -> data = Path.of(args[++i]);
                case "--species" -> species = Path.of(args[++i]);
                case "--work" -> work = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]
                    + " (use --port N, --data DIR, --species FILE, --work DIR)");
            }
        }
        StubServer stub = new StubServer(data, species, work);
        // The server binds to loopback, so only local clients can connect. With --port 0 the
        // system picks a free port, and the line below prints the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        // Up to four exchanges run at once, which is why append is synchronized.
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Requests are dispatched on the method plus the exact path. Each branch writes its own
     * response and returns the status so the final line can log it. JsonParseException becomes 400
     * with a fixed text. BadRequest, the IllegalStateException and UnsupportedOperationException
     * that Gson's getAs accessors throw for elements of the wrong kind, and NumberFormatException
     * from WMS numbers become 400 with their message. Anything else becomes 500.
     */
    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        int status;
        try {
            Matcher gpkg = GPKG_PATH.matcher(path);
            if (method.equals("POST") && path.equals("/users/login")) {
                status = json(ex, 200, login(body(ex)));
            } else if (method.equals("POST") && path.equals("/users/addtrack")) {
                status = json(ex, 200, addTrack(body(ex)));
            } else if (method.equals("POST") && path.equals("/specie/registerPoint")) {
                status = json(ex, 200, registerPoint(body(ex)));
            } else if (method.equals("GET") && path.equals("/getTides")) {
                // The 72 hours count from the current instant, not from local midnight.
                status = json(ex, 200, Almanac.tides(Instant.now(), 72));
            } else if (method.equals("GET") && path.equals("/getMoon")) {
                status = json(ex, 200, Almanac.moons(today(), 7));
            } else if (method.equals("GET") && gpkg.matches()) {
                // The pattern only matches the three day words, so indexOf here gives 0, 1 or 2.
                status = sendGpkg(ex, DAYS.indexOf(gpkg.group(1)));
            } else if (method.equals("GET") && path.equals("/geoserver/zpp/wms")) {
                status = json(ex, 200, featureInfo(query(ex)));
            } else {
                status = json(ex, 404, error("No existe " + method + " " + path));
            }
        } catch (com.google.gson.JsonParseException e) {
            status = json(ex, 400, error("Solicitud inválida: JSON ilegible"));
        } catch (BadRequest | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            status = json(ex, 400, error("Solicitud inválida: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = json(ex, 500, error("Error interno: " + e));
        } finally {
            // The exchange is closed on every path, including after a failed response.
            ex.close();
        }
        System.out.println(method + " " + ex.getRequestURI() + " -> " + status);
    }

    // ---- backend -------------------------------------------------------------------------------

    private JsonObject login(JsonObject body) {
        // The user name is stripped and compared ignoring case, while the password must match
        // exactly and is not stripped. For example " Ana " finds an entry "ana", but "clave " does
        // not match "clave". The first matching entry wins.
        String user = string(body, "user").strip(), password = string(body, "password");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("user").getAsString().equalsIgnoreCase(user) && u.get("password").getAsString().equals(password)) {
                JsonObject result = new JsonObject();
                result.addProperty("iduser", u.get("iduser").getAsInt());
                result.addProperty("name", u.get("name").getAsString());
                return apiResponse(result, "Bienvenido, " + u.get("name").getAsString(), false);
            }
        }
        // A failed login is still HTTP 200, with error true and a null result.
        return apiResponse(JsonNull.INSTANCE, "Usuario o contraseña incorrectos", true);
    }

    private JsonObject addTrack(JsonObject body) throws IOException {
        int iduser = integer(body, "iduser");
        String creation = string(body, "creation");
        // geojson arrives as a string inside the body, so it is parsed a second time. Unreadable
        // text there raises JsonParseException and gets the fixed 400 answer.
        JsonElement geojson = JsonParser.parseString(string(body, "geojson"));
        if (!geojson.isJsonObject()) throw new BadRequest("geojson no es un objeto GeoJSON");
        JsonObject g = geojson.getAsJsonObject();
        // This call only checks that type is present and is a string. The whole object g is stored
        // below.
        string(g, "type");
        if (!g.has("coordinates") || !g.get("coordinates").isJsonArray()) throw new BadRequest("geojson sin coordinates");
        int points = 0;
        // Each coordinate must be an array of at least two numbers. Nested arrays, as in a
        // Polygon, fail the numeric check, and a bare number fails getAsJsonArray with a 400. An
        // empty coordinates array passes, and the track is saved with 0 points.
        for (JsonElement position : g.getAsJsonArray("coordinates")) {
            JsonArray pos = position.getAsJsonArray();
            if (pos.size() < 2) throw new BadRequest("posición con menos de dos números");
            for (JsonElement n : pos) {
                if (!n.isJsonPrimitive() || !n.getAsJsonPrimitive().isNumber()) throw new BadRequest("posición no numérica");
            }
            points++;
        }
        JsonObject record = new JsonObject();
        record.addProperty("iduser", iduser);
        record.addProperty("creation", creation);
        record.addProperty("points", points);
        record.add("geojson", g);
        int id = append("tracks.jsonl", record);
        return apiResponse(new JsonPrimitive(id), "Track " + id + " guardado con " + points + " puntos", false);
    }

    private JsonObject registerPoint(JsonObject body) throws IOException {
        JsonObject record = new JsonObject();
        // Fields are validated in this order, so the first missing or mistyped one is the one
        // reported.
        record.addProperty("fkidtyperegister", integer(body, "fkidtyperegister"));
        record.addProperty("fkiduser", integer(body, "fkiduser"));
        record.addProperty("description", string(body, "description"));
        record.addProperty("dateregister", string(body, "dateregister"));
        double lat = number(body, "lat"), lng = number(body, "lng");
        // Only the ranges are checked: lat 91 or lng -181 gives 400, while any point inside them
        // is accepted, on land or at sea.
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new BadRequest("coordenadas fuera de rango");
        record.addProperty("lat", lat);
        record.addProperty("lng", lng);
        int id = append("reports.jsonl", record);
        return apiResponse(new JsonPrimitive(id), "Reporte " + id + " registrado", false);
    }

    /** Appends a record with the next id (one more than the lines already kept) to a work file. */
    private synchronized int append(String fileName, JsonObject record) throws IOException {
        Path file = work.resolve(fileName);
        int id = 1;
        if (Files.exists(file)) {
            try (var lines = Files.lines(file, StandardCharsets.UTF_8)) {
                id += (int) lines.filter(l -> !l.isBlank()).count();
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", id);
        line.addProperty("received", Instant.now().toString());
        record.entrySet().forEach(e -> line.add(e.getKey(), e.getValue()));
        Files.writeString(file, GSON.toJson(line) + "\n", StandardCharsets.UTF_8,
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return id;
    }

    /**
     * This is the envelope the app reads as ApiResponse: result, message, and error.
     */
    private static JsonObject apiResponse(JsonElement result, String message, boolean error) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.addProperty("message", message);
        o.addProperty("error", error);
        return o;
    }

    /**
     * Taking the date in the Tumaco zone means the day boundary follows Bogota time, whatever zone
     * the host uses.
     */
    private static LocalDate today() {
        return LocalDate.now(Almanac.TUMACO);
    }

    private int sendGpkg(HttpExchange ex, int dayOffset) throws Exception {
        Path file = zpp.forDate(today().plusDays(dayOffset), today());
        ex.getResponseHeaders().set("Content-Type", "application/geopackage+sqlite3");
        // The length is known from the file size before streaming, so the response is sent with a
        // fixed Content-Length.
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
        return 200;
    }

    // ---- WMS -----------------------------------------------------------------------------------

    /**
     * WMS 1.1.1 GetFeatureInfo on the zpp:PARAM_DAY layers. Pixel (X, Y) stands for the centre of
     * that pixel of the WIDTH x HEIGHT image of BBOX, X counted from the west edge and Y from the
     * north edge.
     */
    private JsonObject featureInfo(Map<String, String> q) {
        // A missing SERVICE or REQUEST gives null, which equalsIgnoreCase treats as unequal, so
        // the request is rejected.
        if (!"WMS".equalsIgnoreCase(q.get("SERVICE")) || !"GetFeatureInfo".equalsIgnoreCase(q.get("REQUEST"))) {
            throw new BadRequest("solo SERVICE=WMS y REQUEST=GetFeatureInfo");
        }
        // INFO_FORMAT and SRS default to JSON and EPSG:4326 when absent. Any format containing
        // "json" is accepted.
        if (!q.getOrDefault("INFO_FORMAT", "application/json").contains("json")) throw new BadRequest("INFO_FORMAT");
        if (!"EPSG:4326".equalsIgnoreCase(q.getOrDefault("SRS", "EPSG:4326"))) throw new BadRequest("solo SRS=EPSG:4326");
        // BBOX is read as minLng,minLat,maxLng,maxLat, the longitude-first order of WMS 1.1.1 in
        // EPSG:4326.
        String[] box = required(q, "BBOX").split(",");
        if (box.length != 4) throw new BadRequest("BBOX necesita cuatro números");
        double minLng = Double.parseDouble(box[0]), minLat = Double.parseDouble(box[1]);
        double maxLng = Double.parseDouble(box[2]), maxLat = Double.parseDouble(box[3]);
        int width = Integer.parseInt(required(q, "WIDTH")), height = Integer.parseInt(required(q, "HEIGHT"));
        double x = Double.parseDouble(required(q, "X")), y = Double.parseDouble(required(q, "Y"));
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height || maxLng <= minLng || maxLat <= minLat) {
            throw new BadRequest("X/Y fuera de la imagen o BBOX vacío");
        }
        // Take BBOX -79,1,-78,2, a 100 x 100 image and X=10, Y=20. That gives lng = -79 + 10.5/100
        // = -78.895 and lat = 2 - 20.5/100 = 1.795. X=10.7 is floored and lands on the same pixel.
        double lng = minLng + (Math.floor(x) + 0.5) / width * (maxLng - minLng);
        double lat = maxLat - (Math.floor(y) + 0.5) / height * (maxLat - minLat);
        JsonArray features = new JsonArray();
        for (String layer : required(q, "QUERY_LAYERS").split(",")) {
            String name = layer.startsWith("zpp:") ? layer.substring(4) : layer;
            // The day is the text after the last underscore, and the parameter is everything
            // before it. For example "zpp:chl_a_tomorrow" gives param chl_a and day 1.
            int cut = name.lastIndexOf('_');
            int day = cut < 0 ? -1 : DAYS.indexOf(name.substring(cut + 1));
            String param = cut < 0 ? name : name.substring(0, cut);
            // Because && binds tighter than ||, a layer is rejected for an unknown day, for a
            // workspace prefix other than zpp:, or for a parameter with no grid. A bare
            // "sst_today" is accepted.
            if (day < 0 || layer.contains(":") && !layer.startsWith("zpp:") || ocean.grid(param) == null) {
                throw new BadRequest("capa desconocida " + layer);
            }
            double value = ocean.value(param, lat, lng, today().plusDays(day));
            // A skipped layer adds no feature, so the collection can be empty, and feature ids
            // count only the returned features.
            if (Double.isNaN(value)) continue; // land or outside the grid
            JsonObject props = new JsonObject();
            // The value is rounded to four decimals, so 27.123456 becomes 27.1235.
            props.addProperty("GRAY_INDEX", Math.round(value * 10000) / 10000.0);
            JsonObject f = new JsonObject();
            f.addProperty("type", "Feature");
            f.addProperty("id", name + "." + (features.size() + 1));
            f.add("geometry", JsonNull.INSTANCE);
            f.add("properties", props);
            features.add(f);
        }
        JsonObject fc = new JsonObject();
        fc.addProperty("type", "FeatureCollection");
        fc.add("features", features);
        fc.addProperty("totalFeatures", "unknown");
        fc.addProperty("numberReturned", features.size());
        fc.addProperty("timeStamp", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        fc.add("crs", JsonNull.INSTANCE);
        return fc;
    }

    // ---- HTTP and JSON helpers -----------------------------------------------------------------

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A body that parses to an array or a primitive is refused here, and the handlers then
            // read named fields from the object.
            if (!e.isJsonObject()) throw new BadRequest("el cuerpo debe ser un objeto JSON");
            return e.getAsJsonObject();
        }
    }

    /** Query parameters, names upper-cased (WMS names are case-insensitive), values decoded. */
    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).toUpperCase(Locale.ROOT),
                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        // A value made only of blanks counts as missing, and any value returned has its
        // surrounding spaces stripped.
        if (v == null || v.isBlank()) throw new BadRequest("falta " + name);
        return v.strip();
    }

    private static JsonPrimitive field(JsonObject o, String name) {
        JsonElement e = o.get(name);
        // A field sent as JSON null, an object or an array is reported as missing, just like an
        // absent one.
        if (e == null || !e.isJsonPrimitive()) throw new BadRequest("falta el campo " + name);
        return e.getAsJsonPrimitive();
    }

    private static String string(JsonObject o, String name) {
        JsonPrimitive p = field(o, name);
        if (!p.isString()) throw new BadRequest(name + " debe ser texto");
        return p.getAsString();
    }

    private static double number(JsonObject o, String name) {
        JsonPrimitive p = field(o, name);
        if (!p.isNumber()) throw new BadRequest(name + " debe ser un número");
        return p.getAsDouble();
    }

    private static int integer(JsonObject o, String name) {
        double d = number(o, name);
        // The check accepts 3.0 as 3 but rejects 3.5, and also rejects values beyond the int range
        // so the cast below cannot wrap.
        if (d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) throw new BadRequest(name + " debe ser entero");
        return (int) d;
    }

    /**
     * Unlike apiResponse, this body has no result key. It is used for the 400, 404 and 500
     * answers.
     */
    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("error", true);
        return o;
    }

    private static int json(HttpExchange ex, int status, JsonElement body) throws IOException {
        // Content-Length is the UTF-8 byte count, not the character count, because accented
        // letters such as á take two bytes.
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }
}
