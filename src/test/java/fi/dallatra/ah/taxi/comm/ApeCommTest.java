/*
 * Runs ApeComm against a DispatchServer on a free local port, turning its connection callbacks
 * into "ok message" strings on a queue that login reads. The tests cover an accepted and a refused
 * login, a request answered through its handler, and an event queued to a file while the server is
 * down and delivered after a restart.
 */
package fi.dallatra.ah.taxi.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fi.dallatra.ah.taxi.ApeCommCertificates;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.dispatch.DispatchServer;

/** ApeComm against the stand-in dispatch server (stubs/dispatch). */
@RunWith(RobolectricTestRunner.class)
public class ApeCommTest {
  private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
  private Context context;
  private DispatchServer server;
  private int port;
  private ApeComm comm;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    server = new DispatchServer(new File("stubs/dispatch/data"));
    port = server.start(0);
    comm = new ApeComm("127.0.0.1", port, new ApeCommCertificates(context), 1, context, "apecomm0");
    comm.setConnHandler((ok, message) -> events.add(ok + " " + message));
  }

  @After
  public void tearDown() {
    comm.stop(0);
    server.stop();
  }

  private String login(String userId, String pin) throws InterruptedException {
    comm.start(userId, "ABC-123", "1111", 1000, pin);
    // Returns the first callback, or null if none arrives within 20 s.
    return events.poll(20, TimeUnit.SECONDS);
  }

  private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 200 times at 100 ms, about 20 s, and returns the last check instead of failing,
    // so callers assert on it.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      Thread.sleep(100);
    return condition.getAsBoolean();
  }

  @Test
  public void loginAccepted() throws Exception {
    assertEquals("true 127.0.0.1", login("1001", "1234"));
    assertTrue(comm.isConnected());
    // The short user id 4321 comes from the server's user data for user 1001.
    assertEquals(4321, comm.getSessionInfo().ShortUserId);
    assertEquals("ABC-123", comm.getSessionInfo().CarRegNumber);
  }

  @Test
  public void loginRefused() throws Exception {
    assertEquals("false " + ApeCommException.APECOMM_AUTHFAILURE, login("1001", "9999"));
    assertFalse(comm.isConnected());
  }

  @Test
  public void requestAnsweredThroughHandler() throws Exception {
    login("1001", "1234");
    final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    comm.setOpenOrdersHandler(new IApeCommHandler() {
      @Override
      public void handleOpenOrders(String xml) {
        answers.add(xml);
      }
    });
    comm.getOpenOrders();
    String xml = answers.poll(10, TimeUnit.SECONDS);
    assertTrue(xml, xml.contains("<Order id=\"1001\""));
  }

  @Test
  public void queuedEventKeptWhileServerDownThenSentAckedAndDeleted() throws Exception {
    login("1001", "1234");
    server.stop();
    // Waits for the client to see the stopped server before queuing, so the event cannot go out at
    // once.
    assertTrue(waitFor(() -> !comm.isConnected()));

    comm.queueSaveFile_QSEND("travel_", "5", "<travel><car_id>1</car_id></travel>");
    // Queued as prefix plus id plus ".que" in the connection's directory under the app files dir.
    File queued = new File(context.getFilesDir(), "apecomm0/travel_5.que");
    Thread.sleep(1000);
    // After a second offline the file must still be there.
    assertTrue(queued.exists());

    // Restarts on the same port so the client can reconnect; the file's deletion marks the event
    // as delivered.
    server.start(port);
    assertTrue(waitFor(() -> !queued.exists()));
    List<String[]> sent = server.received("QSEND");
    // Exactly one QSEND, named travel_5, with the document unchanged.
    assertEquals(1, sent.size());
    assertEquals("travel_5", sent.get(0)[1]);
    assertEquals("<travel><car_id>1</car_id></travel>", DispatchServer.text(sent.get(0)[2]));
  }
}
