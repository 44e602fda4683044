/*
 * Sends one registration request for this device on a background thread and reports the outcome to
 * a listener. run() starts a worker that adds the device id to the request and reads the whole
 * response. The worker parses the response as a JSON object and checks its regSuccess flag.
 * lastError is set before each callback, so getLastErrorMessage() matches the latest result. The
 * callback runs on the worker thread, not the caller's.
 */
package fi.dallatra.ah.taxi.registration;

import android.content.ContentResolver;
import android.content.Context;

import fi.dallatra.ah.taxi.ProductInfo;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApeRegistrationHandler {	
	
	public interface IApeRegistrationInfoHandler
	{
		/**
		 * connected is false whenever the worker caught an exception, including a parse failure or
		 * a missing regSuccess. ok is true only when regSuccess is true. response is null if the
		 * failure came before the body was read.
		 */
		void registrationInfoReceived(boolean connected, boolean ok, String response);
	}

	/**
	 * HTTP worker thread
	 */
	private Thread thread;
	/**
	 * The connection instance
	 */
	private HttpURLConnection httpConn;
	
	private Logger log;
	/**
	 * Empty means no request has run yet or the last one succeeded; otherwise it holds a localized
	 * error text.
	 */
	private String lastError = "";
	private IApeRegistrationInfoHandler mListener;
	private ContentResolver contentRes;
	private Context ctx;
	
	/**
	 * Constructor
	 */
	public ApeRegistrationHandler(IApeRegistrationInfoHandler listener, ContentResolver cr, Context ctx)
	{
		this.mListener = listener;
		this.httpConn  = null;
		this.contentRes = cr;
		this.ctx = ctx;
		
		this.log = LogManager.getLogger("ApeRegistrationHandler");
	}
	
	public void run()
	{
		this.thread = new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				log.debug("start " + Thread.currentThread().getName());

				InputStream in = null;
				String resultContent = null;
				
				// Turns off HTTP keep-alive for the whole process before the connection opens.
				System.setProperty("http.keepAlive", "false");

				try
				{
				    URL url = new URL("http://10.10.85.30/test/android/registration.php?pid=1&v=0&devId="+ProductInfo.getUniqueDeviceId(contentRes));
					log.debug("Sending request to URL: " + url);
                    httpConn = (HttpURLConnection)url.openConnection();
		            in = new BufferedInputStream(httpConn.getInputStream());
		            resultContent = ApeUtil.streamReadToEnd(in);
		            in.close();
		            
		            // A top-level value that is not a JSON object fails the cast, and the catch
		            // below reports it as a connection failure.
		            JSONObject json = (JSONObject)new JSONTokener(resultContent).nextValue();

		            if(json.getBoolean("regSuccess") == true)
		            {
		            	lastError = "";
		                mListener.registrationInfoReceived(true, true, resultContent);
		            }
		            else
		            {
		            	lastError = ctx.getString(R.string.reg_error_denied);
		            	mListener.registrationInfoReceived(true, false, resultContent);
		            }
				}
				catch(Exception ex)
				{
					log.error("HTTP request failed", ex);
					lastError = ctx.getString(R.string.reg_error_connect);
					mListener.registrationInfoReceived(false, false, resultContent);
				}
				finally
				{
					// Runs on success and on failure alike, so the connection opened at 74 is
					// released either way.
					if (httpConn != null)
		            {
		                httpConn.disconnect();
		            }
				}
				
				log.debug("thread ends");
			}
		});
		this.thread.setName("HTTPWorker");
		this.thread.start();
	}
	
	public String getLastErrorMessage()
	{
		return lastError;
	}
	

}
