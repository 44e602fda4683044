// Stand-in for the app's web back ends: the REST order API at Conf API_SERVER_URL (vehicleAuthentication,
// orderWritable), test.taxi-dispatch.example (orders, receipt, ajax/androidAPE, ajax/Kyydinvalitys),
// registry.example and dispatch.example (intra/ajax/kunta) and reports.example (paycardservice).
// It listens on 127.0.0.1, HTTP on 8085 and HTTPS on 443 with the certificate in stubs/web/standin.p12;
// the JVM finds it by -Djdk.net.hosts.file=stubs/web/hosts and trusts it by javax.net.ssl.trustStore.
// Paths are matched by their end, whatever the host, so API_SERVER_URL may point at either port.
// It keeps what it is sent and answers from it. dispatch(), and a driver's own order POSTed with its
// vehicleId, write the order into the Firestore stand-in of the same JVM. Run alone:
// main(String[] args), args "driver:pin" pairs of known drivers; a later start (e.g. a test run)
// takes the ports over through GET /standin/stop.
package stub.web;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebStandIn {
    public static final int HTTP_PORT = 8085;
    public static final int HTTPS_PORT = 443;
    /** The Firestore state of each order state, as the server writes it. */
    private static final Map<String, String> FIRESTORE_STATES = Map.of("waiting", "WAITING", "waitingForAccepting",
            "WAITING_FOR_DRIVER_ACCEPTION", "accepted", "ACCEPTED_BY_DRIVER", "canceled", "CANCELED", "started",
            "DRIVER_ON_THE_WAY", "vehicleArrivedToStartAddress", "ON_DEPARTURE", "onDrive", "ON_DRIVE", "customerNoShow", "NO_SHOW");
    private static WebStandIn instance;
    private volatile boolean stopped;

    /** Every request as "METHOD path?query body", oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Driver number to PIN; only these may authenticate. */
    public final Map<Integer, Integer> pins = new ConcurrentHashMap<>();
    public final Map<Integer, JsonObject> orders = new TreeMap<>();
    public final List<JsonObject> receipts = new ArrayList<>();
    public final Map<String, JsonObject> extraPars = new HashMap<>();
    /** Answer of ajax/androidAPE/ by tmcId; "default" for the others. */
    public final Map<String, JsonObject> carConfs = new HashMap<>();
    public final List<JsonElement> applications = new ArrayList<>();
    public final List<Map<String, String>> terminalReports = new ArrayList<>();
    /** Company data of dispatch.example by master (registration code). */
    public final Map<String, JsonObject> contacts = new HashMap<>();
    /** Token names the cars may have, by key: the second element of every company's master data. */
    public final JsonObject tokens = new JsonObject();
    public final Map<String, Map<String, JsonObject>> drivers = new HashMap<>();
    public final Map<String, Map<String, JsonObject>> cars = new HashMap<>();
    public final Map<String, Map<String, JsonObject>> carTokens = new HashMap<>();
    private final Set<String> jwts = ConcurrentHashMap.newKeySet();
    private final List<HttpServer> servers = new ArrayList<>();
    private int nextId = 1000;

    /**
     * Starts the stand-in and returns it. Each Robolectric sandbox has its own copy of this class
     * (and of the Firestore stand-in): when another copy or process holds the ports, it is asked
     * to stop (GET /standin/stop) and this one takes them over.
     */
    public static synchronized WebStandIn start() throws Exception {
        if (instance == null || instance.stopped) {
            WebStandIn w = new WebStandIn();
            for (int i = 0; ; i++) {
                try {
                    w.listen();
                    break;
                } catch (BindException e) {
                    if (i == 50) {
                        throw e;
                    }
                    if (i == 0) {
                        try {
                            new URL("http://127.0.0.1:" + HTTP_PORT + "/standin/stop").openStream().close();
                        } catch (IOException ignored) {
                            // not a stand-in, or already stopping
                        }
                    }
                    Thread.sleep(100);
                }
            }
            instance = w;
        }
        return instance;
    }

    public void stop() {
        stopped = true;
        servers.forEach(s -> s.stop(0));
    }

    public static void main(String[] args) throws Exception {
        WebStandIn w = start();
        for (String a : args) {
            String[] p = a.split(":");
            w.pins.put(Integer.valueOf(p[0]), Integer.valueOf(p[1]));
        }
        System.out.println("Web stand-in on http://127.0.0.1:" + HTTP_PORT + " and https://127.0.0.1:" + HTTPS_PORT);
    }

    private WebStandIn() {
        JsonObject conf = new JsonObject();
        conf.addProperty("company_name", "Stand-in Taxi");
        conf.addProperty("company_phone", "+358 40 000 0000");
        conf.addProperty("company_email", "office@dispatch.example");
        conf.addProperty("company_id", "1");
        conf.addProperty("auto_accept", 0);
        conf.addProperty("reports", 1);
        conf.addProperty("bulletins", 1);
        conf.addProperty("custom_billing", 0);
        conf.addProperty("logout_km", 0);
        carConfs.put("default", conf);
    }

    private void listen() throws Exception {
        String ks = System.getProperty("stub.web.keystore", "stubs/web/standin.p12");
        char[] pass = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            servers.add(https);
        } catch (BindException e) {
            servers.forEach(s -> s.stop(0));
            servers.clear();
            throw e;
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.start();
        }
    }

    /** Stores an order (OrderWritable JSON) under its id, or a new one, and returns the id. */
    public synchronized int addOrder(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        if (!o.has("id") || o.get("id").isJsonNull()) {
            o.addProperty("id", nextId++);
        }
        orders.put(o.get("id").getAsInt(), o);
        return o.get("id").getAsInt();
    }

    /** Gives a stored order to a car, waiting for the driver to accept it. */
    public synchronized void dispatch(int carId, int orderId) {
        orders.get(orderId).addProperty("state", "waitingForAccepting");
        toCar(carId, orderId);
    }

    /**
     * Sets a stored order's vehicleId and writes the Firestore document
     * vehicles/carId/orders/orderId, in the order's state, that the car's FireBaseBackgroundService
     * listens to.
     */
    private void toCar(int carId, int orderId) {
        JsonObject o = orders.get(orderId);
        o.addProperty("vehicleId", carId);
        Map<String, Object> doc = new HashMap<>();
        doc.put("departure", str(o, "startAddress"));
        doc.put("destination", str(o, "destinationAddress"));
        doc.put("vehicleTypeId", (long) num(o, "vehicleTypeId"));
        doc.put("driverPrice", num(o, "driverPrice"));
        doc.put("dispatchingGroupId", 1);
        doc.put("state", FIRESTORE_STATES.get(str(o, "state")));
        doc.put("dispatcherInfo", str(o, "dispatcherInfo"));
        doc.put("customerCount", o.has("customerCount") ? o.get("customerCount").getAsInt() : 1);
        Date due = new Date();
        try {
            due = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").parse(o.get("duedate").getAsString());
        } catch (Exception e) {
            // no or other due date: now
        }
        doc.put("duedate", new Timestamp(due));
        doc.put("customerPrice", num(o, "contractPrice"));
        doc.put("orderType", "PRIVATE");
        doc.put("lastModifiedTimestamp", Timestamp.now());
        doc.put("dispatcherModified", false);
        FirebaseFirestore.getInstance().collection("vehicles").document(String.valueOf(carId))
                .collection("orders").document(String.valueOf(orderId)).set(doc);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod();
        if (path.equals("/standin/stop")) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            new Thread(this::stop).start();
            return;
        }
        received.add(method + " " + path + (query == null ? "" : "?" + query) + " " + body);
        Map<String, String> params = form(query);
        if (!body.startsWith("{") && !body.startsWith("[")) {
            params.putAll(form(body));
        }
        int status = 200;
        String answer;
        try {
            answer = answer(ex, method, path, body, params);
        } catch (RuntimeException e) {
            status = 400;
            JsonObject m = new JsonObject();
            m.addProperty("message", String.valueOf(e));
            answer = m.toString();
        }
        if (answer.startsWith("401 ") || answer.startsWith("404 ")) {
            status = Integer.parseInt(answer.substring(0, 3));
            answer = answer.substring(4);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.startsWith("{") || answer.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to a request; "401 " or "404 " before it gives that status. */
    private synchronized String answer(HttpExchange ex, String method, String path, String body, Map<String, String> params) {
        String answer;
        int status = 200;
        if (path.endsWith("/vehicleAuthentication")) {
            JsonObject c = JsonParser.parseString(body).getAsJsonObject();
            Integer pin = c.has("username") ? pins.get(c.get("username").getAsInt()) : null;
            if (pin == null || !c.has("pin") || pin != c.get("pin").getAsInt()) {
                status = 401;
                answer = "{\"message\":\"Wrong username or PIN\"}";
            } else {
                String jwt = token(c.get("username").getAsString(), "api");
                // Firebase Auth itself accepts only custom tokens signed with a service account
                // key (RS256); this one is unsigned and has "firebase" as its audience.
                String firebase = token(c.get("username").getAsString(), "firebase");
                jwts.add(jwt);
                FirebaseAuth.registerCustomToken(firebase);
                JsonObject a = new JsonObject();
                a.addProperty("jwt", jwt);
                a.addProperty("firebase", firebase);
                answer = a.toString();
            }
        } else if (path.contains("/orderWritable")) {
            if (!jwts.contains(String.valueOf(ex.getRequestHeaders().getFirst("api_key")))) {
                status = 401;
                answer = "{\"message\":\"Invalid api_key\"}";
            } else if (method.equals("GET")) {
                JsonObject o = orders.get(Integer.valueOf(path.substring(path.lastIndexOf('/') + 1)));
                status = o == null ? 404 : 200;
                answer = o == null ? "{\"message\":\"Not found\"}" : o.toString();
            } else {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                if (method.equals("PUT") && !(o.has("id") && orders.containsKey(o.get("id").getAsInt()))) {
                    status = 404;
                    answer = "{\"message\":\"Not found\"}";
                } else {
                    if (method.equals("POST")) {
                        o.remove("id");
                        if (!o.has("includesExcessShare"))
                            o.addProperty("includesExcessShare", false);
                    }
                    int id = addOrder(o.toString());
                    // A driver's own order goes to his car in the state it was posted in
                    if (method.equals("POST") && o.has("vehicleId"))
                        toCar(o.get("vehicleId").getAsInt(), id);
                    answer = orders.get(id).toString();
                }
            }
        } else if (path.endsWith("/orders") || path.endsWith("/order") && method.equals("POST")) {
            answer = ordersXml(params.get("vehicle_id"));
        } else if (path.endsWith("/order")) {
            JsonObject r = JsonParser.parseString(params.get("reservation")).getAsJsonObject();
            JsonObject o = orders.get(r.get("id").getAsInt());
            if (o != null) {
                o.addProperty("driverPrice", r.get("drivers_price").getAsDouble());
                o.addProperty("contractPrice", r.get("sopimus_hinta").getAsDouble());
            }
            answer = "[{\"result\":" + (o == null ? 0 : 1) + "}]";
        } else if (path.endsWith("/receipt")) {
            receipts.add(json(params).getAsJsonObject());
            answer = "[{\"result\":1}]";
        } else if (path.endsWith("/getVersion.php")) {
            answer = "[{\"version\":\"0\",\"channel\":\"" + json(params).getAsJsonObject().get("channel").getAsString() + "\"}]";
        } else if (path.endsWith("/androidAPE/") || path.endsWith("/androidAPE")) {
            String tmcId = json(params).getAsJsonObject().get("tmcId").getAsString();
            answer = "[" + carConfs.getOrDefault(tmcId, carConfs.get("default")) + "]";
        } else if (path.endsWith("/getOrderExtraPar.php")) {
            JsonObject e = extraPars.get(json(params).getAsJsonObject().get("orderId").getAsString());
            answer = "[{\"tds_extraPar_hours\":" + (e == null ? 0 : e.get("hours").getAsString())
                    + ",\"tds_extraPar_kilometers\":" + (e == null ? 0 : e.get("km").getAsString()) + "}]";
        } else if (path.endsWith("/updateOrderExtraPar.php")) {
            JsonObject e = json(params).getAsJsonObject();
            extraPars.put(e.get("orderId").getAsString(), e);
            answer = "[{\"result\":1}]";
        } else if (path.endsWith("/hae_kuntatiedot.php")) {
            answer = "[{\"id\":\"91\",\"nimi\":\"Helsinki\"},{\"id\":\"92\",\"nimi\":\"Vantaa\"},{\"id\":\"49\",\"nimi\":\"Espoo\"}]";
        } else if (path.endsWith("/tallenna_hakemus.php")) {
            applications.add(json(params));
            answer = "[{\"result\":1}]";
        } else if (path.endsWith("/hae_mastertiedot.php") || path.endsWith("/kasittele_yhteyshenkilo.php")) {
            JsonObject c = json(params).getAsJsonArray().get(0).getAsJsonObject();
            String master = c.get("master").getAsString();
            if (c.has("yh_etunimi")) {
                contacts.put(master, c);
            }
            answer = "[" + contacts.getOrDefault(master, new JsonObject()) + "," + tokens + "]";
        } else if (path.endsWith("/hae_kuljettajat.php") || path.endsWith("/kasittele_kuljettaja.php")) {
            JsonObject d = json(params).getAsJsonArray().get(0).getAsJsonObject();
            Map<String, JsonObject> list = drivers.computeIfAbsent(d.get("master").getAsString(), k -> new TreeMap<>());
            if (d.has("kul_forename")) {
                String id = d.get("henkiloId").getAsString();
                JsonObject p = list.get(id);
                if (p == null) {
                    id = String.valueOf(nextId++);
                    p = new JsonObject();
                    p.addProperty("henkiloId", id);
                    p.addProperty("kayttajaTunnus", id);
                    p.addProperty("salasana", String.valueOf(1000 + Integer.parseInt(id) % 9000));
                    list.put(id, p);
                }
                p.addProperty("etunimi", d.get("kul_forename").getAsString());
                p.addProperty("sukunimi", d.get("kul_surename").getAsString());
                p.addProperty("puhelin", d.get("kul_phone_number").getAsString());
                p.addProperty("email", d.get("kul_email").getAsString());
            }
            JsonArray a = new JsonArray();
            list.values().forEach(a::add);
            answer = a.toString();
        } else if (path.endsWith("/hae_kalusto.php") || path.endsWith("/kasittele_kalusto.php")) {
            JsonArray in = json(params).getAsJsonArray();
            JsonObject c = in.get(0).getAsJsonObject();
            String master = c.get("master").getAsString();
            Map<String, JsonObject> list = cars.computeIfAbsent(master, k -> new TreeMap<>());
            Map<String, JsonObject> tokens = carTokens.computeIfAbsent(master, k -> new TreeMap<>());
            if (c.has("car_rek")) {
                String id = c.get("autoId").getAsString();
                JsonObject car = list.get(id);
                if (car == null) {
                    id = String.valueOf(nextId++);
                    car = new JsonObject();
                    car.addProperty("autoId", id);
                    car.addProperty("pin", String.valueOf(1000 + Integer.parseInt(id) % 9000));
                    list.put(id, car);
                }
                car.addProperty("rekisterinumero", c.get("car_rek").getAsString());
                car.addProperty("puhelinnumero", c.get("car_phone").getAsString());
                car.addProperty("autoTyyppiId", c.has("car_type") ? c.get("car_type").getAsString() : "");
                car.addProperty("pax", c.get("car_pax").getAsString());
                car.addProperty("ptuoliMaara", c.get("car_whelnum").getAsString());
                car.addProperty("ptuoliKanssaIhmisia", c.get("car_whelcustnum").getAsString());
                JsonObject t = in.size() > 1 ? in.get(1).getAsJsonObject() : new JsonObject();
                t.addProperty("rekkari", c.get("car_rek").getAsString());
                tokens.put(id, t);
            }
            JsonArray a = new JsonArray();
            list.values().forEach(a::add);
            JsonArray t = new JsonArray();
            tokens.values().forEach(t::add);
            JsonObject all = new JsonObject();
            all.add("kalusto", a);
            all.add("tokens", t);
            answer = all.toString();
        } else if (path.contains("/paycardservice")) {
            terminalReports.add(params);
            answer = "OK";
        } else {
            status = 404;
            answer = "{\"message\":\"Not found\"}";
        }
        return status == 200 ? answer : status + " " + answer;
    }

    /** The orders of a car as the order XML the TMCP dispatch sends (ORDER elements). */
    private String ordersXml(String vehicleId) {
        StringBuilder sb = new StringBuilder("<ORDERS>");
        for (JsonObject o : orders.values()) {
            if (vehicleId != null && vehicleId.equals(str(o, "vehicleId"))) {
                sb.append("<ORDER><ID>").append(str(o, "id")).append("</ID><STATE>1</STATE><OSOITE>")
                        .append(str(o, "startAddress")).append("</OSOITE><KOHDE_OSOITE>")
                        .append(str(o, "destinationAddress")).append("</KOHDE_OSOITE></ORDER>");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("ordersXmlString", sb.append("</ORDERS>").toString());
        return a.toString();
    }

    private static JsonElement json(Map<String, String> params) {
        return JsonParser.parseString(params.get("json"));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** An unsigned JWT valid for an hour, as the app decodes it (JWTDecode checks no signature). */
    private String token(String user, String audience) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject p = new JsonObject();
        p.addProperty("sub", user);
        p.addProperty("uid", user);
        p.addProperty("aud", audience);
        p.addProperty("dispatchingGroupId", "1");
        p.addProperty("iat", now);
        p.addProperty("exp", now + 3600);
        p.addProperty("jti", String.valueOf(nextId++));
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        return b.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(p.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString("stand-in".getBytes(StandardCharsets.UTF_8));
    }
}
