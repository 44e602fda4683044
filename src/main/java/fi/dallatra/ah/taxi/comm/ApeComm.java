/*
 * Keeps one logged-in TLS session to the dispatch server and moves text frames in both directions.
 * start() creates a Session thread that tries the hosts in turn, reads frames and passes each one
 * to dispatch(), which calls the handler registered for that message type. Requests, queued events
 * and the logout are written through a single writer executor, PING replies are written on the
 * session thread, and Session.writeNow's lock keeps every frame whole. Queued events are written
 * to files first, and sendQueue() sends each file not yet sent on the current connection. A QACK
 * deletes its file unless staleAcks shows that it answers an earlier copy that has since been
 * replaced.
 */
package fi.dallatra.ah.taxi.comm;

import android.content.Context;
import android.util.Base64;

import fi.dallatra.ah.taxi.ApeCommCertificates;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * The app's TLS connection to one dispatch centre (TMCP). Frames are ApeCommMsg texts ending in
 * "<EOF>". start() logs in on its own thread and keeps the connection up with the same
 * credentials; server messages go to the handler set for them, on that thread. Requests throw
 * APECOMM_NOTCONNECTED while offline. Events that must not be lost go through the persistent
 * queue (files/<commName>/<name>.que): each file is sent on every connect until the server answers
 * "QACK <name>".
 */
public class ApeComm implements IApePersistentSendQueuePuller {
  /**
   * Only files with this suffix are listed and sent, so a ".tmp" file that queue() is still
   * writing is never picked up.
   */
  private static final String QUEUE_EXT = ".que";
  /**
   * Applies to each host separately, so three unreachable hosts can hold a login round for about
   * 30 s before the handshake even starts.
   */
  private static final int CONNECT_TIMEOUT_MS = 10000;
  /** The server pings more often than this; a silent connection is dropped and made again. */
  private static final int READ_TIMEOUT_MS = 90000;
  /**
   * Pause after a lost connection, or after a failed login once a session has logged in, before
   * the next round over the host list.
   */
  private static final int RECONNECT_DELAY_MS = 3000;
  /**
   * The last number stateName() handed out; it is static, so names stay unique across every
   * instance in the process.
   */
  private static final AtomicLong lastStateId = new AtomicLong();

  /**
   * Filled from the AUTH_OK fields on each successful login; logOutKilometers is not set anywhere
   * in this class and keeps its default of 0.
   */
  public static class SessionInfo {
    public int CarId;
    public String CarRegNumber;
    public String UserId;
    public int ShortUserId;
    public String UserPIN;
    public String YID;
    public int TravelBaseID;
    public int ReceiptBaseID;
    public boolean hidePrices;
    public int logOutKilometers;
  }

  private final Logger log;
  private final String[] hosts;
  private final int port;
  private final ApeCommCertificates certificates;
  private final int appVersion;
  private final Context context;
  private final String commName;
  private final File queueDir;
  private final ExecutorService writer;

  /**
   * The current Session, or null before start() or after stop(); methods read it once into a local
   * so that they work on a single session even if start() replaces it meanwhile.
   */
  private volatile Session session;
  /**
   * Written by the session thread at each successful login and read by any thread.
   */
  private volatile SessionInfo sessionInfo;
  private volatile IConnectionHandler connHandler;
  /**
   * Volatile because the setters run on any thread while dispatch() reads them on the session
   * thread.
   */
  private volatile IApeCommHandler tdsOrderHandler, myStatusHandler, locationsUpdateHandler, openOrdersHandler,
      preOrdersHandler, stationInfoHandler, bulletinsHandler, phoneBookHandler, feetableHandler, fileGetHandler,
      kalustoFeaturesHandler, accountReportHandler, fuelReportHandler, latestTravelsHandler, latestReceiptsHandler,
      getReceiptHandler, imsgHandler, sqliteUpdateCSVHandler, changeUpdateSqliteHandler, updateReservationsRESTHandler;

  public ApeComm(String hostList, int port, ApeCommCertificates certificates, int appVersion, Context context, String commName) {
    // Entries are trimmed only when connecting, so "a.example; b.example" gives the hosts
    // "a.example" and "b.example".
    this.hosts = hostList.split(";");
    this.port = port;
    this.certificates = certificates;
    this.appVersion = appVersion;
    this.context = context;
    this.commName = commName;
    // Each commName gets its own queue directory, so two instances never send or delete each
    // other's files.
    this.queueDir = new File(context.getFilesDir(), commName);
    this.log = LogManager.getLogger("APECOMM." + commName);
    // One writer thread keeps the frames in order and the UI thread off the network; it ends
    // when idle.
    ThreadPoolExecutor w = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
      Thread t = new Thread(r, "ApeComm-write-" + commName);
      // A daemon thread does not keep the process alive while writes are still pending.
      t.setDaemon(true);
      return t;
    });
    // Lets the single thread end after 30 s idle; the next execute() starts a fresh one, and the
    // unbounded queue keeps tasks in submission order.
    w.allowCoreThreadTimeOut(true);
    this.writer = w;
  }

  /* ---- lifecycle and status ---- */

  /**
   * Logs in asynchronously; the result goes to the connection handler once: true with the server
   * address, or false with an ApeCommException key. After a success, lost connections are made
   * again silently.
   */
  public void start(String userId, String carRegNumber, String carPIN, int km, String userPIN) {
    // Setting running to false ends the old loop, interrupt() wakes it from its reconnect sleep,
    // and close() unblocks a pending read or connect.
    Session old = session;
    if (old != null) {
      old.running = false;
      old.interrupt();
      old.close();
    }
    // Assigned before start() so that isConnected() already sees the new, not yet connected,
    // session.
    session = new Session(userId, carRegNumber, carPIN, km, userPIN);
    session.start();
  }

  /** Sends a logout with the odometer reading, then closes. */
  public void stop(final int logoutKm) {
    // Cleared first so that send() throws at once and queue() no longer schedules sends on this
    // session.
    final Session s = session;
    session = null;
    if (s == null)
      return;
    s.running = false;
    s.interrupt();
    // The logout is queued behind every frame already waiting on the writer, and the socket is
    // closed only after it has been written.
    if (s.connected) {
      writer.execute(() -> {
        s.writeNow(new ApeCommMsg("LOGOUT").addParam(String.valueOf(logoutKm)).getTmcpMsg());
        s.close();
      });
    } else {
      s.close();
    }
  }

  public void setConnHandler(IConnectionHandler handler) {
    connHandler = handler;
  }

  public boolean isConnected() {
    Session s = session;
    return s != null && s.connected;
  }

  /** Logins always go through the server. */
  public boolean isOfflineLogin() {
    return false;
  }

  public String getConnectedServerAddress() {
    Session s = session;
    // Empty string, not null, while offline.
    return s != null && s.connected ? s.host : "";
  }

  public String getCommName() {
    return commName;
  }

  /** Null until the first login succeeds. */
  public SessionInfo getSessionInfo() {
    return sessionInfo;
  }

  /* ---- handler slots: each call replaces the previous one, null clears ---- */

  public void setTdsOrderHandler(IApeCommHandler h) { tdsOrderHandler = h; }
  public void setMyStatusHandler(IApeCommHandler h) { myStatusHandler = h; }
  public void setLocationsUpdateHandler(IApeCommHandler h) { locationsUpdateHandler = h; }
  public void setOpenOrdersHandler(IApeCommHandler h) { openOrdersHandler = h; }
  public void setPreOrdersHandler(IApeCommHandler h) { preOrdersHandler = h; }
  public void setStationInfoHandler(IApeCommHandler h) { stationInfoHandler = h; }
  public void setBulletinsHandler(IApeCommHandler h) { bulletinsHandler = h; }
  public void setPhoneBookHandler(IApeCommHandler h) { phoneBookHandler = h; }
  public void setFeetableHandler(IApeCommHandler h) { feetableHandler = h; }
  public void setFileGetHandler(IApeCommHandler h) { fileGetHandler = h; }
  public void setKalustoFeaturesHandler(IApeCommHandler h) { kalustoFeaturesHandler = h; }
  public void setAccountReporthandler(IApeCommHandler h) { accountReportHandler = h; }
  public void setFuelReportHandler(IApeCommHandler h) { fuelReportHandler = h; }
  public void setLatestTravelsHandler(IApeCommHandler h) { latestTravelsHandler = h; }
  public void setLatestReceiptsHandler(IApeCommHandler h) { latestReceiptsHandler = h; }
  public void setGetReceiptHandler(IApeCommHandler h) { getReceiptHandler = h; }
  public void setImsgHandler(IApeCommHandler h) { imsgHandler = h; }
  public void setSqliteUpdateCSVHandler(IApeCommHandler h) { sqliteUpdateCSVHandler = h; }
  public IApeCommHandler getSqliteUpdateCSVHandler() { return sqliteUpdateCSVHandler; }
  public void setChangeUpdateSqliteHandler(IApeCommHandler h) { changeUpdateSqliteHandler = h; }
  public void setUpdateReservationsRESTHandler(IApeCommHandler h) { updateReservationsRESTHandler = h; }

  /* ---- requests, each answered by the message of the same name without "GET_" ---- */

  public void getOpenOrders() throws ApeCommException { send(new ApeCommMsg("GET_OPENORDERS")); }
  public void takeOpenOrder(String orderId) throws ApeCommException { send(new ApeCommMsg("TAKE_ORDER").addParam(orderId)); }
  public void getPreOrders() throws ApeCommException { send(new ApeCommMsg("GET_PREORDERS")); }
  public void getStationInfo() throws ApeCommException { send(new ApeCommMsg("GET_STATIONINFO")); }
  public void getMyStatus() throws ApeCommException { send(new ApeCommMsg("GET_MYSTATUS")); }
  public void getLocationsXml(String version) throws ApeCommException { send(new ApeCommMsg("GET_LOCATIONS").addParam(version)); }
  /** @param since "yyyy-MM-dd HH:mm:ss" */
  public void getSQLiteUpdate(String since) throws ApeCommException { send(new ApeCommMsg("GET_SQLITEUPDATE").addParam(since)); }
  public void getFeetable() throws ApeCommException { send(new ApeCommMsg("GET_FEETABLE")); }
  public void getStatusBulletins() throws ApeCommException { send(new ApeCommMsg("GET_BULLETINS")); }
  public void getPhoneBook() throws ApeCommException { send(new ApeCommMsg("GET_PHONEBOOK")); }
  public void GetKalustoFeatures() throws ApeCommException { send(new ApeCommMsg("GET_KALUSTO")); }
  /** Dates as "yyyy-MM-dd". */
  public void getAccountReport(String shortUserId, String pin, String yid, String from, String to) throws ApeCommException {
    send(new ApeCommMsg("GET_ACCOUNTREPORT").addParam(shortUserId).addParam(pin).addParam(yid).addParam(from).addParam(to));
  }
  public void getFuelCard(String pin) throws ApeCommException { send(new ApeCommMsg("GET_FUELCARD").addParam(pin)); }
  public void getLatestTravels(String pin) throws ApeCommException { send(new ApeCommMsg("GET_LATESTTRAVELS").addParam(pin)); }
  public void getLatestReceipts(String pin) throws ApeCommException { send(new ApeCommMsg("GET_LATESTRECEIPTS").addParam(pin)); }
  /** @param receiptId "carId/receiptNo" */
  public void GetReceipt(String receiptId, String type) throws ApeCommException {
    send(new ApeCommMsg("GET_RECEIPT").addParam(receiptId).addParam(type));
  }

  /* ---- events sent at once (throw while offline) ---- */

  public void sendAcceptTds(int poiId, int areaId) throws ApeCommException {
    send(new ApeCommMsg("ACCEPT_TDS").addParam(String.valueOf(poiId)).addParam(String.valueOf(areaId)));
  }
  /**
   * Booleans travel as "1" or "0".
   */
  public void sendAccept02Taksi(boolean accept) throws ApeCommException { send(new ApeCommMsg("ACCEPT_02").addParam(accept ? "1" : "0")); }
  public void sendAcceptHotels(boolean accept) throws ApeCommException { send(new ApeCommMsg("ACCEPT_HOTEL").addParam(accept ? "1" : "0")); }
  /** @param carState 0 free, 1 occupied, 3 at station */
  public void sendWaypoint(float lat, float lon, int carState, float speed, float bearing) throws ApeCommException {
    send(new ApeCommMsg("WAYPOINT").addParam(String.valueOf(lat)).addParam(String.valueOf(lon))
        .addParam(String.valueOf(carState)).addParam(String.valueOf(speed)).addParam(String.valueOf(bearing)));
  }
  public void sendRtIPOSG(float lat, float lon, float speed, float bearing) throws ApeCommException {
    send(new ApeCommMsg("RT_IPOSG").addParam(String.valueOf(lat)).addParam(String.valueOf(lon))
        .addParam(String.valueOf(speed)).addParam(String.valueOf(bearing)));
  }
  /** Meter values; dropped while offline. */
  public void sendRtVALUES(float sum, int state, float km) {
    try {
      send(new ApeCommMsg("RT_VALUES").addParam(String.valueOf(sum)).addParam(String.valueOf(state)).addParam(String.valueOf(km)));
    } catch (ApeCommException ex) {
      log.debug("RT_VALUES dropped: " + ex.getMessage());
    }
  }
  public void sendTripStartedEventNotification(String orderId, float amount) throws ApeCommException {
    send(new ApeCommMsg("TRIPSTARTED").addParam(orderId).addParam(String.valueOf(amount)));
  }
  public void sendPaymentCompleteEventToServer(String orderId, float amount) throws ApeCommException {
    send(new ApeCommMsg("PAYMENTCOMPLETE").addParam(orderId).addParam(String.valueOf(amount)));
  }
  /** A message to everyone. */
  public void sendMsg(String text) throws ApeCommException { send(new ApeCommMsg("IMSG_BCAST").addParamBase64(text)); }
  public void sendMulticastMsg(String[] shortUserIds, String text) throws ApeCommException {
    // All ids go into one field, so {"12","40"} is sent as "12,40".
    send(new ApeCommMsg("IMSG_MULTI").addParam(String.join(",", shortUserIds)).addParamBase64(text));
  }
  public void sendKalustoQueryResult(String xml) throws ApeCommException { send(new ApeCommMsg("KALUSTO_RESULT").addParamBase64(xml)); }
  /** Answer to FILE_GET. */
  public void sendChConfResult(String text) throws ApeCommException { send(new ApeCommMsg("CHCONF_RESULT").addParamBase64(text)); }
  /** Answer to FILE_GET: the bytes gzipped, then Base64. */
  public void sendChConfResultCompressed(byte[] data) throws ApeCommException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Closing the GZIP stream at the end of this block writes its trailer; toByteArray() is called
    // only after that, so the data is complete.
    try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
      gz.write(data);
    } catch (IOException ex) {
      throw new ApeCommException(ApeCommException.APECOMM_UNKNOWN, ex);
    }
    // NO_WRAP leaves all line breaks out of the encoded text.
    send(new ApeCommMsg("CHCONF_RESULT_Z").addParam(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
  }

  /* ---- events through the persistent queue (never throw) ---- */

  /** Queues an event document, e.g. ("travel_", "12", xml) as travel_12.que. */
  public void queueSaveFile_QSEND(String prefix, String id, String xml) {
    // The file name and the first parameter are the same, so the server's "QACK travel_12" matches
    // travel_12.que.
    queue(prefix + id, new ApeCommMsg("QSEND").addParam(prefix + id).addParamBase64(xml));
  }

  public void sendOrderStateInfoToServer(String orderId, String state, float lat, float lon) {
    // Every state event gets a new name, so none of them can replace an earlier one still waiting
    // in the queue.
    String name = stateName();
    queue(name, new ApeCommMsg("ORDERSTATE").addParam(name).addParam(orderId).addParam(state)
        .addParam(String.valueOf(lat)).addParam(String.valueOf(lon)));
  }

  public void sendReservationStateInfoToServer(String exportSystemId, String state) {
    String name = stateName();
    queue(name, new ApeCommMsg("RESVSTATE").addParam(name).addParam(exportSystemId).addParam(state));
  }

  public void sendReservationFinishedToServer(String exportSystemId, Date depart, Date end, float km) {
    String name = stateName();
    queue(name, new ApeCommMsg("RESVFINISHED").addParam(name).addParam(exportSystemId)
        .addParam(ApeFormat.sqlDateTimeFormat().format(depart)).addParam(ApeFormat.sqlDateTimeFormat().format(end))
        .addParam(String.valueOf(km)));
  }

  public void sendRoutePointStateInfoStart(String id, String state, String lat, String lon, String actualTime,
                                           String actualStartTime, String actualBrief) {
    String name = stateName();
    // nz() turns a null brief into an empty string before it is Base64-encoded.
    queue(name, new ApeCommMsg("RPSTATE_START").addParam(name).addParam(id).addParam(state).addParam(lat).addParam(lon)
        .addParam(actualTime).addParam(actualStartTime).addParamBase64(nz(actualBrief)));
  }

  public void sendRoutePointStateInfoStop(String id, String state, String lat, String lon, String actualStopTime,
                                          String totalKms, String actualBrief) {
    String name = stateName();
    queue(name, new ApeCommMsg("RPSTATE_STOP").addParam(name).addParam(id).addParam(state).addParam(lat).addParam(lon)
        .addParam(actualStopTime).addParam(totalKms).addParamBase64(nz(actualBrief)));
  }

  public void sendRoutePointStateInfoSchool(String id, String state, String lat, String lon, String actualTime,
                                            String actualStartTime, String actualStopTime, String actualBrief) {
    String name = stateName();
    queue(name, new ApeCommMsg("RPSTATE_SCHOOL").addParam(name).addParam(id).addParam(state).addParam(lat).addParam(lon)
        .addParam(actualTime).addParam(actualStartTime).addParam(actualStopTime).addParamBase64(nz(actualBrief)));
  }

  /**
   * A resumed trip has ended: an unfinished-travel event still unsent is dropped, otherwise the
   * server is told that it is finished.
   */
  public void setUnfinishedTravelToFinished(String generatedId) {
    Session s = session;
    String travelFile = "travel_" + generatedId + QUEUE_EXT;
    // True when the travel file has already been written on the current connection, so the server
    // may have it even though no QACK has come yet.
    boolean maybeSent = s != null && s.inFlight.contains(travelFile);
    // Returns only when the file was deleted and never sent, so the server never learned of the
    // travel; if the file was already gone (acknowledged) or may have been sent, TRAVEL_FINISHED
    // is queued.
    if (new File(queueDir, travelFile).delete() && !maybeSent)
      return;
    String name = "finished_" + generatedId;
    queue(name, new ApeCommMsg("TRAVEL_FINISHED").addParam(name).addParam(generatedId));
  }

  /* ---- IApePersistentSendQueuePuller ---- */

  @Override
  public String[] listPullableQueueFiles() {
    // Returns null when the directory does not exist yet (queue() creates it on first use); ".tmp"
    // files are filtered out.
    String[] files = queueDir.list((dir, name) -> name.endsWith(QUEUE_EXT));
    if (files == null)
      return new String[0];
    // Lexicographic order: "finished_" files sort before "state_" before "travel_", and state
    // names with the same number of digits sort by their number.
    Arrays.sort(files);
    return files;
  }

  @Override
  public String pullQueueFileData(String filename) {
    try (FileInputStream in = new FileInputStream(new File(queueDir, filename))) {
      // Sized from the file length; the loop stops when the array is full or read() returns 0 or
      // -1, and only the bytes actually read are decoded.
      byte[] data = new byte[(int) in.getChannel().size()];
      int off = 0, n;
      while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
        off += n;
      return new String(data, 0, off, StandardCharsets.UTF_8);
    } catch (IOException ex) {
      log.error("pullQueueFileData " + filename, ex);
      // On null, sendQueue() sends nothing, but the name stays in inFlight, so it is read again
      // only after the next login clears that set.
      return null;
    }
  }

  @Override
  public void deleteQueueFile(String filename) {
    // The result is ignored, so deleting a file that is already gone does nothing.
    new File(queueDir, filename).delete();
  }

  /* ---- internals ---- */

  private void send(ApeCommMsg msg) throws ApeCommException {
    final Session s = session;
    // Only the state at call time is checked; if the write later fails on the writer thread,
    // writeNow() logs it and closes the connection.
    if (s == null || !s.connected)
      throw new ApeCommException(ApeCommException.APECOMM_NOTCONNECTED);
    // The frame is built on the calling thread; only the socket write runs on the writer thread,
    // after any frames queued earlier.
    final String frame = msg.getTmcpMsg();
    writer.execute(() -> s.writeNow(frame));
  }

  /** Writes the message as name.que (through a temporary file) and sends the queue if online. */
  private void queue(String name, ApeCommMsg msg) {
    try {
      // Created here on first use; mkdirs() does nothing if the directory already exists.
      queueDir.mkdirs();
      File tmp = new File(queueDir, name + ".tmp");
      // Writing to a temporary file and renaming it means sendQueue() only ever sees complete
      // ".que" files.
      try (OutputStream out = new FileOutputStream(tmp)) {
        msg.toFile(out);
      }
      // Holds the same lock as QACK handling, so a rename cannot interleave with an
      // acknowledgement for the same name.
      synchronized (queueDir) {
        if (!tmp.renameTo(new File(queueDir, name + QUEUE_EXT)))
          throw new IOException("rename failed: " + tmp);
        Session cur = session;
        // If a copy was already sent, the new copy must be sent too: removing it from inFlight
        // allows that, and staleAcks counts one more QACK to ignore. For example, travel_12 is
        // sent, then rewritten: staleAcks becomes 1, the first QACK only clears that count, and
        // the second deletes the file.
        if (cur != null && cur.inFlight.remove(name + QUEUE_EXT))
          cur.staleAcks.merge(name + QUEUE_EXT, 1, Integer::sum);
      }
    } catch (Exception ex) {
      // The event is not stored and nothing is sent; callers are never told.
      log.error("queue " + name, ex);
      return;
    }
    // Read again after the write, because start() or stop() may have replaced the session
    // meanwhile.
    final Session s = session;
    if (s != null && s.connected)
      writer.execute(s::sendQueue);
  }

  /** Unique, ascending names keep state events in order. */
  private static String stateName() {
    long now = System.currentTimeMillis();
    // Each name is the larger of the current time and last + 1: with last 1000, a time of 1000
    // gives 1001 and a time of 1500 gives 1500.
    return "state_" + lastStateId.accumulateAndGet(now, (last, t) -> Math.max(last + 1, t));
  }

  private static String nz(String s) {
    return s == null ? "" : s;
  }

  private static String text(String b64) {
    // Decodes a Base64 field into UTF-8 text.
    return new String(Base64.decode(b64, Base64.DEFAULT), StandardCharsets.UTF_8);
  }

  private String saveFile(String name, String b64) throws IOException {
    // Writes to a private app file, replacing any earlier content, and returns the bare file name
    // for the handler, not a path.
    try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
      out.write(Base64.decode(b64, Base64.DEFAULT));
    }
    return name;
  }

  private void fireConnectionEvent(boolean ok, String message) {
    // Called on whichever thread fires the event, here the session thread.
    IConnectionHandler h = connHandler;
    if (h != null)
      h.connectionEvent(ok, message);
  }

  /** Hands one server message to its handler; a message without a handler is dropped. */
  private void dispatch(Session s, String[] p) throws IOException {
    IApeCommHandler h;
    // p[0] is the message type; a missing field throws ArrayIndexOutOfBoundsException, which
    // readLoop() logs before it goes on with the next frame.
    switch (p[0]) {
      // Answered directly on the session thread; writeNow()'s lock keeps the reply from splitting
      // a frame that the writer thread is sending.
      case "PING": s.writeNow(ApeCommMsg.PONG.getTmcpMsg()); return;
      case "QACK":
        synchronized (queueDir) {
          // An acknowledgement counted in staleAcks belongs to a replaced copy: the count goes
          // down by one (2 becomes 1, 1 is removed), and the current file stays queued.
          Integer n = s.staleAcks.remove(p[1] + QUEUE_EXT);
          if (n != null) {
            if (n > 1)
              s.staleAcks.put(p[1] + QUEUE_EXT, n - 1);
            return;
          }
          // Otherwise the file is done: it is deleted and dropped from inFlight so that a later
          // file with the same name will be sent.
          deleteQueueFile(p[1] + QUEUE_EXT);
          s.inFlight.remove(p[1] + QUEUE_EXT);
        }
        return;
      case "OPENORDERS": if ((h = openOrdersHandler) != null) h.handleOpenOrders(text(p[1])); return;
      case "PREORDERS": if ((h = preOrdersHandler) != null) h.handlePreOrders(text(p[1])); return;
      case "STATIONINFO": if ((h = stationInfoHandler) != null) h.handleStationInfo(text(p[1])); return;
      case "MYSTATUS": if ((h = myStatusHandler) != null) h.handleMyStatus(text(p[1])); return;
      case "LOCATIONS":
        // The decoded data is stored as locations.xml, and the handler gets that file name instead
        // of the content.
        String locations = saveFile("locations.xml", p[1]);
        if ((h = locationsUpdateHandler) != null) h.handleLocationsUpdate(locations);
        return;
      case "SQLITEUPDATE":
        // The CSV file name includes commName, so instances do not overwrite each other's file;
        // false marks a full update, as opposed to the RESV_CHANGED call below.
        String csv = saveFile("sqliteupdate_" + commName + ".csv", p[1]);
        if ((h = sqliteUpdateCSVHandler) != null) h.handleSQLiteUpdateCSV(csv, false);
        return;
      case "FEETABLE": if ((h = feetableHandler) != null) h.handleFeeTable(text(p[1])); return;
      case "BULLETINS": if ((h = bulletinsHandler) != null) h.handleBulletins(text(p[1])); return;
      case "PHONEBOOK": if ((h = phoneBookHandler) != null) h.handlePhoneBook(text(p[1])); return;
      case "KALUSTO": if ((h = kalustoFeaturesHandler) != null) h.handleKalustoFeaturesHandler(text(p[1])); return;
      case "ACCOUNTREPORT": if ((h = accountReportHandler) != null) h.handleAccountReport(text(p[1])); return;
      case "FUELCARD": if ((h = fuelReportHandler) != null) h.handleFuelReport(text(p[1])); return;
      case "LATESTTRAVELS": if ((h = latestTravelsHandler) != null) h.handleLatestTravels(text(p[1])); return;
      case "LATESTRECEIPTS": if ((h = latestReceiptsHandler) != null) h.handleLatestReceipts(text(p[1])); return;
      // p[1] is passed on still encoded; a non-numeric p[2] throws NumberFormatException, which
      // readLoop() catches and logs.
      case "RECEIPT": if ((h = getReceiptHandler) != null) h.handleGetReceipt(p[1], Float.parseFloat(p[2])); return;
      // pushed by the server
      case "IMSG": if ((h = imsgHandler) != null) h.handleIMsg("1".equals(p[1]), p[2], p[3], text(p[4])); return;
      case "TDSORDER": if ((h = tdsOrderHandler) != null) h.handleTdsOrder(text(p[1])); return;
      // The argument is passed raw; the handler is expected to answer with sendChConfResult or
      // sendChConfResultCompressed.
      case "FILE_GET": if ((h = fileGetHandler) != null) h.handleFILE_GET(p[1]); return;
      case "RESV_CHANGED":
        // The changed reservation's rows are imported first, then the screens showing it reload.
        String resv = saveFile("resv_changed_" + commName + ".csv", p[2]);
        if ((h = sqliteUpdateCSVHandler) != null) h.handleSQLiteUpdateCSV(resv, true);
        if ((h = changeUpdateSqliteHandler) != null) h.handleChangeUpdateSqlite(p[1]);
        return;
      case "RESERVATIONS_REST": if ((h = updateReservationsRESTHandler) != null) h.handleUpdateReservationsREST(); return;
      // Unknown types are logged and ignored, so the connection stays up.
      default: log.warn("unknown message: " + p[0]);
    }
  }

  /** One login with its credentials: a thread that connects, reads, and connects again. */
  private class Session extends Thread {
    private final String userId, carRegNumber, carPIN, userPIN;
    private final int km;
    /**
     * Names of queue files already written on this connection; it is cleared at each login so that
     * every file is sent again after a reconnect.
     */
    final Set<String> inFlight = Collections.synchronizedSet(new HashSet<>());
    /**
     * Per file name, the number of QACKs still expected for copies that were sent and then
     * replaced; it is also cleared at login.
     */
    final Map<String, Integer> staleAcks = Collections.synchronizedMap(new HashMap<>());
    volatile boolean running = true;
    /**
     * True only between AUTH_OK and close(); send() and sendQueue() check it.
     */
    volatile boolean connected;
    volatile String host;
    /**
     * Holds the plain socket while connecting and the TLS socket after that, so close() from
     * another thread always closes the current one.
     */
    private volatile Socket socket;
    /**
     * out and in are replaced under this object's lock, which writeNow() also holds; buf and cbuf
     * are used only on the session thread.
     */
    private OutputStream out;
    private Reader in;
    private final StringBuilder buf = new StringBuilder();
    private final char[] cbuf = new char[8192];

    Session(String userId, String carRegNumber, String carPIN, int km, String userPIN) {
      super("ApeComm-" + commName);
      setDaemon(true);
      this.userId = userId;
      this.carRegNumber = carRegNumber;
      this.carPIN = carPIN;
      this.km = km;
      this.userPIN = userPIN;
    }

    @Override
    public void run() {
      // Only the first successful login is reported; after that, reconnections stay silent.
      boolean loggedIn = false;
      while (running) {
        String error = login();
        if (error == null) {
          if (!loggedIn)
            fireConnectionEvent(true, host);
          loggedIn = true;
          // Sends the files queued while offline, on the writer thread.
          writer.execute(this::sendQueue);
          readLoop();
          close();
        } else if (!loggedIn || error.equals(ApeCommException.APECOMM_AUTHFAILURE)) {
          if (running)
            fireConnectionEvent(false, error);
          running = false;
        }
        try {
          // For example, a read timeout ends readLoop(), the socket is closed, and login runs
          // again after 3 s; interrupting the sleep ends the thread.
          if (running)
            Thread.sleep(RECONNECT_DELAY_MS);
        } catch (InterruptedException ex) {
          return;
        }
      }
    }

    /** Tries each host in turn; returns null when logged in, else an ApeCommException key. */
    private String login() {
      // Returned only if running turns false before the first host is tried; otherwise it holds
      // the error from the last host tried.
      String error = ApeCommException.APECOMM_UNKNOWNHOST;
      for (String h : hosts) {
        if (!running)
          break;
        try {
          Socket plain = new Socket();
          // Stored before connect() so that a close() from start() or stop() can abort a
          // connection attempt that hangs.
          socket = plain;
          plain.connect(new InetSocketAddress(h.trim(), port), CONNECT_TIMEOUT_MS);
          // Layers TLS over the connected socket; the final true means closing the TLS socket also
          // closes the plain one.
          SSLSocket ssl = (SSLSocket) certificates.getSSLSocketFactory().createSocket(plain, h.trim(), port, true);
          socket = ssl;
          SSLParameters params = ssl.getSSLParameters();
          // Checks that the server certificate matches the host name, as HTTPS does.
          params.setEndpointIdentificationAlgorithm("HTTPS");
          ssl.setSSLParameters(params);
          // Covers the handshake and every read; a server that stays silent this long ends the
          // read with SocketTimeoutException.
          ssl.setSoTimeout(READ_TIMEOUT_MS);
          ssl.startHandshake();
          synchronized (this) {
            out = ssl.getOutputStream();
            in = new InputStreamReader(ssl.getInputStream(), StandardCharsets.UTF_8);
            // Clearing buf discards any partial frame left over from the previous connection.
            buf.setLength(0);
          }
          writeNow(ApeCommMsg.createAUTH(userId, carRegNumber, carPIN, km, appVersion, userPIN).getTmcpMsg());
          String frame = readFrame();
          // A missing reply becomes a single empty field, so it fails the AUTH_OK test and counts
          // as invalid data.
          String[] p = frame == null ? new String[] {""} : frame.split("\n", -1);
          // At least seven fields are needed; a non-numeric id throws NumberFormatException and is
          // reported as APECOMM_UNKNOWN.
          if (p[0].equals("AUTH_OK") && p.length >= 7) {
            SessionInfo si = new SessionInfo();
            si.CarId = Integer.parseInt(p[1]);
            si.ShortUserId = Integer.parseInt(p[2]);
            si.YID = p[3];
            si.TravelBaseID = Integer.parseInt(p[4]);
            si.ReceiptBaseID = Integer.parseInt(p[5]);
            si.hidePrices = "1".equals(p[6]);
            si.CarRegNumber = carRegNumber;
            si.UserId = userId;
            si.UserPIN = userPIN;
            sessionInfo = si;
            host = h.trim();
            // The sets are cleared before connected turns true, so the sendQueue() that run()
            // schedules next resends every file.
            inFlight.clear();
            staleAcks.clear();
            connected = true;
            log.info("logged in at " + host);
            return null;
          }
          close();
          // A wrong login returns at once; the remaining hosts are not tried.
          if (p[0].equals("AUTH_FAIL"))
            return ApeCommException.APECOMM_AUTHFAILURE;
          // Any other reply moves on to the next host.
          error = ApeCommException.APECOMM_INVALIDDATA;
        } catch (UnknownHostException ex) {
          error = ApeCommException.APECOMM_UNKNOWNHOST;
        } catch (SocketTimeoutException ex) {
          error = ApeCommException.APECOMM_CONNTIMEOUT;
        } catch (IOException ex) {
          error = ApeCommException.APECOMM_SOCKETERR;
        } catch (Exception ex) {
          error = ApeCommException.APECOMM_UNKNOWN;
        }
        log.warn("login at " + h + ": " + error);
        close();
      }
      return error;
    }

    private void readLoop() {
      try {
        String frame;
        // Ends when stop() or start() clears running, at end of stream, or when a read fails or
        // times out.
        while (running && (frame = readFrame()) != null) {
          try {
            dispatch(this, frame.split("\n", -1));
          } catch (Exception ex) {
            // Only the message type is logged, not its content; the loop goes on with the next
            // frame.
            log.error("handling " + frame.split("\n", 2)[0], ex);
          }
        }
      } catch (IOException ex) {
        log.info("connection lost: " + ex.getMessage());
      }
    }

    /** The next frame without "<EOF>", or null at end of stream. */
    private String readFrame() throws IOException {
      int end;
      // With buf "PING<EOF>QA", this returns "PING" and keeps "QA" for the next call. Data left
      // without a marker at end of stream is dropped, because null is returned.
      while ((end = buf.indexOf(ApeCommMsg.TMCP_MSG_EOF)) < 0) {
        int n = in.read(cbuf);
        if (n < 0)
          return null;
        buf.append(cbuf, 0, n);
      }
      String frame = buf.substring(0, end);
      buf.delete(0, end + ApeCommMsg.TMCP_MSG_EOF.length());
      return frame;
    }

    /** Writes a whole frame; a failed write closes the socket and the reader reconnects. */
    synchronized void writeNow(String frame) {
      try {
        // The lock keeps each frame in one piece when the writer thread and the session thread
        // write at the same time.
        out.write(frame.getBytes(StandardCharsets.UTF_8));
        out.flush();
      } catch (Exception ex) {
        log.warn("write failed: " + ex.getMessage());
        close();
      }
    }

    /** Sends every queue file not yet sent on this connection (runs on the writer thread). */
    void sendQueue() {
      // Files go out in listPullableQueueFiles() order, and sending stops as soon as the
      // connection drops.
      for (String f : listPullableQueueFiles()) {
        if (!connected)
          return;
        // add() returns false for files already sent on this connection, so each queue() call
        // sends only what is new.
        if (inFlight.add(f)) {
          String data = pullQueueFileData(f);
          if (data != null)
            writeNow(data + ApeCommMsg.TMCP_MSG_EOF);
        }
      }
    }

    void close() {
      // connected is cleared first so that send() throws at once; closing the socket unblocks the
      // reader, which then reconnects or ends.
      connected = false;
      Socket s = socket;
      if (s != null) {
        try {
          s.close();
        } catch (IOException ignore) {
        }
      }
    }
  }
}
