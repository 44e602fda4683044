// Stand-in for the dispatch centre's TMCP server that comm.ApeComm connects to: TLS on 127.0.0.1,
// frames "CMD\nparam...<EOF>", answers from the files in stubs/dispatch/data and from what the app
// sent: a taken or pushed order is data/tdsorder.xml filled from its data/openorders.xml row, the
// account report is summed from the car's travel_ and payment_ events of the dates asked,
// and the car's status follows its last ACCEPT_TDS report. For tests and manual runs only.
package stub.dispatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Small stand-in dispatch server. start(port) serves until stop(); push*() send to every logged-in
 * app; received() lists every frame the apps sent after AUTH, each as {command, params...}.
 * Run alone: java -cp target/test-classes:target/classes stub.dispatch.DispatchServer [port]
 * and type push commands on stdin (see main).
 */
public class DispatchServer {
  public static final int DEFAULT_PORT = 7443;
  private static final String EOF = "<EOF>";
  /** Messages that come from the app's persistent queue: params[0] is the queue name, acked by QACK. */
  private static final Set<String> QUEUED = new HashSet<>(Arrays.asList("QSEND", "ORDERSTATE", "RESVSTATE",
      "RESVFINISHED", "RPSTATE_START", "RPSTATE_STOP", "RPSTATE_SCHOOL", "TRAVEL_FINISHED"));

  private final File dataDir;
  private final List<String[]> received = new CopyOnWriteArrayList<>();
  private final List<Conn> conns = new CopyOnWriteArrayList<>();
  private final Set<String> takenOrders = new HashSet<>();
  /** The last ACCEPT_TDS frame of each car. */
  private final Map<String, String[]> tdsReports = new ConcurrentHashMap<>();
  private volatile ServerSocket serverSocket;
  private Timer pinger;
  private static boolean verbose;

  public DispatchServer(File dataDir) {
    this.dataDir = dataDir;
  }

  /** Starts listening on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
  public synchronized int start(int port) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(new File(dataDir.getParentFile(), "certs/server.p12"))) {
      ks.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, "changeit".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    ServerSocket ss = ctx.getServerSocketFactory().createServerSocket();
    ss.setReuseAddress(true);
    ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    serverSocket = ss;
    Thread acceptor = new Thread(() -> {
      while (!ss.isClosed()) {
        try {
          Conn c = new Conn(ss.accept());
          c.setDaemon(true);
          c.start();
        } catch (IOException ex) {
          // closed by stop()
        }
      }
    }, "dispatch-accept");
    acceptor.setDaemon(true);
    acceptor.start();
    pinger = new Timer("dispatch-ping", true);
    pinger.schedule(new TimerTask() {
      @Override
      public void run() {
        push("PING");
      }
    }, 30000, 30000);
    return ss.getLocalPort();
  }

  /** Closes the listening socket and every connection; what was received is kept. */
  public synchronized void stop() {
    if (pinger != null)
      pinger.cancel();
    try {
      if (serverSocket != null)
        serverSocket.close();
    } catch (IOException ignore) {
    }
    for (Conn c : conns)
      c.close();
  }

  public List<String[]> received() {
    return new ArrayList<>(received);
  }

  /** The received frames of one command, e.g. received("QSEND"). */
  public List<String[]> received(String command) {
    List<String[]> list = new ArrayList<>();
    for (String[] f : received)
      if (f[0].equals(command))
        list.add(f);
    return list;
  }

  /** Decodes a Base64 parameter. */
  public static String text(String b64) {
    return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
  }

  // ---- pushes; each returns the number of logged-in apps reached ----

  public int pushImsg(boolean needAck, String senderUid, String senderName, String text) {
    return push("IMSG", needAck ? "1" : "0", senderUid, senderName, b64(text));
  }

  /** The order with the given id (see tdsOrder). */
  public int pushTdsOrder(String orderId) {
    return push("TDSORDER", b64(tdsOrder(orderId)));
  }

  /** Asks for "ls" or a file; the app answers CHCONF_RESULT or CHCONF_RESULT_Z. */
  public int pushFileGet(String path) {
    return push("FILE_GET", path);
  }

  /** The reservation's rows as SQLite CSV; the app imports them and reloads its screens. */
  public int pushReservationChanged(String exportId, String csv) {
    return push("RESV_CHANGED", exportId, b64(csv));
  }

  /** Tells the app to fetch its orders again over REST. */
  public int pushReservationsRest() {
    return push("RESERVATIONS_REST");
  }

  private int push(String cmd, String... params) {
    int n = 0;
    for (Conn c : conns) {
      if (c.user != null) {
        c.send(cmd, params);
        n++;
      }
    }
    return n;
  }

  // ---- request handling ----

  private String data(String name) {
    try {
      return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    } catch (IOException ex) {
      throw new IllegalStateException(ex);
    }
  }

  private static String b64(String s) {
    return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
  }

  /** users.csv: userId;userPIN;carReg;carPIN;CarId;ShortUserId;YID;hidePrices;name */
  private String[] findUser(String userId, String userPin, String carReg, String carPin) {
    for (String line : data("users.csv").split("\n")) {
      String[] u = line.trim().split(";");
      if (!line.startsWith("#") && u.length >= 9 && u[0].equals(userId) && u[1].equals(userPin)
          && u[2].equalsIgnoreCase(carReg) && u[3].equals(carPin))
        return u;
    }
    return null;
  }

  /** Text of the first <tag> in an event document, "" if missing. */
  private static String tag(String xml, String tag) {
    Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
    return m.find() ? m.group(1) : "";
  }

  /** Documents of the QSEND events received under prefix + number for this car, oldest first. */
  private List<String> events(String prefix, String carId) {
    List<String> docs = new ArrayList<>();
    for (String[] f : received("QSEND")) {
      String doc = text(f[2]);
      if (f[1].matches(Pattern.quote(prefix) + "\\d+") && tag(doc, "car_id").equals(carId))
        docs.add(doc);
    }
    return docs;
  }

  private String latestTravels(String carId) {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Travels>");
    for (String t : events("travel_", carId)) {
      String id = tag(t, "travel_id");
      double sum = 0;
      for (String p : events("payment_", carId))
        if (tag(p, "travel_id").equals(id))
          sum += Double.parseDouble(tag(p, "summa"));
      sb.append("<Travel><travel_id>").append(id).append("</travel_id><lahtoaika>").append(tag(t, "depart_time"))
          .append("</lahtoaika><saapumisaika>").append(tag(t, "finish_time")).append("</saapumisaika><duedate>")
          .append(tag(t, "depart_time")).append("</duedate><ajomatka>").append(tag(t, "total_distance"))
          .append("</ajomatka><ajoneuvo>").append(tag(t, "taxi_id")).append("</ajoneuvo><tyyppi>")
          .append(tag(t, "payment_code")).append("</tyyppi><cust_name></cust_name><osoite></osoite><order_id>")
          .append(tag(t, "trip_sheet_id")).append("</order_id><selite></selite><summa>").append(String.format(Locale.US, "%.2f", sum))
          .append("</summa><customercount>1</customercount><cust_phone></cust_phone><tunniste></tunniste></Travel>");
    }
    return sb.append("</Travels>").toString();
  }

  private String latestReceipts(String carId, String carReg) {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Receipts>");
    for (String p : events("payment_", carId)) {
      sb.append("<Receipt><kuitti_id>").append(tag(p, "payment_id")).append("</kuitti_id><paivamaara>")
          .append(tag(p, "maksuaika")).append("</paivamaara><summa>").append(tag(p, "summa"))
          .append("</summa><kuitti_teksti>").append(text(tag(p, "kuitti_kopio")).replace("&", "&amp;").replace("<", "&lt;"))
          .append("</kuitti_teksti><rekisterinumero>").append(carReg).append("</rekisterinumero></Receipt>");
    }
    return sb.append("</Receipts>").toString();
  }

  /**
   * The car's account report for the days from..to (yyyy-MM-dd, both included), from its travel_
   * and payment_ events of those days: the money taken (summa less its discount) by payment type,
   * in all (brutto) and less the VAT each payment carries (netto), and the km by travel type.
   */
  private String accountReport(String carId, String name, String from, String to) {
    double[] km = new double[3]; // unproductive, productive, own driving
    for (String t : events("travel_", carId)) {
      String type = tag(t, "payment_code");
      if (within(tag(t, "finish_time"), from, to))
        km[type.equals("tuottamaton") ? 0 : type.equals("oma") ? 2 : 1] += Double.parseDouble(tag(t, "total_distance"));
    }
    Map<String, Double> byType = new HashMap<>();
    double brutto = 0, netto = 0;
    for (String p : events("payment_", carId)) {
      if (!within(tag(p, "maksuaika"), from, to))
        continue;
      double paid = Double.parseDouble(tag(p, "summa")) * (1 - Double.parseDouble(tag(p, "alennus_pros")));
      // An own-liability payment's type begins with "oma "
      byType.merge(tag(p, "maksutapa").replaceFirst("^oma ", ""), paid, Double::sum);
      brutto += paid;
      netto += paid / (1 + Double.parseDouble(tag(p, "vero_pros")) / 100);
    }
    return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><report><kuljettaja_nimi>%s</kuljettaja_nimi>"
        + "<tuottamattomat>%.1f</tuottamattomat><tuottavat>%.1f</tuottavat><omaajo>%.1f</omaajo><kateiset>%.2f</kateiset>"
        + "<korttimaksut>%.2f</korttimaksut><laskutukset>%.2f</laskutukset><ennakkomaksut>%.2f</ennakkomaksut>"
        + "<brutto>%.2f</brutto><netto>%.2f</netto></report>", name, km[0], km[1], km[2], byType.getOrDefault("kateinen", 0.0),
        byType.getOrDefault("Korttimaksu", 0.0), byType.getOrDefault("laskutus", 0.0), byType.getOrDefault("ennakkomaksu", 0.0),
        brutto, netto);
  }

  /** Whether the time (yyyy-MM-dd HH:mm:ss) falls on the days from..to. */
  private static boolean within(String time, String from, String to) {
    String day = time.length() >= 10 ? time.substring(0, 10) : time;
    return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
  }

  /**
   * The car's status for its last ACCEPT_TDS report (station id, area id; 0 for none): the station
   * or area named in locations.xml, and the car's slot in its queue, after the cars that
   * stationinfo.json lists there. Nothing reported, no slot.
   */
  private String myStatus(String carId) {
    String[] report = tdsReports.get(carId);
    boolean station = report != null && !report[1].equals("0");
    String id = report == null ? "0" : station ? report[1] : report[2];
    Matcher place = Pattern.compile("<" + (station ? "station" : "area") + " id=\"[A-Z]+" + id + "\" name=\"([^\"]*)\"")
        .matcher(data("locations.xml"));
    if (id.equals("0") || !place.find())
      return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><status></status>";
    int slot = 1;
    Matcher row = Pattern.compile("\"type\":\"(\\d)\",\"desc\":\"([^\"]*)\",\"cnt\":\"(\\d+)\"").matcher(data("stationinfo.json"));
    while (row.find())
      if (row.group(1).equals(station ? "0" : "1") && row.group(2).endsWith(place.group(1)))
        slot = Integer.parseInt(row.group(3)) + 1;
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><status><aqslot>" + slot + "</aqslot><locationName>" + place.group(1)
        + "</locationName></status>";
  }

  private synchronized String openOrders() {
    StringBuilder sb = new StringBuilder();
    for (String line : data("openorders.xml").split("\n")) {
      Matcher m = Pattern.compile("<Order id=\"([^\"]*)\"").matcher(line);
      if (!m.find() || !takenOrders.contains(m.group(1)))
        sb.append(line).append('\n');
    }
    return sb.toString();
  }

  /**
   * data/tdsorder.xml with the id; an order that data/openorders.xml lists gets its own address, area,
   * due time (today), passenger count and description from that row.
   */
  private String tdsOrder(String id) {
    String xml = data("tdsorder.xml").replace("{ID}", id);
    Matcher row = Pattern.compile("<Order id=\"" + Pattern.quote(id) + "\"[^>]*>").matcher(data("openorders.xml"));
    if (!row.find())
      return xml;
    String today = new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(new Date());
    String[][] fields = {{"OSOITE", "osoite", "", ""}, {"ALUE", "area", "", ""}, {"DUEDATE", "duedate", today, ":00"},
        {"CUSTOMERCOUNT", "count", "", ""}, {"SELITE", "selite", "", ""}};
    for (String[] f : fields) {
      Matcher a = Pattern.compile(" " + f[1] + "=\"([^\"]*)\"").matcher(row.group());
      if (a.find())
        xml = xml.replaceFirst("<" + f[0] + ">[^<]*<", Matcher.quoteReplacement("<" + f[0] + ">" + f[2] + a.group(1) + f[3] + "<"));
    }
    return xml;
  }

  private synchronized boolean takeOrder(String id) {
    return openOrders().contains("<Order id=\"" + id + "\"") && takenOrders.add(id);
  }

  /** One app connection: AUTH first, then one answer per request. */
  private class Conn extends Thread {
    private final Socket socket;
    private OutputStream out;
    volatile String[] user;

    Conn(Socket socket) {
      super("dispatch-conn");
      this.socket = socket;
    }

    @Override
    public void run() {
      conns.add(this);
      try {
        out = socket.getOutputStream();
        Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        StringBuilder buf = new StringBuilder();
        char[] cbuf = new char[8192];
        while (true) {
          int end = buf.indexOf(EOF);
          if (end < 0) {
            int n = in.read(cbuf);
            if (n < 0)
              break;
            buf.append(cbuf, 0, n);
            continue;
          }
          String[] f = buf.substring(0, end).split("\n", -1);
          buf.delete(0, end + EOF.length());
          if (!handle(f))
            break;
        }
      } catch (Exception ex) {
        // connection closed
      } finally {
        conns.remove(this);
        close();
      }
    }

    /** Returns false to close the connection. */
    private boolean handle(String[] f) {
      String cmd = f[0];
      if (user == null) {
        // AUTH 127.0.0.1, userId, 0, carReg, CPIN, carPIN:userPIN, agent, km
        String[] pins = f.length > 6 ? f[6].split(":", 2) : new String[0];
        user = cmd.equals("AUTH") && pins.length == 2 ? findUser(f[2], pins[1], f[4], pins[0]) : null;
        if (user == null) {
          send("AUTH_FAIL", "apecomm_auth");
          return false;
        }
        String car = user[4];
        send("AUTH_OK", car, user[5], user[6], String.valueOf(1 + events("travel_", car).size()),
            String.valueOf(1 + events("payment_", car).size()), user[7]);
        return true;
      }
      if (cmd.equals("PONG"))
        return true;
      received.add(f);
      if (verbose)
        System.out.println("received: " + String.join(" | ", f));
      if (QUEUED.contains(cmd)) {
        send("QACK", f[1]);
        return true;
      }
      String pin = user[1];
      switch (cmd) {
        case "GET_OPENORDERS": send("OPENORDERS", b64(openOrders())); break;
        case "TAKE_ORDER": if (takeOrder(f[1])) send("TDSORDER", b64(tdsOrder(f[1]))); break;
        case "GET_PREORDERS": send("PREORDERS", b64(data("preorders.txt"))); break;
        case "GET_STATIONINFO": send("STATIONINFO", b64(data("stationinfo.json"))); break;
        case "ACCEPT_TDS": tdsReports.put(user[4], f); break;
        case "GET_MYSTATUS": send("MYSTATUS", b64(myStatus(user[4]))); break;
        case "GET_LOCATIONS": send("LOCATIONS", b64(data("locations.xml"))); break;
        // {NOW} in the rows is the current time
        case "GET_SQLITEUPDATE":
          send("SQLITEUPDATE", b64(data("sqliteupdate.csv").replace("{NOW}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))));
          break;
        case "GET_FEETABLE": send("FEETABLE", b64(data("feetable.xml"))); break;
        case "GET_BULLETINS": send("BULLETINS", b64(data("bulletins.xml"))); break;
        case "GET_PHONEBOOK": send("PHONEBOOK", b64(data("phonebook.txt"))); break;
        case "GET_KALUSTO": send("KALUSTO", b64(data("kalusto.xml"))); break;
        case "GET_ACCOUNTREPORT":
          send("ACCOUNTREPORT", b64(f[2].equals(pin) ? accountReport(user[4], user[8], f[4], f[5]) : "Väärä PIN-koodi"));
          break;
        case "GET_FUELCARD": send("FUELCARD", b64(f[1].equals(pin) ? data("fuelcard.txt") : "Väärä PIN-koodi")); break;
        // A wrong PIN is answered with a plain-text account report, which the screens show as an error.
        case "GET_LATESTTRAVELS":
          if (f[1].equals(pin)) send("LATESTTRAVELS", b64(latestTravels(user[4])));
          else send("ACCOUNTREPORT", b64("Väärä PIN-koodi"));
          break;
        case "GET_LATESTRECEIPTS":
          if (f[1].equals(pin)) send("LATESTRECEIPTS", b64(latestReceipts(user[4], user[2])));
          else send("ACCOUNTREPORT", b64("Väärä PIN-koodi"));
          break;
        case "GET_RECEIPT":
          String[] answer = {"NOTFOUND", "0"};
          for (String p : events("payment_", user[4]))
            if (tag(p, "payment_id").equals(f[1]))
              answer = new String[] {tag(p, "travel_id"), tag(p, "summa")};
          send("RECEIPT", answer);
          break;
        case "LOGOUT": return false;
        default: break; // events: recorded only
      }
      return true;
    }

    synchronized void send(String cmd, String... params) {
      StringBuilder sb = new StringBuilder(cmd);
      for (String p : params)
        sb.append('\n').append(p);
      try {
        out.write(sb.append(EOF).toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
      } catch (IOException ex) {
        close();
      }
    }

    void close() {
      try {
        socket.close();
      } catch (IOException ignore) {
      }
    }
  }

  /**
   * Serves on [port] (default 7443) with the data in stubs/dispatch/data (run from the project
   * root). Commands on stdin:
   * imsg UID NAME TEXT... | order ID | fileget PATH | resv EXPORT_ID CSVFILE | rest | quit
   */
  public static void main(String[] args) throws Exception {
    verbose = true;
    DispatchServer server = new DispatchServer(new File("stubs/dispatch/data"));
    int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    System.out.println("dispatch stand-in on 127.0.0.1:" + port);
    BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while (true) {
      if ((line = stdin.readLine()) == null)
        Thread.sleep(Long.MAX_VALUE); // no console: serve until killed
      String[] c = line.trim().split(" ", 4);
      int n = -1;
      if (c[0].equals("imsg") && c.length == 4) n = server.pushImsg(false, c[1], c[2], c[3]);
      else if (c[0].equals("order") && c.length == 2) n = server.pushTdsOrder(c[1]);
      else if (c[0].equals("fileget") && c.length == 2) n = server.pushFileGet(c[1]);
      else if (c[0].equals("resv") && c.length == 3)
        n = server.pushReservationChanged(c[1], new String(Files.readAllBytes(new File(c[2]).toPath()), StandardCharsets.UTF_8));
      else if (c[0].equals("rest")) n = server.pushReservationsRest();
      else if (c[0].equals("quit")) break;
      System.out.println(n < 0 ? "imsg UID NAME TEXT | order ID | fileget PATH | resv EXPORT_ID CSVFILE | rest | quit" : "sent to " + n);
    }
    server.stop();
  }
}
