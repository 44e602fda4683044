/*
 * Checked exception wrapping a message and an optional cause, plus a set of fixed string codes;
 * the constructors only pass their arguments on to Exception.
 */
package fi.dallatra.ah.taxi.comm;

@SuppressWarnings("serial")
public class ApeCommException extends Exception {
  /**
   * These are lower-case string keys, not numeric codes, so compare them with equals.
   */
  public static final String APECOMM_SOCKETERR = "apecomm_socketerr";
  public static final String APECOMM_NOTCONNECTED = "apecomm_notconnected";
  public static final String APECOMM_UNKNOWN = "apecomm_unknown";
  public static final String APECOMM_UNKNOWNHOST = "apecomm_unknownhost";
  public static final String APECOMM_CONNTIMEOUT = "apecomm_conntimeout";
  public static final String APECOMM_AUTHFAILURE = "apecomm_auth";
  public static final String APECOMM_INVALIDDATA = "apecomm_invalid_data";

  public ApeCommException(String message, Throwable cause) {
    super(message, cause);
  }
  public ApeCommException(String message) {
    super(message);
  }
  public ApeCommException() {
    super();
  }
}
