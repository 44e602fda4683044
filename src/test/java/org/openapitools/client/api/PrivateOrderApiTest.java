/*
 * Exercises the generated REST clients against WebStandIn, whose order and PIN maps the tests
 * write and read directly. A test first authenticates user 1001 for a JWT and then sends it as the
 * api_key header on order requests. Volley delivers its callbacks on the main looper, so await
 * keeps idling it until a callback fills an AtomicReference.
 */
package org.openapitools.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.model.InlineObject2;
import org.openapitools.client.model.InlineResponse200;
import org.openapitools.client.model.OrderWritable;
import org.robolectric.RobolectricTestRunner;

import stub.web.WebStandIn;

/** The REST order API against the web stand-in, over TLS to the host the app names. */
@RunWith(RobolectricTestRunner.class)
public class PrivateOrderApiTest {
    /**
     * API base for both clients; every request here goes to this host over TLS.
     */
    private static final String BASE = "https://test.taxi-dispatch.example/api/privateVehicleOrderApi/v1/";
    private WebStandIn web;

    @Before
    public void setUp() throws Exception {
        web = WebStandIn.start();
        // Registers PIN 1234 for user 1001, which authentication is checked against.
        web.pins.put(1001, 1234);
    }

    /** Runs the main looper until the request answered. */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; returns null if no callback has set the
        // reference by then.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    private void authenticate(int pin, AtomicReference<InlineResponse200> ok, AtomicReference<VolleyError> failed) {
        InlineObject2 credentials = new InlineObject2();
        credentials.setUsername(1001);
        credentials.setPin(pin);
        credentials.setRegNumber("ABC-123");
        credentials.setDispatcher(true);
        credentials.setSecret("secret");
        AuthenticationApi auth = new AuthenticationApi();
        auth.setBasePath(BASE);
        // The response is stored in ok and a VolleyError in failed.
        auth.vehicleAuthenticationPost(credentials, ok::set, failed::set);
    }

    @Test
    public void getAndPutOrder() throws Exception {
        int id = web.addOrder("{\"startAddress\":\"Kaivokatu 1\",\"state\":\"accepted\",\"vehicleId\":7}");
        AtomicReference<InlineResponse200> token = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        authenticate(1234, token, error);
        PrivateOrderApi api = new PrivateOrderApi();
        api.setBasePath(BASE);
        // The JWT from the authentication response authorizes the order calls as the api_key
        // header.
        api.addHeader("api_key", await(token).getJwt());

        AtomicReference<OrderWritable> got = new AtomicReference<>();
        api.orderWritableIdGet(String.valueOf(id), got::set, error::set);
        OrderWritable order = await(got);
        assertNull(error.get());
        assertEquals("Kaivokatu 1", order.getStartAddress());
        assertEquals(OrderWritable.StateEnum.accepted, order.getState());

        // Changes the state from accepted to onDrive and puts the order; both the echoed order and
        // the one held by WebStandIn must show onDrive.
        order.setState(OrderWritable.StateEnum.onDrive);
        AtomicReference<OrderWritable> put = new AtomicReference<>();
        api.orderWritablePut(order, put::set, error::set);
        assertEquals(OrderWritable.StateEnum.onDrive, await(put).getState());
        assertEquals("onDrive", web.orders.get(id).get("state").getAsString());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        AtomicReference<InlineResponse200> token = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        authenticate(9999, token, error);
        // A wrong PIN fails with HTTP 401 and no token is delivered.
        assertEquals(401, await(error).networkResponse.statusCode);
        assertNull(token.get());
    }
}
