/*
 * Stand-in for the PLA backend (PlaInterface, PlaManualsInterface) and the telemetry API
 * (VelravexInterface) with its two web pages (the monitor platform, the web map), for the app's
 * tests and its start command; not the real servers.
 * One small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson), whose answers all come
 * from an in-memory state loaded from data.json and changed by the calls it receives.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PLA_PREFIX = "/pla/api/";
    private static final String API_PREFIX = "/api/";
    private static final String UPLOADS = "imagenes/uploads/";
    private static final String RECIPES = "media/recetas/";
    /** The monitor platform's page (MonitorPlatformActivity), telemetry token after it. */
    private static final String AUTOLOGIN = "/v2/auth/autologin/";
    /** Dates of both Gson instances in RetrofitFactory (PLA: device zone, telemetry: UTC). */
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    /** Workshop.fullWeek (Workshop.DATE_FORMAT). */
    private static final String WEEK_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** A full week as Workshop.fullWeek holds it: its Monday's midnight in the workshops' zone (GMT-3), in UTC. */
    private static final String WEEK_START = "yyyy-MM-dd'T03:00:00.000Z'";
    private static final String MACHINE_STOPPED = "MACHSTOP";
    private static final List<String> PLANIFICATION_KEYS = Arrays.asList("id", "poligono", "moviles", "productos",
            "receta", "datefrom", "dateto", "trabajo_inicio", "trabajo_fin", "has", "status", "lts_tanque", "ancho",
            "espaciamiento_picos", "lts_ha", "insecto", "maleza", "hongo", "nutricion", "cultivo", "gota",
            "temperatura_min", "temperatura_max", "humedad", "viento", "tiempo_recarga", "velocidad_maquina",
            "dureza_agua");
    private static final List<String> PLANIFICATION_DATES = Arrays.asList("datefrom", "dateto", "trabajo_inicio", "trabajo_fin");
    private static final String[] NOZZLE_KEYS = {"id", "modelo", "descripcion", "marca", "cod_colores", "pres_min",
            "pres_max", "chorro", "chorro_str", "color", "color_hex"};
    /** MapBody.getMapCode value -> hour statistics key. */
    private static final Map<String, String> MAP_FIELDS = new HashMap<>();

    static {
        MAP_FIELDS.put("iG", "calidadAplicacion");
        MAP_FIELDS.put("iE", "evaporacion");
        MAP_FIELDS.put("iD", "deriva");
        MAP_FIELDS.put("producto/hectarea", "ltsHectProm");
        MAP_FIELDS.put("weedit-uso", "ltsHectProm");
        MAP_FIELDS.put("dt", "deltaTprom");
        MAP_FIELDS.put("iT", "taponamiento");
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject state;
    private final Map<String, Long> plaTokens = new HashMap<>();
    private final Map<String, Long> velravexTokens = new HashMap<>();
    private final Map<Long, byte[]> recipes = new HashMap<>();
    private final List<Route> plaRoutes = new ArrayList<>();
    private final List<Route> apiRoutes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ public API

    /** Binds 127.0.0.1:port (0 = any free port), loads a fresh state from data.json and serves. */
    public static StandInServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new StandInServer(port, loadState());
    }

    public String plaBaseUrl() {
        return root() + PLA_PREFIX.substring(1);
    }

    /** The root without its trailing '/': the app appends "/map..." to it (WebViewMapActivity). */
    public String velravexBaseUrl() {
        return root().substring(0, root().length() - 1);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A deep copy of one collection of the state (e.g. "lots", "questions", "tickets"). */
    public synchronized JsonArray list(String collection) {
        JsonElement e = state.get(collection);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** Replaces one collection of the state (e.g. "workshops", "manuals") with a copy of [items]. */
    public synchronized void put(String collection, JsonArray items) {
        state.add(collection, items.deepCopy());
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("PLA backend:   " + server.plaBaseUrl());
        System.out.println("Telemetry API: " + server.velravexBaseUrl());
        System.out.println("Sign in with user@example.com / secret1");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ server plumbing

    private StandInServer(int port, JsonObject state) throws IOException {
        this.state = state;
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static JsonObject loadState() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json");
        if (in == null) {
            File file = new File("stubs/server/standin/data.json");
            if (!file.isFile()) {
                throw new IOException("standin/data.json is neither a class path resource nor at " + file.getAbsolutePath());
            }
            in = new FileInputStream(file);
        }
        JsonObject state;
        try {
            state = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        state.remove("_comment");
        // Relative times become dates now, so the telemetry looks recent whenever the server starts.
        Calendar hour = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        for (JsonElement e : state.getAsJsonArray("hourStats")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("hoursAgo")) {
                Date d = new Date(hour.getTimeInMillis() - row.remove("hoursAgo").getAsLong() * 3600000L);
                row.addProperty("diahora", fmt(d, DATE, true));
            }
        }
        for (JsonElement e : state.getAsJsonArray("latestInfo")) {
            JsonObject info = e.getAsJsonObject();
            if (info.has("secondsAgo")) {
                info.addProperty("time", System.currentTimeMillis() / 1000 - info.remove("secondsAgo").getAsLong());
            }
        }
        for (JsonElement e : state.getAsJsonArray("lots")) {
            JsonObject lot = e.getAsJsonObject();
            lot.addProperty("area", round(Media.areaM2(lot.getAsJsonObject("mpoly")), 1));
        }
        return state;
    }

    private void handle(HttpExchange ex) {
        try {
            Res res;
            try {
                Req r = read(ex);
                synchronized (this) {
                    res = dispatch(r);
                }
            } catch (HttpError e) {
                res = json(e.status, e.body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = json(500, plaError(500, "Stand-in server error: " + e));
            }
            send(ex, res);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        r.headers = ex.getRequestHeaders();
        r.body = readAll(ex.getRequestBody());
        r.query = parseForm(ex.getRequestURI().getRawQuery());
        return r;
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        Headers h = ex.getResponseHeaders();
        if (res.type != null) {
            h.set("Content-Type", res.type);
        }
        if (res.fileName != null) {
            h.set("Content-Disposition", "attachment; filename=\"" + res.fileName + "\"");
        }
        boolean noBody = res.body == null || res.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) {
            OutputStream out = ex.getResponseBody();
            out.write(res.body);
            out.close();
        }
    }

    private Res dispatch(Req r) {
        String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (path.startsWith(PLA_PREFIX)) {
            r.pla = true;
            return route(plaRoutes, r, path.substring(PLA_PREFIX.length()));
        }
        if (path.startsWith(API_PREFIX)) {
            return route(apiRoutes, r, path.substring(API_PREFIX.length()));
        }
        boolean read = "GET".equals(r.method) || "HEAD".equals(r.method);
        if (read && path.startsWith(AUTOLOGIN)) {
            return platform(r, path.substring(AUTOLOGIN.length()));
        }
        if (read && path.equals("/map")) {
            return mapPage(r);
        }
        r.pla = true;
        if (read && path.startsWith("/" + UPLOADS)) {
            return upload(path.substring(UPLOADS.length() + 1));
        }
        if (read && path.startsWith("/" + RECIPES)) {
            Matcher m = Pattern.compile("(\\d+)/[^/]+").matcher(path.substring(RECIPES.length() + 1));
            byte[] bytes = m.matches() ? recipes.get(Long.parseLong(m.group(1))) : null;
            if (bytes == null || !path.substring(1).equals(str(byId("planifications", Long.parseLong(m.group(1))), "receta"))) {
                throw fail(r, 404, "Not found");
            }
            boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            return new Res(200, png ? "image/png" : "image/jpeg", bytes, null);
        }
        throw fail(r, 404, "Not found: " + r.path);
    }

    private Res route(List<Route> routes, Req r, String sub) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(sub);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            if (route.auth) {
                authenticate(r);
            }
            return route.handler.handle(r, m);
        }
        throw pathKnown ? fail(r, 405, "Method " + r.method + " not allowed") : fail(r, 404, "Not found: " + r.path);
    }

    /** PLA: "Authorization: Bearer <authToken>"; telemetry: "Authorization: Token <velravexToken>". */
    private void authenticate(Req r) {
        String header = r.header("Authorization");
        String scheme = r.pla ? "Bearer " : "Token ";
        Long user = null;
        if (header != null && header.startsWith(scheme)) {
            user = (r.pla ? plaTokens : velravexTokens).get(header.substring(scheme.length()).trim());
        }
        reject(user == null,
                fail(r, 401, header == null ? "Authentication credentials were not provided." : "Invalid token."));
        r.userId = user;
    }

    private void pla(String method, String regex, boolean auth, Handler h) {
        plaRoutes.add(new Route(method, regex, auth, h));
    }

    private void api(String method, String regex, Handler h) {
        apiRoutes.add(new Route(method, regex, true, h));
    }

    private void routes() {
        // PLA backend, relative to plaBaseUrl()
        pla("POST", "authentication/login", false, this::login);
        pla("POST", "login/reset", false, this::resetPassword);
        pla("PUT", "login/update", true, this::updatePassword);
        pla("GET", "services", true, (r, m) -> envelope("service", sorted(copies("services", "id", "code",
                "description", "detail", "mandatory", "order", "creationDate"), "order", false)));
        pla("GET", "tutorials", true, this::tutorials);
        pla("GET", "tutorialCategories", true, (r, m) -> envelope("tutorialCategorie", copies("tutorialCategories",
                "id", "description")));
        pla("GET", "workshops", true, this::workshops);
        pla("GET", "manuals", true, this::manuals);
        pla("POST", "ticket/create", true, this::createTicket);
        pla("POST", "survey/create", true, this::createSurvey);
        pla("GET", "commercial/allbylanguage", true, this::commercial);
        pla("GET", "configurator/machinetype/list", true, (r, m) -> envelope("machineType", withImages(copies(
                "configTypes", "id", "description", "image", "imageCompressed"))));
        pla("GET", "configurator/materialgroup/list", true, (r, m) -> envelope("materialGroup", copies(
                "configMaterialGroups", "id", "description")));
        pla("GET", "configurator/configmachine/list", true, (r, m) -> envelope("configMachine", withImages(copies(
                "configMachines", "id", "denomination", "image", "imageCompressed", "machineType", "material",
                "materialGroup"))));
        pla("GET", "configurator/pordefecto/list", true, (r, m) -> envelope("porDefecto", configDefaults(null)));
        pla("GET", "configurator/pordefecto/material/(-?\\d+)", true, (r, m) -> envelope("porDefecto",
                configDefaults(Long.parseLong(m.group(1)))));
        pla("GET", "configurator/optional/list", true, (r, m) -> envelope("optional", configOptionals(null)));
        pla("GET", "configurator/optional/material/(-?\\d+)", true, (r, m) -> envelope("optional",
                configOptionals(Long.parseLong(m.group(1)))));
        pla("POST", "configurator/request", true, this::budgetRequest);
        pla("GET", "question/mobilelist/(\\d+)", true, this::questionCategories);
        pla("GET", "question/list/(\\d+)/([^/]+)", true, this::questions);
        pla("POST", "question/create", true, this::createQuestion);
        pla("POST", "report/machine", true, this::machineReport);
        pla("POST", "report/lot", true, this::lotReport);
        pla("GET", "machine/chasisnumber/(.+)", true, this::machineDetails);

        // Telemetry API, absolute paths under /api/
        api("GET", "moviles", (r, m) -> json(200, machines(r)));
        api("GET", "moviles/(\\d+)", (r, m) -> json(200, machineDto(machine(r, Long.parseLong(m.group(1))),
                "1".equals(r.q("full")))));
        api("PATCH", "moviles/(\\d+)", this::renameMachine);
        api("GET", "nozzle", this::nozzles);
        api("PATCH", "nozzle/(\\d+)", this::updateNozzle);
        api("GET", "ultimo", this::latestInfo);
        api("GET", "analisis", this::analysis);
        api("GET", "estadistica_hora", this::hourStats);
        api("GET", "mapa", this::map);
        api("GET", "image", this::mapImage);
        api("GET", "poligonos", this::lots);
        api("POST", "poligonos", this::createLot);
        api("GET", "poligonos/(\\d+)", (r, m) -> json(200, lotDto(lot(r, Long.parseLong(m.group(1))), true)));
        api("PATCH", "poligonos/(\\d+)", this::updateLot);
        api("DELETE", "poligonos/(\\d+)", this::deleteLot);
        api("GET", "preaplicacion", this::planifications);
        api("POST", "preaplicacion", this::createPlanification);
        api("GET", "preaplicacion/(\\d+)", (r, m) -> json(200, planificationDto(planification(r,
                Long.parseLong(m.group(1))), "1".equals(r.q("picos")), r.userId)));
        api("PATCH", "preaplicacion/(\\d+)", this::updatePlanification);
        api("DELETE", "preaplicacion/(\\d+)", this::deletePlanification);
        api("POST", "preaplicacion-upload/(\\d+)", this::uploadRecipe);
    }

    // ------------------------------------------------------------------ PLA: account

    private Res login(Req r, Matcher m) {
        JsonObject body = body(r);
        String email = str(body, "login");
        String password = str(body, "password");
        reject(email == null || password == null, fail(r, 400, "login and password are required"));
        JsonObject user = userByEmail(email);
        // LoginPresenter shows error_login_400 for a GenericHttpException: bad credentials are a 400.
        reject(user == null || !password.equals(str(user, "password")), fail(r, 400, "Invalid credentials"));
        long id = lng(user, "id");
        String authToken = token();
        String velravexToken = token();
        plaTokens.put(authToken, id);
        velravexTokens.put(velravexToken, id);
        if (str(body, "deviceId") != null) {
            user.addProperty("deviceId", str(body, "deviceId"));
        }
        JsonObject dto = pick(user, "id", "firstname", "lastname", "email");
        dto.addProperty("token", authToken);
        dto.addProperty("tokenVelravex", velravexToken);
        return json(200, one("user", dto));
    }

    private Res resetPassword(Req r, Matcher m) {
        String email = str(body(r), "login");
        reject(email == null || email.trim().isEmpty(), fail(r, 400, "login is required"));
        JsonObject user = userByEmail(email);
        // ResetPresenter shows error_login_email on a 400: an unknown address.
        reject(user == null, fail(r, 400, "No user with that email"));
        JsonObject reset = make("id", nextId("passwordResets"), "userId", lng(user, "id"),
                "email", str(user, "email"), "requested", fmt(new Date(), DATE, false));
        arr("passwordResets").add(reset);
        return empty(200);
    }

    private Res updatePassword(Req r, Matcher m) {
        JsonObject update = obj(body(r), "login");
        reject(update == null, fail(r, 400, "login is required"));
        JsonObject user = byId("users", r.userId);
        Long id = lng(update, "id");
        String email = str(update, "login");
        reject((id != null && id != r.userId) || (email != null && !email.equalsIgnoreCase(str(user, "email"))),
                fail(r, 403, "That is not your account"));
        // PasswordPresenter shows error_credentials_password on UnauthorizedException (401).
        reject(!String.valueOf(str(user, "password")).equals(str(update, "oldPassword")),
                fail(r, 401, "Wrong current password"));
        String password = str(update, "password");
        reject(password == null || password.trim().isEmpty(), fail(r, 400, "The new password is empty"));
        user.addProperty("password", password);
        return empty(200);
    }

    // ------------------------------------------------------------------ PLA: support

    private Res tutorials(Req r, Matcher m) {
        JsonArray out = new JsonArray();
        for (JsonObject t : objs("tutorials")) {
            JsonObject dto = pick(t, "id", "name", "description", "detail", "youtubeLink", "categoryId");
            JsonObject category = byId("tutorialCategories", lng(t, "categoryId"));
            dto.addProperty("categoryDescription", category == null ? "" : str(category, "description"));
            dto.add("creationDate", t.get("creationDate"));
            dto.add("machineTypeId", t.get("machineTypeId"));
            out.add(dto);
        }
        return envelope("tutorial", out);
    }

    private Res workshops(Req r, Matcher m) {
        JsonArray out = new JsonArray();
        for (JsonObject w : objs("workshops")) {
            JsonObject dto = pick(w, "id", "firstName", "email", "role", "address", "contactInfo", "workshopType");
            JsonArray weeks = new JsonArray();
            for (String week : fullWeeks(w)) {
                weeks.add(week);
            }
            dto.add("fullWeek", weeks);
            out.add(dto);
        }
        return envelope("workshop", out);
    }

    /** The weeks stored as full plus those whose scheduled tickets reached the weekly capacity. */
    private Set<String> fullWeeks(JsonObject workshop) {
        Set<String> weeks = new TreeSet<>();
        for (JsonElement e : workshop.getAsJsonArray("fullWeek")) {
            weeks.add(e.getAsString());
        }
        Long capacity = lng(workshop, "weeklyCapacity");
        Map<String, Integer> booked = new HashMap<>();
        for (JsonObject t : objs("tickets")) {
            String week = str(t, "week");
            if (week != null && lng(workshop, "id").equals(lng(t, "workshopId"))) {
                int n = booked.containsKey(week) ? booked.get(week) + 1 : 1;
                booked.put(week, n);
                if (capacity != null && n >= capacity) {
                    weeks.add(week);
                }
            }
        }
        return weeks;
    }

    private Res manuals(Req r, Matcher m) {
        JsonArray out = new JsonArray();
        for (JsonObject manual : objs("manuals")) {
            JsonObject dto = make("ID_Manual", manual.get("id"), "Name", manual.get("name"),
                    "Description", manual.get("description"), "Link", root() + UPLOADS + str(manual, "pdfPath"));
            out.add(dto);
        }
        return json(200, out);
    }

    private Res createTicket(Req r, Matcher m) {
        JsonObject body = body(r);
        JsonObject ticket = obj(body, "ticket");
        reject(ticket == null, fail(r, 400, "ticket is required"));
        JsonObject workshop = byId("workshops", lng(ticket, "workshopId"));
        reject(workshop == null, fail(r, 400, "Unknown workshop " + str(ticket, "workshopId")));
        String chassis = str(ticket, "chasisNumber");
        reject(chassis == null || chassis.trim().isEmpty(), fail(r, 400, "chasisNumber is required"));
        String code = str(ticket, "serviceCode");
        boolean stopped = MACHINE_STOPPED.equals(code);
        reject(!stopped && find("services", "code", code) == null, fail(r, 400, "Unknown service " + code));
        String week = null;
        if (!stopped) {
            Date date = parseFlexible(str(ticket, "weekStartDate"));
            reject(date == null, fail(r, 400, "weekStartDate is not a date: " + str(ticket, "weekStartDate")));
            week = fmt(monday(date), WEEK_START, false);
            reject(fullWeeks(workshop).contains(week), fail(r, 409, "The workshop has no room that week"));
        }
        long id = nextId("tickets");
        arr("tickets").add(make("id", id, "customerId", ticket.get("customerId"), "workshopId", ticket.get("workshopId"),
                "chasisNumber", chassis, "serviceCode", code, "additionals", str(ticket, "additionals"),
                "weekStartDate", str(ticket, "weekStartDate"), "week", week, "language", str(body, "language"),
                "created", fmt(new Date(), DATE, false)));
        return json(200, one("ticket", make("id", id)));
    }

    private Res createSurvey(Req r, Matcher m) {
        JsonObject survey = obj(body(r), "survey");
        reject(survey == null, fail(r, 400, "survey is required"));
        Double rate = dbl(survey, "rate");
        reject(rate == null || rate < 0 || rate > 5, fail(r, 400, "rate must be between 0 and 5"));
        Long alert = lng(survey, "alertId");
        for (JsonObject s : objs("surveys")) {
            reject(alert != null && alert.equals(lng(s, "alertId")) && lng(s, "userId") == r.userId,
                    fail(r, 409, "That survey was already answered"));
        }
        arr("surveys").add(make("id", nextId("surveys"), "userId", r.userId, "alertId", survey.get("alertId"),
                "ticketId", survey.get("ticketId"), "rate", rate, "observation", survey.get("observation"),
                "created", fmt(new Date(), DATE, false)));
        return empty(200);
    }

    // ------------------------------------------------------------------ PLA: commercial and configurator

    private Res commercial(Req r, Matcher m) {
        String language = r.header("X-PLA-LANGUAGE");
        boolean known = false;
        for (JsonObject item : objs("commercial")) {
            known |= language != null && item.has("languages") && item.getAsJsonArray("languages").contains(new JsonPrimitive(language));
        }
        String lang = known ? language : "en";
        String now = fmt(new Date(), "yyyy-MM-dd'T'HH:mm:ss", false);
        List<JsonObject> news = new ArrayList<>(), promotions = new ArrayList<>(), events = new ArrayList<>();
        for (JsonObject item : objs("commercial")) {
            if (item.has("languages") && !item.getAsJsonArray("languages").contains(new JsonPrimitive(lang))) {
                continue;
            }
            String type = str(item, "type");
            String until = str(item, "dateTo") != null ? str(item, "dateTo") : str(item, "dateFrom");
            JsonObject dto = pick(item, "title", "description", "imageUrl", "dateFrom", "dateTo", "location");
            dto.addProperty("imageUrl", imageUrl(str(item, "imageUrl")));
            if ("news".equals(type)) {
                news.add(dto);
            } else if ("promotion".equals(type) && (str(item, "dateTo") == null || str(item, "dateTo").compareTo(now) >= 0)) {
                promotions.add(dto);
            } else if ("event".equals(type) && until != null && until.compareTo(now) >= 0) {
                events.add(dto);
            }
        }
        JsonObject dto = make("news", sorted(toArray(news), "dateFrom", true),
                "promotions", sorted(toArray(promotions), "dateFrom", true),
                "events", sorted(toArray(events), "dateFrom", false));
        return json(200, one("commercial", dto));
    }

    private JsonArray configDefaults(Long material) {
        JsonArray out = new JsonArray();
        for (JsonObject d : objs("configDefaults")) {
            if (material == null || material.equals(lng(d, "material"))) {
                out.add(pick(d, "id", "material", "valDefecto", "condiciones"));
            }
        }
        return out;
    }

    private JsonArray configOptionals(Long material) {
        JsonArray out = new JsonArray();
        for (JsonObject o : objs("configOptionals")) {
            if (material == null || material.equals(lng(o, "material"))) {
                out.add(pick(o, "id", "material", "levelId", "varianteDesc", "caracteristica", "caracteristicaDesc",
                        "caracteristicaVal", "businessId", "codVariante", "padre1"));
            }
        }
        return out;
    }

    /**
     * A budget request: the machine must exist, every optional must be of its material, and each
     * required characteristic (levelId 1) whose parent option (padre1) is chosen needs one choice.
     */
    private Res budgetRequest(Req r, Matcher m) {
        JsonObject body = body(r);
        JsonObject machine = byId("configMachines", lng(body, "configMachine"));
        reject(machine == null, fail(r, 400, "Unknown configMachine " + str(body, "configMachine")));
        long material = lng(machine, "material");
        List<JsonObject> chosen = new ArrayList<>();
        Set<String> chosenIds = new HashSet<>();
        JsonArray optionals = body.has("optionals") && body.get("optionals").isJsonArray() ? body.getAsJsonArray("optionals") : new JsonArray();
        for (JsonElement e : optionals) {
            JsonObject o = find("configOptionals", "id", e.isJsonPrimitive() ? e.getAsString() : null);
            reject(o == null || lng(o, "material") != material,
                    fail(r, 400, "Optional " + e + " is not available for " + str(machine, "denomination")));
            chosen.add(o);
            chosenIds.add(str(o, "businessId"));
        }
        Map<String, Integer> required = new TreeMap<>();
        for (JsonObject o : objs("configOptionals")) {
            String father = str(o, "padre1");
            if (lng(o, "material") == material && Long.valueOf(1).equals(lng(o, "levelId"))
                    && (father == null || chosenIds.contains(father))) {
                required.put(str(o, "caracteristicaDesc"), 0);
            }
        }
        for (JsonObject o : chosen) {
            reject(str(o, "padre1") != null && !chosenIds.contains(str(o, "padre1")),
                    fail(r, 400, str(o, "varianteDesc") + " needs " + str(o, "padre1")));
            String group = str(o, "caracteristicaDesc");
            if (required.containsKey(group)) {
                required.put(group, required.get(group) + 1);
            }
        }
        for (Map.Entry<String, Integer> e : required.entrySet()) {
            reject(e.getValue() != 1, fail(r, 400, "Choose exactly one option for " + e.getKey()));
        }
        long id = nextId("budgetRequests");
        arr("budgetRequests").add(make("id", id, "customerId", r.userId, "configMachine", machine.get("id"),
                "optionals", optionals.deepCopy(), "language", str(body, "language"),
                "created", fmt(new Date(), DATE, false)));
        return json(200, one("request", make("id", id, "status", "RECEIVED")));
    }

    // ------------------------------------------------------------------ PLA: questions

    private Res questionCategories(Req r, Matcher m) {
        ownUser(r, Long.parseLong(m.group(1)));
        JsonArray out = new JsonArray();
        for (JsonObject c : objs("questionCategories")) {
            JsonObject dto = pick(c, "id", "categoryName", "categoryDescription", "categoryShortDescription",
                    "backColor", "fontColor");
            List<JsonObject> history = history(r.userId, str(c, "id"));
            // QuestionCategoryDto.lastMessage is not nullable: an empty one means "no message yet".
            dto.add("lastMessage", history.isEmpty() ? new JsonObject() : questionDto(history.get(history.size() - 1)));
            out.add(dto);
        }
        return envelope("questionCategorie", out);
    }

    private Res questions(Req r, Matcher m) {
        ownUser(r, Long.parseLong(m.group(1)));
        reject(find("questionCategories", "id", m.group(2)) == null, fail(r, 404, "Unknown category " + m.group(2)));
        JsonArray out = new JsonArray();
        for (JsonObject q : history(r.userId, m.group(2))) {
            out.add(questionDto(q));
        }
        return envelope("questionMessage", out);
    }

    private Res createQuestion(Req r, Matcher m) {
        JsonObject question = obj(body(r), "questionMessage");
        reject(question == null, fail(r, 400, "questionMessage is required"));
        String category = str(question, "questionCategoryId");
        reject(category == null || find("questionCategories", "id", category) == null,
                fail(r, 400, "Unknown questionCategoryId " + category));
        String message = str(question, "message");
        reject(message == null || message.trim().isEmpty(), fail(r, 400, "message is required"));
        String date = str(question, "userCreationDate");
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}.*")) {
            date = fmt(new Date(), DATE, false);
        }
        // The question is asked by the user it names, who must be the signed-in one.
        Long user = lng(question, "userId");
        reject(user == null || user != r.userId, fail(r, 403, "userId is not the signed-in user"));
        JsonObject stored = make("id", nextId("questions"), "userId", r.userId, "categoryId", category,
                "message", message, "origin", str(question, "origin") == null ? "USER" : str(question, "origin"),
                "userCreationDate", date);
        arr("questions").add(stored);
        return json(200, one("questionMessage", questionDto(stored)));
    }

    private List<JsonObject> history(long userId, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : objs("questions")) {
            if (lng(q, "userId") == userId && category.equals(str(q, "categoryId"))) {
                out.add(q);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(a, "userCreationDate").compareTo(str(b, "userCreationDate"));
                return c != 0 ? c : Long.compare(lng(a, "id"), lng(b, "id"));
            }
        });
        return out;
    }

    private static JsonObject questionDto(JsonObject q) {
        return pick(q, "id", "message", "origin", "userCreationDate");
    }

    // ------------------------------------------------------------------ PLA: reports and machine details

    private Res machineReport(Req r, Matcher m) {
        JsonObject body = body(r);
        checkReportToken(r, body);
        JsonObject machine = reportMachine(r, body);
        List<String> lines = reportLines(body, "machineId", "machineName", "from", "to", "observations",
                "requiredFields", "timezone", "appVersion");
        lines.add("");
        lines.add("Machine in the telemetry: " + str(machine, "description") + " (chassis " + (str(machine, "chasis") == null ? "-" : str(machine, "chasis")) + ")");
        addStatsLines(lines, lng(machine, "id"), null, str(body, "from"), str(body, "to"));
        return new Res(200, "application/pdf", Media.pdf("Machine report - " + str(machine, "description"), lines),
                "machine-report-" + lng(machine, "id") + ".pdf");
    }

    private Res lotReport(Req r, Matcher m) {
        JsonObject body = body(r);
        checkReportToken(r, body);
        JsonObject machine = reportMachine(r, body);
        JsonObject lot = byId("lots", lng(body, "lotId"));
        reject(lot == null || lng(lot, "userId") != r.userId, fail(r, 400, "Unknown lotId " + str(body, "lotId")));
        List<String> lines = reportLines(body, "lotId", "lotName", "lotSurface", "appliedSurface", "motive",
                "receiverName", "driverName", "machineId", "machineName", "requestDate", "applicationDate",
                "requestedLtHa", "crop", "phytosanitaries", "maps", "requiredFields", "observations", "timezone",
                "appVersion");
        lines.add("");
        lines.add("Lot in the telemetry: " + str(lot, "name") + " (" + str(lot, "referencia") + "), "
                + round(dbl(lot, "area") / 10000, 2) + " ha");
        addStatsLines(lines, lng(machine, "id"), lng(lot, "id"), str(body, "requestDate"), str(body, "applicationDate"));
        return new Res(200, "application/pdf", Media.pdf("Lot report - " + str(lot, "name"), lines),
                "lot-report-" + lng(lot, "id") + ".pdf");
    }

    /** The body carries the telemetry token the backend would use to read the data. */
    private void checkReportToken(Req r, JsonObject body) {
        Long owner = velravexTokens.get(String.valueOf(str(body, "velravexToken")));
        reject(owner == null || owner != r.userId, fail(r, 400, "velravexToken is missing or not valid"));
    }

    private JsonObject reportMachine(Req r, JsonObject body) {
        JsonObject machine = byId("machines", lng(body, "machineId"));
        reject(machine == null || lng(machine, "userId") != r.userId,
                fail(r, 400, "Unknown machineId " + str(body, "machineId")));
        return machine;
    }

    private static List<String> reportLines(JsonObject body, String... keys) {
        List<String> lines = new ArrayList<>();
        for (String key : keys) {
            JsonElement e = body.get(key);
            String value = e == null || e.isJsonNull() ? "-" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            lines.add(key + ": " + value);
        }
        return lines;
    }

    private void addStatsLines(List<String> lines, long machineId, Long lotId, String from, String to) {
        Date start = parseFlexible(from), end = parseFlexible(to);
        List<JsonObject> rows = statRows(machineId, lotId, start, end);
        double hectares = 0;
        for (JsonObject row : rows) {
            hectares += dbl(row, "hectareas");
        }
        lines.add("Hours recorded" + (start == null || end == null ? " (whole history)" : " in the period") + ": "
                + rows.size() + ", applied " + round(hectares, 2) + " ha");
        for (JsonObject row : rows) {
            lines.add("  " + str(row, "diahora") + " UTC  " + str(row, "hectareas") + " ha, quality "
                    + str(row, "calidadAplicacion") + " %, drift " + str(row, "deriva") + " %, l/ha "
                    + str(row, "ltsHectProm"));
        }
    }

    private Res machineDetails(Req r, Matcher m) {
        JsonArray out = new JsonArray();
        for (JsonObject d : objs("machineDetails")) {
            if (m.group(1).equalsIgnoreCase(str(d, "chasisNumber"))) {
                out.add(pick(d, "id", "chasisNumber", "tanque", "anchoLabor", "distanciaPicos"));
            }
        }
        return envelope("machine", out);
    }

    // ------------------------------------------------------------------ files

    /** /imagenes/uploads/{path}: a manual's PDF, or the picture of a commercial or configurator item. */
    private Res upload(String path) {
        for (JsonObject manual : objs("manuals")) {
            if (path.equals(str(manual, "pdfPath"))) {
                List<String> lines = new ArrayList<>();
                lines.add(str(manual, "description"));
                lines.add("");
                lines.add("Manual #" + str(manual, "id") + ", file " + path);
                lines.add("Served by the stand-in server in place of the real manual.");
                return new Res(200, "application/pdf", Media.pdf(str(manual, "name"), lines),
                        path.substring(path.lastIndexOf('/') + 1));
            }
        }
        String[][] owners = {{"commercial", "title", "imageUrl"}, {"configTypes", "description", "image"},
                {"configTypes", "description", "imageCompressed"}, {"configMachines", "denomination", "image"},
                {"configMachines", "denomination", "imageCompressed"}};
        for (String[] owner : owners) {
            JsonObject item = find(owner[0], owner[2], path);
            if (item != null) {
                return new Res(200, "image/png", Media.picturePng(str(item, owner[1])), null);
            }
        }
        throw new HttpError(404, plaError(404, "No file " + path));
    }

    private String imageUrl(String path) {
        return path == null || path.startsWith("http") ? path : root() + UPLOADS + path;
    }

    private JsonArray withImages(JsonArray items) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new String[]{"image", "imageCompressed"}) {
                if (str(o, key) != null) {
                    o.addProperty(key, imageUrl(str(o, key)));
                }
            }
        }
        return items;
    }

    // ------------------------------------------------------------------ telemetry: machines

    private JsonArray machines(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject machine : objs("machines")) {
            if (lng(machine, "userId") == r.userId) {
                out.add(machineDto(machine, "1".equals(r.q("full"))));
            }
        }
        return out;
    }

    private JsonObject machine(Req r, Long id) {
        JsonObject machine = id == null ? null : byId("machines", id);
        reject(machine == null || lng(machine, "userId") != r.userId, fail(r, 404, "Not found."));
        return machine;
    }

    /** full=1 adds data_description (the telemetry headers and groups) and the keys of its hour statistics. */
    private JsonObject machineDto(JsonObject machine, boolean full) {
        JsonObject dto = pick(machine, "id", "chasis", "description", "date_created");
        if (full) {
            dto.add("data_description", make("headers", state.getAsJsonObject("telemetryHeaders").deepCopy(),
                    "groups", state.getAsJsonObject("telemetryGroups").deepCopy()));
            Set<String> present = new HashSet<>();
            for (JsonObject row : statRows(lng(machine, "id"), null, null, null)) {
                present.addAll(row.keySet());
            }
            JsonArray keys = new JsonArray();
            for (String key : state.getAsJsonObject("hourStatsMeta").keySet()) {
                if (present.contains(key)) {
                    keys.add(key);
                }
            }
            dto.add("estadistica_hora_list", keys);
        }
        return dto;
    }

    private Res renameMachine(Req r, Matcher m) {
        JsonObject machine = machine(r, Long.parseLong(m.group(1)));
        String type = String.valueOf(r.header("Content-Type"));
        String description = type.startsWith("application/json") ? str(body(r), "description")
                : parseForm(new String(r.body, StandardCharsets.UTF_8)).get("description");
        reject(description == null || description.trim().isEmpty(),
                fieldError("description", "This field may not be blank."));
        machine.addProperty("description", description.trim());
        return json(200, machineDto(machine, true));
    }

    private Res latestInfo(Req r, Matcher m) {
        JsonObject machine = machine(r, queryLong(r, "movil", true));
        JsonObject info = find("latestInfo", "movil", str(machine, "id"));
        reject(info == null, fail(r, 404, "No data for that machine yet."));
        JsonObject dto = info.deepCopy();
        dto.remove("movil");
        return json(200, dto);
    }

    // ------------------------------------------------------------------ telemetry: web pages

    /** The page's user: the telemetry token of a signed-in user, as the pages take it in their URL. */
    private void pageUser(Req r, String token) {
        Long user = velravexTokens.get(String.valueOf(token));
        reject(user == null, fail(r, 401, "Invalid token."));
        r.userId = user;
    }

    /**
     * {token}: the monitor platform's page, the user's machines with a link to their report;
     * {token}/report.pdf: that report, which the page hands to the app as a blob (JavaScriptInterface).
     */
    private Res platform(Req r, String rest) {
        String token = rest.replaceFirst("/report\\.pdf$", "");
        boolean report = !token.equals(rest);
        pageUser(r, token);
        JsonObject user = byId("users", r.userId);
        String title = "Monitor platform - " + str(user, "firstname") + " " + str(user, "lastname");
        List<String> lines = new ArrayList<>();
        StringBuilder items = new StringBuilder();
        for (JsonObject machine : objs("machines")) {
            if (lng(machine, "userId") == r.userId) {
                String line = str(machine, "description") + " (chassis " + (str(machine, "chasis") == null ? "-"
                        : str(machine, "chasis")) + "): " + position(machine);
                items.append("<li>").append(escape(line)).append("</li>");
                lines.add(line);
                addStatsLines(lines, lng(machine, "id"), null, null, null);
            }
        }
        if (report) {
            return new Res(200, "application/pdf", Media.pdf(title, lines), "machines-report.pdf");
        }
        return html(title, "<ul>" + items + "</ul><a href=\"" + root() + AUTOLOGIN.substring(1) + token + "/report.pdf\""
                + " onclick=\"fetch(this.href).then(r => r.blob()).then(b => location = URL.createObjectURL(b));"
                + " return false\">Report (PDF)</a>");
    }

    /** The web map (WebViewMapActivity): ?token=...&embed=2&movil=..., the machine's latest position. */
    private Res mapPage(Req r) {
        pageUser(r, r.q("token"));
        JsonObject machine = machine(r, queryLong(r, "movil", true));
        return html(str(machine, "description"), "<p>" + escape(position(machine)) + "</p>");
    }

    private String position(JsonObject machine) {
        JsonObject info = find("latestInfo", "movil", str(machine, "id"));
        return info == null ? "no position yet" : "latest position " + info.getAsJsonArray("pos").get(0) + ", "
                + info.getAsJsonArray("pos").get(1) + " at " + fmt(new Date(lng(info, "time") * 1000), DATE, true) + " UTC";
    }

    private static Res html(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ telemetry: statistics, maps

    private List<JsonObject> statRows(long machineId, Long lotId, Date from, Date to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : objs("hourStats")) {
            Date hour = parse(str(row, "diahora"), DATE, true);
            if (lng(row, "movil") == machineId && (lotId == null || lotId.equals(lng(row, "poligono")))
                    && (from == null || !hour.before(from)) && (to == null || !hour.after(to))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, (a, b) -> str(a, "diahora").compareTo(str(b, "diahora")));
        return rows;
    }

    private Res hourStats(Req r, Matcher m) {
        JsonObject machine = machine(r, queryLong(r, "movil", true));
        List<JsonObject> rows = statRows(lng(machine, "id"), queryLong(r, "poligono", false),
                queryDate(r, "from"), queryDate(r, "to"));
        JsonArray results = new JsonArray();
        for (JsonObject row : rows) {
            results.add(row.deepCopy());
        }
        // ItemsResult / HourStatsResultDto: "results" and, with meta=1, "meta" (name, unit, group of each key).
        return json(200, make("count", rows.size(), "results", results,
                "meta", "1".equals(r.q("meta")) ? state.getAsJsonObject("hourStatsMeta").deepCopy() : null));
    }

    /** Surface applied (m2): the hectares of the machine's hours on the lot within [from, to]. */
    private Res analysis(Req r, Matcher m) {
        JsonObject machine = machine(r, queryLong(r, "movil", true));
        double hectares = 0;
        for (JsonObject row : statRows(lng(machine, "id"), queryLong(r, "poly", false), queryDate(r, "from"),
                queryDate(r, "to"))) {
            hectares += dbl(row, "hectareas");
        }
        return json(200, make("area-nosup", round(hectares * 10000, 1)));
    }

    /** GeoJSON of the machine: its last position and the lots it worked on in the period. */
    private Res map(Req r, Matcher m) {
        JsonObject machine = machine(r, queryLong(r, "movil", true));
        Date from = parseFlexible(r.q("from")), to = parseFlexible(r.q("to"));
        JsonArray features = new JsonArray();
        JsonObject info = find("latestInfo", "movil", str(machine, "id"));
        if (info != null) {
            JsonArray pos = info.getAsJsonArray("pos"), coordinates = new JsonArray();
            coordinates.add(pos.get(1));
            coordinates.add(pos.get(0));
            JsonObject point = make("type", "Point", "coordinates", coordinates);
            JsonObject properties = info.deepCopy();
            properties.remove("pos");
            properties.remove("movil");
            features.add(feature(point, properties));
        }
        Map<Long, double[]> perLot = new LinkedHashMap<>();
        for (JsonObject row : statRows(lng(machine, "id"), null, from, to)) {
            Long lot = lng(row, "poligono");
            if (lot != null) {
                double[] sum = perLot.containsKey(lot) ? perLot.get(lot) : new double[3];
                sum[0] += dbl(row, "hectareas");
                sum[1] += dbl(row, "calidadAplicacion");
                sum[2]++;
                perLot.put(lot, sum);
            }
        }
        for (Map.Entry<Long, double[]> e : perLot.entrySet()) {
            JsonObject lot = byId("lots", e.getKey());
            if (lot != null) {
                JsonObject properties = pick(lot, "id", "name", "referencia");
                properties.addProperty("hectareas", round(e.getValue()[0], 2));
                properties.addProperty("calidadAplicacion", round(e.getValue()[1] / e.getValue()[2], 1));
                features.add(feature(lot.getAsJsonObject("mpoly").deepCopy(), properties));
            }
        }
        JsonObject out = make("type", "FeatureCollection", "mode", r.q("mode"), "features", features);
        return json(200, out);
    }

    private static JsonObject feature(JsonObject geometry, JsonObject properties) {
        JsonObject f = make("type", "Feature", "geometry", geometry, "properties", properties);
        return f;
    }

    /** PNG of the lot coloured by the field's colour over the machine's hours in the period. */
    private Res mapImage(Req r, Matcher m) {
        JsonObject machine = machine(r, queryLong(r, "movil", true));
        String key = MAP_FIELDS.get(r.q("field"));
        reject(key == null, fieldError("field", "Unknown field " + r.q("field")));
        Long lotId = queryLong(r, "poly", false);
        JsonObject lot = lotId == null ? null : byId("lots", lotId);
        reject(lotId != null && (lot == null || lng(lot, "userId") != r.userId), fail(r, 404, "Not found."));
        List<JsonObject> rows = statRows(lng(machine, "id"), lotId, queryDate(r, "from"), queryDate(r, "to"));
        Color color = new Color(0x9E9E9E);
        double hectares = -1;
        for (JsonObject row : rows) {
            // The colour of the hour that covered most ground stands for the whole period.
            if (dbl(row, "hectareas") > hectares) {
                hectares = dbl(row, "hectareas");
                color = Media.parseColor(str(row, key + "Color"), new Color(0x2196F3));
            }
        }
        return new Res(200, "image/png", Media.mapPng(lot == null ? null : lot.getAsJsonObject("mpoly"), color, 256), null);
    }

    // ------------------------------------------------------------------ telemetry: lots

    private JsonObject lot(Req r, long id) {
        JsonObject lot = byId("lots", id);
        reject(lot == null || lng(lot, "userId") != r.userId, fail(r, 404, "Not found."));
        return lot;
    }

    private static JsonObject lotDto(JsonObject lot, boolean full) {
        return full ? pick(lot, "id", "name", "referencia", "area", "user_area", "mpoly")
                : pick(lot, "id", "name", "referencia", "area", "user_area");
    }

    private Res lots(Req r, Matcher m) {
        JsonArray out = new JsonArray();
        for (JsonObject lot : objs("lots")) {
            if (lng(lot, "userId") == r.userId) {
                out.add(lotDto(lot, "1".equals(r.q("full"))));
            }
        }
        return page(r, "poligonos", out, 200);
    }

    private Res createLot(Req r, Matcher m) {
        JsonObject body = body(r);
        JsonObject lot = make("id", nextId("lots"), "userId", r.userId);
        reject(str(body, "name") == null, fieldError("name", "This field is required."));
        reject(!body.has("mpoly"), fieldError("mpoly", "This field is required."));
        applyLot(lot, body);
        arr("lots").add(lot);
        return json(201, lotDto(lot, true));
    }

    private Res updateLot(Req r, Matcher m) {
        JsonObject lot = lot(r, Long.parseLong(m.group(1)));
        JsonObject copy = lot.deepCopy();
        applyLot(copy, body(r));
        for (String key : copy.keySet()) {
            lot.add(key, copy.get(key));
        }
        return json(200, lotDto(lot, true));
    }

    private static void applyLot(JsonObject lot, JsonObject body) {
        if (body.has("name")) {
            String name = str(body, "name");
            reject(name == null || name.trim().isEmpty(), fieldError("name", "This field may not be blank."));
            lot.addProperty("name", name.trim());
        }
        if (body.has("referencia")) {
            lot.addProperty("referencia", str(body, "referencia"));
        }
        if (body.has("user_area")) {
            String area = str(body, "user_area");
            if (area != null) {
                try {
                    Double.parseDouble(area);
                } catch (NumberFormatException e) {
                    throw fieldError("user_area", "A valid number is required.");
                }
            }
            lot.addProperty("user_area", area);
        }
        if (body.has("mpoly")) {
            JsonObject polygon = obj(body, "mpoly");
            double area;
            try {
                List<List<double[]>> rings = Media.rings(polygon);
                if (rings.isEmpty()) {
                    throw new IllegalArgumentException();
                }
                for (List<double[]> ring : rings) {
                    double[] first = ring.get(0), last = ring.get(ring.size() - 1);
                    if (ring.size() < 4 || first[0] != last[0] || first[1] != last[1]) {
                        throw new IllegalArgumentException();
                    }
                }
                area = Media.areaM2(polygon);
            } catch (RuntimeException e) {
                throw fieldError("mpoly", "A GeoJSON Polygon or MultiPolygon with closed rings of 4 or more positions is required.");
            }
            reject(area <= 0, fieldError("mpoly", "The polygon has no area."));
            lot.add("mpoly", polygon.deepCopy());
            lot.addProperty("area", round(area, 1));
        }
    }

    /** Deleting a lot deletes its planifications (and their recipes) too. */
    private Res deleteLot(Req r, Matcher m) {
        JsonObject lot = lot(r, Long.parseLong(m.group(1)));
        for (JsonObject p : objs("planifications")) {
            if (lng(lot, "id").equals(lng(p, "poligono"))) {
                recipes.remove(lng(p, "id"));
                remove("planifications", p);
            }
        }
        remove("lots", lot);
        return empty(204);
    }

    // ------------------------------------------------------------------ telemetry: planifications

    private JsonObject planification(Req r, long id) {
        JsonObject p = byId("planifications", id);
        JsonObject lot = p == null ? null : byId("lots", lng(p, "poligono"));
        reject(lot == null || lng(lot, "userId") != r.userId, fail(r, 404, "Not found."));
        return p;
    }

    private JsonObject planificationDto(JsonObject p, boolean withNozzles, long userId) {
        JsonObject dto = new JsonObject();
        for (String key : PLANIFICATION_KEYS) {
            if (p.has(key) && !p.get(key).isJsonNull()) {
                dto.add(key, p.get(key).deepCopy());
            }
        }
        if (str(p, "receta") != null) {
            dto.addProperty("receta", root() + str(p, "receta"));
        }
        if (withNozzles) {
            dto.add("picos", suggestions(p, userId));
        }
        return dto;
    }

    private Res planifications(Req r, Matcher m) {
        Long lot = queryLong(r, "poligono", false), machine = queryLong(r, "movil", false), status = queryLong(r, "status", false);
        JsonArray out = new JsonArray();
        for (JsonObject p : objs("planifications")) {
            JsonObject owner = byId("lots", lng(p, "poligono"));
            if (owner == null || lng(owner, "userId") != r.userId
                    || (lot != null && !lot.equals(lng(p, "poligono")))
                    || (machine != null && !p.getAsJsonArray("moviles").contains(new JsonPrimitive(machine)))
                    || (status != null && !status.equals(lng(p, "status")))) {
                continue;
            }
            out.add(planificationDto(p, "1".equals(r.q("picos")), r.userId));
        }
        return page(r, "preaplicacion", out, 100);
    }

    private Res createPlanification(Req r, Matcher m) {
        JsonObject body = body(r);
        for (String key : new String[]{"poligono", "moviles", "datefrom"}) {
            reject(body.get(key) == null || body.get(key).isJsonNull(), fieldError(key, "This field is required."));
        }
        JsonObject p = make("id", nextId("planifications"), "status", 0);
        for (String flag : new String[]{"insecto", "maleza", "hongo", "nutricion"}) {
            p.addProperty(flag, false);
        }
        p.add("productos", new JsonArray());
        applyPlanification(r, p, body);
        if (!p.has("has")) {
            p.addProperty("has", round(dbl(byId("lots", lng(p, "poligono")), "area") / 10000, 2));
        }
        arr("planifications").add(p);
        return json(201, planificationDto(p, "1".equals(r.q("picos")), r.userId));
    }

    private Res updatePlanification(Req r, Matcher m) {
        JsonObject p = planification(r, Long.parseLong(m.group(1)));
        JsonObject copy = p.deepCopy();
        applyPlanification(r, copy, body(r));
        for (String key : copy.keySet()) {
            p.add(key, copy.get(key));
        }
        return json(200, planificationDto(p, "1".equals(r.q("picos")), r.userId));
    }

    /** Copies the writable fields of a PlanificationDto body, checking lot, machines, dates and status. */
    private void applyPlanification(Req r, JsonObject p, JsonObject body) {
        for (String key : PLANIFICATION_KEYS) {
            if (key.equals("id") || key.equals("receta") || !body.has(key)) {
                continue;
            }
            JsonElement value = body.get(key);
            try {
                checkPlanificationField(r, key, value);
            } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
                throw fieldError(key, "\"" + value + "\" is not a valid value.");
            }
            p.add(key, value.deepCopy());
        }
    }

    private void checkPlanificationField(Req r, String key, JsonElement value) {
        if (key.equals("poligono")) {
            JsonObject lot = byId("lots", value.getAsLong());
            reject(lot == null || lng(lot, "userId") != r.userId,
                    fieldError(key, "Invalid pk \"" + value + "\" - object does not exist."));
        } else if (key.equals("moviles")) {
            reject(!value.isJsonArray() || value.getAsJsonArray().size() == 0,
                    fieldError(key, "At least one machine is required."));
            for (JsonElement id : value.getAsJsonArray()) {
                JsonObject machine = byId("machines", id.getAsLong());
                reject(machine == null || lng(machine, "userId") != r.userId,
                        fieldError(key, "Invalid pk \"" + id + "\" - object does not exist."));
            }
        } else if (PLANIFICATION_DATES.contains(key) && !value.isJsonNull()
                && parse(value.getAsString(), DATE, true) == null) {
            throw fieldError(key, "Datetime has wrong format. Use yyyy-MM-ddTHH:mm:ss.");
        } else if (key.equals("status") && !value.isJsonNull()
                && (value.getAsInt() < 0 || value.getAsInt() > 4)) {
            throw fieldError(key, "\"" + value + "\" is not a valid choice.");
        }
    }

    private Res deletePlanification(Req r, Matcher m) {
        JsonObject p = planification(r, Long.parseLong(m.group(1)));
        remove("planifications", p);
        recipes.remove(lng(p, "id"));
        return empty(204);
    }

    /** The recipe picture: a raw body (what the app sends) or the first file of a multipart body. */
    private Res uploadRecipe(Req r, Matcher m) {
        JsonObject p = planification(r, Long.parseLong(m.group(1)));
        byte[] bytes = r.body;
        String name = fileName(r.header("Content-Disposition"));
        String type = String.valueOf(r.header("Content-Type"));
        Matcher boundary = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)\"?").matcher(type);
        if (boundary.find()) {
            String text = new String(r.body, StandardCharsets.ISO_8859_1);
            String[] parts = text.split("--" + Pattern.quote(boundary.group(1)));
            bytes = null;
            for (String part : parts) {
                int split = part.indexOf("\r\n\r\n");
                if (split > 0 && part.substring(0, split).toLowerCase(Locale.ROOT).contains("content-disposition")) {
                    String partName = fileName(part.substring(0, split));
                    String content = part.substring(split + 4);
                    content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                    bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    name = partName != null ? partName : name;
                    break;
                }
            }
        }
        reject(bytes == null || bytes.length == 0, fieldError("file", "No file was submitted."));
        name = name == null ? "upload.jpg" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        recipes.put(lng(p, "id"), bytes);
        p.addProperty("receta", RECIPES + lng(p, "id") + "/" + name);
        return json(200, planificationDto(p, false, r.userId));
    }

    private static String fileName(String disposition) {
        Matcher m = Pattern.compile("filename=\"?([^\";\r\n]+)\"?").matcher(String.valueOf(disposition));
        return m.find() ? m.group(1) : null;
    }

    // ------------------------------------------------------------------ telemetry: nozzles

    private Set<Long> favourites(long userId) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject f : objs("nozzleFavourites")) {
            if (lng(f, "userId") == userId) {
                ids.add(lng(f, "nozzleId"));
            }
        }
        return ids;
    }

    private static JsonObject nozzleDto(JsonObject nozzle, Set<Long> favourites) {
        JsonObject dto = pick(nozzle, NOZZLE_KEYS);
        dto.addProperty("favourite", favourites.contains(lng(nozzle, "id")));
        return dto;
    }

    /** search: every word must appear in model, description, brand, colour or jet type. */
    private Res nozzles(Req r, Matcher m) {
        Set<Long> favourites = favourites(r.userId);
        String search = r.q("search") == null ? "" : r.q("search").trim().toLowerCase(Locale.ROOT);
        String favourite = r.q("favourite"), jet = r.q("chorro"), brand = r.q("marca");
        JsonArray out = new JsonArray();
        for (JsonObject n : objs("nozzles")) {
            String text = (str(n, "modelo") + " " + str(n, "descripcion") + " " + str(n, "marca") + " "
                    + str(n, "color") + " " + str(n, "chorro_str")).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : search.split("\\s+")) {
                match &= text.contains(word);
            }
            if (favourite != null && (favourite.equals("1") || favourite.equals("true")) != favourites.contains(lng(n, "id"))) {
                match = false;
            }
            match &= jet == null || jet.equals(str(n, "chorro"));
            match &= brand == null || brand.equalsIgnoreCase(str(n, "marca"));
            if (match) {
                out.add(nozzleDto(n, favourites));
            }
        }
        return page(r, "nozzle", out, 50);
    }

    /** Only "favourite" is the user's to change; the rest of the catalogue is read-only. */
    private Res updateNozzle(Req r, Matcher m) {
        JsonObject nozzle = byId("nozzles", Long.parseLong(m.group(1)));
        reject(nozzle == null, fail(r, 404, "Not found."));
        Boolean favourite = bool(body(r), "favourite");
        if (favourite != null) {
            for (JsonObject f : objs("nozzleFavourites")) {
                if (lng(f, "userId") == r.userId && lng(f, "nozzleId").equals(lng(nozzle, "id"))) {
                    remove("nozzleFavourites", f);
                }
            }
            if (favourite) {
                JsonObject f = make("userId", r.userId, "nozzleId", nozzle.get("id"));
                arr("nozzleFavourites").add(f);
            }
        }
        return json(200, nozzleDto(nozzle, favourites(r.userId)));
    }

    /**
     * Nozzles for a planification: the flow each nozzle must give, q = l/ha * km/h * spacing(m) / 600
     * (l/min), and a nozzle of nominal flow q3 at 3 bar gives it at 3 * (q / q3)^2 bar; nozzles whose
     * pressure range holds that are suggested, with the speed range their pressure range allows and
     * the pressure band for +-10% speed. Favourites first, then the ones nearest 3 bar.
     */
    private JsonArray suggestions(JsonObject p, long userId) {
        JsonArray out = new JsonArray();
        Double rate = dbl(p, "lts_ha"), speed = dbl(p, "velocidad_maquina"), spacing = dbl(p, "espaciamiento_picos");
        if (rate == null || speed == null || spacing == null || rate <= 0 || speed <= 0 || spacing <= 0) {
            return out;
        }
        double flow = rate * speed * spacing / 600;
        Set<Long> favourites = favourites(userId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : objs("nozzles")) {
            Double nominal = dbl(n, "caudal3bar");
            double min = dbl(n, "pres_min"), max = dbl(n, "pres_max");
            if (nominal == null || nominal <= 0) {
                continue;
            }
            double pressure = 3 * Math.pow(flow / nominal, 2);
            if (pressure < min || pressure > max) {
                continue;
            }
            boolean favourite = favourites.contains(lng(n, "id"));
            JsonObject s = make("pico", nozzleDto(n, favourites),
                    "minVel", round(nominal * Math.sqrt(min / 3) * 600 / (rate * spacing), 1),
                    "maxVel", round(nominal * Math.sqrt(max / 3) * 600 / (rate * spacing), 1),
                    "minPres", round(Math.max(min, 3 * Math.pow(0.9 * flow / nominal, 2)), 1),
                    "maxPres", round(Math.min(max, 3 * Math.pow(1.1 * flow / nominal, 2)), 1),
                    "favourite", favourite, "_order", (favourite ? 0 : 1000) + Math.abs(pressure - 3));
            found.add(s);
        }
        Collections.sort(found, (a, b) -> Double.compare(dbl(a, "_order"), dbl(b, "_order")));
        for (JsonObject s : found) {
            s.remove("_order");
            out.add(s);
        }
        return out;
    }

    // ------------------------------------------------------------------ responses and errors

    private static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Res empty(int status) {
        return new Res(status, null, null, null);
    }

    /** InnerKeyConverterFactory: {"items": {"<InnerKey>s": [...]}} for lists. */
    private static Res envelope(String innerKey, JsonArray items) {
        return json(200, make("items", make(innerKey + "s", items)));
    }

    /** InnerKeyConverterFactory: {"items": {"<InnerKey>": {...}}} for one object. */
    private static JsonObject one(String innerKey, JsonObject item) {
        return make("items", make(innerKey, item));
    }

    /** @ApiOne calls (EnvelopeConverterFactory): a page {"count", "next", "previous", "results"}. */
    private Res page(Req r, String path, JsonArray all, int defaultSize) {
        Long pageNo = queryLong(r, "page", false), size = queryLong(r, "page_size", false);
        int page = pageNo == null ? 1 : pageNo.intValue();
        int pageSize = size == null || size < 1 ? defaultSize : (int) Math.min(size, 1000);
        int pages = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        reject(page < 1 || page > pages, fail(r, 404, "Invalid page."));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            results.add(all.get(i));
        }
        String base = root() + "api/" + path + "?page_size=" + pageSize + "&page=";
        return json(200, make("count", all.size(), "next", page < pages ? base + (page + 1) : JsonNull.INSTANCE,
                "previous", page > 1 ? base + (page - 1) : JsonNull.INSTANCE, "results", results));
    }

    /** A JSON object from key, value pairs (a null value leaves the key out). */
    static JsonObject make(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    /** Answers with e when bad holds. */
    private static void reject(boolean bad, HttpError e) {
        if (bad) {
            throw e;
        }
    }

    private static JsonObject plaError(int code, String message) {
        return make("error", make("code", code, "message", message));
    }

    /** PLA errors as {"error": {"code", "message"}} (RestError); telemetry ones as {"detail": ...}. */
    private static HttpError fail(Req r, int status, String message) {
        return new HttpError(status, r.pla ? plaError(status, message) : make("detail", message));
    }

    private static HttpError fieldError(String field, String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return new HttpError(400, make(field, messages));
    }

    // ------------------------------------------------------------------ request helpers

    private JsonObject body(Req r) {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        try {
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            reject(e == null || !e.isJsonObject(), fail(r, 400, "A JSON object body is required."));
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw fail(r, 400, "JSON parse error: " + e.getMessage());
        }
    }

    private Long queryLong(Req r, String name, boolean required) {
        String value = r.q(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            reject(required, fail(r, 400, name + " is required"));
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw fail(r, 400, name + " must be a number");
        }
    }

    /** Telemetry query dates are UTC: yyyy-MM-dd-HH-mm-ss or yyyy-MM-dd-HH (empty = open end). */
    private Date queryDate(Req r, String name) {
        String value = r.q(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd-HH-mm-ss", "yyyy-MM-dd-HH", DATE, "yyyy-MM-dd"}) {
            Date d = parse(value, pattern, true);
            if (d != null) {
                return d;
            }
        }
        throw fail(r, 400, name + " is not a date: " + value);
    }

    private void ownUser(Req r, long userId) {
        reject(userId != r.userId, fail(r, 403, "You can only read your own questions"));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : objs("users")) {
            if (email.trim().equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    private String token() {
        return new BigInteger(160, random).toString(16);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // skip a malformed pair
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ state helpers

    private JsonArray arr(String name) {
        JsonElement e = state.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            state.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private List<JsonObject> objs(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray copies(String name, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : objs(name)) {
            out.add(pick(o, keys));
        }
        return out;
    }

    private JsonObject byId(String name, Long id) {
        return id == null ? null : find(name, "id", String.valueOf(id));
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : objs(name)) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private long nextId(String name) {
        long max = 0;
        for (JsonObject o : objs(name)) {
            Long id = lng(o, "id");
            max = id == null ? max : Math.max(max, id);
        }
        return max + 1;
    }

    private void remove(String name, JsonObject item) {
        JsonArray a = arr(name);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == item) {
                a.remove(i);
                return;
            }
        }
    }

    private static JsonArray sorted(JsonArray items, final String key, final boolean descending) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, (a, b) -> {
            JsonElement x = a.get(key), y = b.get(key);
            int c = x == null || y == null ? 0 : x.getAsJsonPrimitive().isNumber()
                    ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
            return descending ? -c : c;
        });
        return toArray(list);
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (src.has(key) && !src.get(key).isJsonNull()) {
                out.add(key, src.get(key).deepCopy());
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long lng(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? null : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double dbl(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? null : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? null : Boolean.valueOf(s.equals("true") || s.equals("1"));
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static double round(double value, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(value * f) / f;
    }

    // ------------------------------------------------------------------ dates

    static String fmt(Date date, String pattern, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return f.format(date);
    }

    /** The whole string must match the pattern; null otherwise. */
    static Date parse(String value, String pattern, boolean utc) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        if (utc) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(value, pos);
        return d != null && pos.getIndex() == value.length() ? d : null;
    }

    /** Dates the app formats with helpers this stand-in can't see (tickets, reports): a few common forms. */
    static Date parseFlexible(String value) {
        String[] patterns = {WEEK_DATE, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", DATE,
                "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd-HH-mm-ss", "yyyy-MM-dd",
                "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy"};
        for (String pattern : patterns) {
            Date d = parse(value == null ? null : value.trim(), pattern, false);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static Date monday(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTime();
    }

    // ------------------------------------------------------------------ small types

    private static final class Req {
        String method;
        String path;
        Headers headers;
        byte[] body;
        Map<String, String> query;
        boolean pla;
        long userId = -1;

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    private static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final String fileName;

        Res(int status, String type, byte[] body, String fileName) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.fileName = fileName;
        }
    }

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private interface Handler {
        Res handle(Req r, Matcher m);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String regex, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }
}
