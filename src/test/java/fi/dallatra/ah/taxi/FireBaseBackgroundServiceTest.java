package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import fi.dallatra.ah.taxi.comm.ApeComm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.web.WebStandIn;

/** An order the dispatcher gives car 7 reaches the service's order listener through Firestore. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseBackgroundServiceTest {

    /**
     * Polls up to 1000 times with 10 ms sleeps, which is about 10 s of wall time. Each round idles
     * the main looper so callbacks posted from background threads run. The final assert turns a
     * timeout into a test failure instead of a silent pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void dispatchedOrderReachesListener() throws Exception {
        WebStandIn web = WebStandIn.start();
        web.pins.put(1001, 1234);
        Context ctx = RuntimeEnvironment.getApplication();
        AppGlobals.Conf = new JSONObject().put("API_SERVER_URL", "http://127.0.0.1:" + WebStandIn.HTTP_PORT + "/api/").put("CLIENT_SECRET", "test-secret");
        AppGlobals.commPrefs = AppGlobals.getSharedPreferences(ctx);
        // The session a TMCP login would give.
        ApeComm comm = new ApeComm("127.0.0.1", 7443, null, 1, ctx, "apecomm0");
        ApeComm.SessionInfo si = new ApeComm.SessionInfo();
        si.CarId = 7;
        si.UserId = "1001";
        si.UserPIN = "1234";
        si.CarRegNumber = "ABC-123";
        // Reflection writes the private sessionInfo directly. CarId 7 has to match the car passed
        // to web.dispatch below.
        Field session = ApeComm.class.getDeclaredField("sessionInfo");
        session.setAccessible(true);
        session.set(comm, si);
        AppGlobals.Comm.put("apecomm0", comm);

        FireBaseBackgroundService service = Robolectric.setupService(FireBaseBackgroundService.class);
        List<String> seen = new CopyOnWriteArrayList<>();
        service.setOrderListener((orderId, type, dispatcherModified) -> seen.add(orderId + " " + type));
        // The first sign-in has no token yet; the service tries again 20 s later.
        await(() -> AppGlobals.commPrefs.getString("fireBaseToken", null) != null);
        // Moves the looper clock forward 20 s so the delayed retry runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> service.onlineOrdersListener != null);

        int id = web.addOrder("{\"startAddress\":\"Kaivokatu 1\",\"destinationAddress\":\"Lentoasemantie 1\","
                + "\"driverPrice\":45.0,\"customerCount\":2,\"vehicleTypeId\":1}");
        web.dispatch(7, id);
        // The listener records "orderId type", so the dispatched order arrives as "<id> ADDED".
        await(() -> seen.contains(id + " ADDED"));
    }
}
