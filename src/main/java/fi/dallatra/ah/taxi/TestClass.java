/*
 * Logs a line when constructed, and Hello logs the creation time along with Summa(5,2), which is
 * 7.
 */
package fi.dallatra.ah.taxi;

import android.util.Log;

import java.util.Date;

public class TestClass
{
	final static String LOG = "TestClass";
	private Date created = new Date();
	
	public TestClass()
	{
		Log.d(LOG, "TestClass construct");		
	}
	
	public void Hello()
	{
		Log.d(LOG, "Hello. TestClass luotu " + created.toString() + " " + Summa(5,2));
	}
	
	public int Summa(int a, int b)
	{
		return a + b;
	}
}
