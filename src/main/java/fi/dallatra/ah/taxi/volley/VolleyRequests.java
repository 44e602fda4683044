/*
 * Builds backend HTTP requests, queues them and returns at once; each result comes back later
 * through a callback. The two order methods use JsonObjectRequest with the vehicle id from the
 * session of the comm named apecomm0, and pass only the response's ordersXmlString field on as
 * text. The other methods put a JSONObject's text under a single key of a params map, hand it to
 * CustomRequest and pass the JSONArray response to a VolleyCallback. A JSONException while filling
 * the object is logged and the request is still sent with whatever fields were set.
 */
package fi.dallatra.ah.taxi.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.util.ApeMath;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openapitools.client.model.OrderWritable;

/**
 * Static helpers for the backend calls. Volley delivers the listeners on the main thread. All
 * methods use the shared CustomVolleyRequestQueue.
 */
public class VolleyRequests {
    /**
     * Receives the parsed JSONArray response on success, or the VolleyError on failure.
     */
    public interface VolleyCallback{
        void onSuccess(JSONArray result);
        void onError(VolleyError result);
    }
    public interface VolleyObjectCallback{
        void onSuccess(JSONObject result);
        void onError(VolleyError result);
    }

    /**
     * Receives only the ordersXmlString field of a JSON object response, as raw text.
     */
    public interface VolleyXMLCallback{
        void onSuccess(String result);
        void onError(VolleyError result);
    }
    /**
     * The null body makes JsonObjectRequest use GET. If the response lacks ordersXmlString,
     * getString throws, the stack trace is printed and neither callback method runs.
     */
    public static void getRestAjolista(final VolleyXMLCallback callback, Context ctx){
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String full_url = "https://test.taxi-dispatch.example/api/privateVehicleOrderApi/v1/orders?vehicle_id="+si.CarId;
        RequestQueue queue = CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(full_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("privateapi success", response.getString("ordersXmlString"));
                    callback.onSuccess(response.getString("ordersXmlString"));
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("privateapi err", error.toString());
                callback.onError(error);
            }
        });
        queue.add(req);
    }

    public static void putOrder(final VolleyCallback callback, Context ctx, OrderWritable r){
        // The order travels as one JSON text under the form key reservation. A null driver or
        // contract price makes floatValue throw NullPointerException, which the JSONException
        // catch does not stop, so it reaches the caller and nothing is queued.
        JSONObject json = new JSONObject();
        Map<String,String> params = new HashMap<>();
        try {
            json.put("id",r.getId());
            json.put("drivers_price", ApeMath.round2dec(r.getDriverPrice().floatValue()));
            json.put("sopimus_hinta", ApeMath.round2dec(r.getContractPrice().floatValue()));
            json.put("kesto",r.getDuration());
            json.put("payment_type",r.getPaymentType());
            json.put("vat_type_id",r.getVatTypeId());
        }catch (JSONException e){
            Log.d("Putorder error","Could not fetch reservation information for order put");
            e.printStackTrace();
        }
        params.put("reservation",json.toString());
        Log.d("Update order",json.toString());

        // Sent with PUT; the response is handed to the callback as a JSONArray.
        CustomRequest request = new CustomRequest(Request.Method.PUT,
                "https://test.taxi-dispatch.example/api/privateVehicleOrderApi/v1/order",
                params, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("testiii","Errrror");
                callback.onError(error);
            }
        });

        CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue().add(request);
    }

    public static void postNewOrder(final VolleyXMLCallback callback, Context ctx){
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String full_url = "https://test.taxi-dispatch.example/api/privateVehicleOrderApi/v1/order?vehicle_id="+si.CarId;
        Map<String,String> params = new HashMap<>();
        // An empty map yields an empty JSON object, so the body is {} and, being non-null, makes
        // JsonObjectRequest use POST.
        JSONObject parameters = new JSONObject(params);
        RequestQueue queue = CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(full_url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("privateapi success",  response.toString());
                    callback.onSuccess(response.getString("ordersXmlString"));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("privateapi err", error.toString());
                callback.onError(error);
            }
        });
        queue.add(req);
    }




    public static void getVersionNumber(final VolleyCallback callback, Context ctx) {
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<>();
        Log.wtf("channel", AppGlobals.Conf.optString("AppUpdateChannel"));
        try {
            // The update channel read from configuration key AppUpdateChannel is the only field
            // the server receives.
            json.put("channel", AppGlobals.Conf.optString("AppUpdateChannel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        params.put("json", json.toString());
        Log.wtf("channel", json.toString());
        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://test.taxi-dispatch.example/ajax/androidAPE/getVersion.php",
               params, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // The callback runs before the log line, so an exception in onSuccess skips the
                // logging.
                callback.onSuccess(response);
                Log.wtf("channel", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(error);
            }

        });



        CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue().add(request);
    }



    public static void getExtraPar(final VolleyCallback callback, Context ctx,String orderId) {
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null orderId
            // sends {} instead; a value such as 42 sends {"orderId":"42"} as the json parameter.
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        params.put("json", json.toString());



        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://test.taxi-dispatch.example/ajax/Kyydinvalitys/getOrderExtraPar.php",params, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(error);
            }

        });



        CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue().add(request);
    }

    /**
     * hours and km are sent as the strings given, with no number parsing or checking here.
     */
    public static void updateExtraPar(final VolleyCallback callback, Context ctx, String orderId, String hours, String km) {

        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<>();
            try {
                json.put("orderId", orderId);
                json.put("hours", hours);
                json.put("km", km);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        params.put("json", json.toString());



                CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://test.taxi-dispatch.example/ajax/Kyydinvalitys/updateOrderExtraPar.php",
                                params, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                callback.onSuccess(response);
            }
           }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("testiii","Errrror");
                callback.onError(error);
            }
        });



        CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue().add(request);


        }


    public static void getCarConf(final VolleyCallback callback, Context ctx) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();

        try {
            // Both values come from the apecomm0 session, looked up once per field.
            json.put("yid", AppGlobals.Comm.get("apecomm0").getSessionInfo().YID);
            json.put("tmcId", AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json.toString());

        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://test.taxi-dispatch.example/ajax/androidAPE/", params, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.wtf("testiii","success: "+response.toString());
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.wtf("testiii","error: "+error.toString());
                callback.onError(error);
            }

        });

        CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue().add(request);
    }

    /**
     * Asks backend to send email receipt with given order ID to given email address.
     * @param callback Handler called on success and failure
     * @param ctx Android context for network requests
     * @param orderId Reservation ID in the backend
     * @param recipientEmail E-mail address to send receipt to
     */
    public static void sendReceipt(final VolleyCallback callback, Context ctx, String orderId,
                                  String recipientEmail) {
        // ReceiptView dismisses its dialog as soon as this method returns, so the outcome reaches
        // only the callback, never the user.
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<>();

        try {
            json.put("orderId", orderId);
            json.put("recipientEmailAddress", recipientEmail);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("sendReceipt", "Error in forming json parameters in sendReceipt");
        }

        params.put("json", json.toString());

        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://test.taxi-dispatch.example/api/privateVehicleOrderApi/v1/receipt",
                params, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });

        // Queueing returns at once; the listeners above run later when the request finishes or
        // fails.
        CustomVolleyRequestQueue.getInstance(ctx).getRequestQueue().add(request);
    }





}
