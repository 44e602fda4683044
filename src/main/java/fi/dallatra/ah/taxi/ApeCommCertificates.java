/*
 * Builds a trust manager factory from one CA certificate bundled as a raw resource, then hands out
 * SSL socket factories that use its trust managers. The constructor does all the loading: it
 * parses the certificate and stores it in a fresh in-memory key store under alias "ca". It then
 * initialises an X509 TrustManagerFactory on that store, so validation trusts only that one CA.
 * Any failure during loading is thrown from the constructor.
 */
package fi.dallatra.ah.taxi;

import android.content.Context;
import android.util.Log;

import fi.dallatra.ah.taxi.comm.SSLSocketFactoryEx;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ApeCommCertificates
{
	private KeyStore ourKeyStore;
	private TrustManagerFactory ourTMF;

	private Logger log = LogManager.getLogger ("ACERT");

	public ApeCommCertificates (Context context) throws Exception
	{
		// The certificate is read from the raw resource named sha256.
		InputStream iscert = context.getResources().openRawResource (R.raw.sha256);

		log.info ("Bundled CA cert inputStream opened successfully.");

		// Generate a CertificateFactory with X.509 type.
		CertificateFactory cf = CertificateFactory.getInstance ("X.509");

		// Read the CA certificate, construct a BufferedInputStream with its content.
		BufferedInputStream caInput = new BufferedInputStream (iscert);
		Certificate ca;
		// The finally block closes the buffered stream, which also closes the resource stream
		// beneath it, even if parsing fails.
		try {
			// Generate a Certificate from above.
			ca = cf.generateCertificate (caInput);
			// The cast assumes the X.509 factory returned an X509Certificate.
			log.info ("CA loaded: " + ((X509Certificate)ca).getSubjectDN());
		} finally {
			Log.d ("ACERT", "Closed CA inputStream");
			caInput.close();
		}

		// KeyStore containing our trusted CA certificates
		String keyStoreType = KeyStore.getDefaultType();
		ourKeyStore = KeyStore.getInstance (keyStoreType);
		// Loading with null creates an empty store; a key store must be loaded before entries can
		// be set.
		ourKeyStore.load (null, null);
		ourKeyStore.setCertificateEntry ("ca", ca);

		// create a TrustManager that trusts the CA in our KeyStore
		ourTMF = TrustManagerFactory.getInstance ("X509");
		// The factory's trust managers accept only chains ending at the one stored CA.
		ourTMF.init (ourKeyStore);

		log.debug ("TMF algorithm: " + ourTMF.getAlgorithm());
	}

	public SSLSocketFactoryEx getSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException
	{
		// Each call builds a new factory from the same trust managers, passing null for the other
		// two arguments.
		return new SSLSocketFactoryEx (null, ourTMF.getTrustManagers(), null);
	}
}
