/*
 * Builds text messages as an identifier followed by one parameter per line, with an EOF marker
 * added only when rendered for sending. Instances are mutable, so the shared PONG must not be
 * extended.
 */
package fi.dallatra.ah.taxi.comm;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;

public class ApeCommMsg {
  static final String TMCP_MSG_LINEDELIMITER = "\n";
  static final String TMCP_MSG_EOF = "<EOF>";

  public static final ApeCommMsg PONG = new ApeCommMsg("PONG");

  private StringBuilder buf = new StringBuilder();

  public ApeCommMsg(String msgId) {
    buf.append(msgId);
  }
  /**
   * A newline inside data becomes an extra line; new ApeCommMsg("X").addParam("a").addParam("b")
   * renders as X\na\nb<EOF>.
   */
  public ApeCommMsg addParam(String data) {
    buf.append(TMCP_MSG_LINEDELIMITER);
    buf.append(data);
    return this;
  }
  public ApeCommMsg addParamBase64(String data) {
    buf.append(TMCP_MSG_LINEDELIMITER);
    // NO_WRAP keeps the encoding on one line, so it stays a single parameter.
    buf.append(Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
    return this;
  }

  public String getTmcpMsg() {
    return buf.toString() + TMCP_MSG_EOF;
  }

  public byte[] getTmcpBytes() {
    return getTmcpMsg().getBytes();
  }

  public String getTmcpMsgNoEOF() {
    return buf.toString();
  }

  /**
   * Omits the EOF marker and leaves the stream open.
   */
  public void toFile(OutputStream out) throws IOException {
    out.write(buf.toString().getBytes());
    out.flush();
  }

  public static ApeCommMsg createAUTH(String username, String carId, String carAuth, int taksCounter, int versio, String userPin) {
    ApeCommMsg msg = new ApeCommMsg("AUTH");
    msg.addParam("127.0.0.1");
    msg.addParam(username);
    msg.addParam("0");
    msg.addParam(carId);                    // Car Id
    msg.addParam("CPIN");                   // Auth type
    msg.addParam(carAuth + ":" + userPin);  // carPin:userPin
    msg.addParam("Android/BussiAPE/" + versio);  // ClientUserAgent
    msg.addParam(String.valueOf(taksCounter));
    return msg;
  }
}
