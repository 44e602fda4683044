/*
 * Checks byte for byte the DFS13 transfer-amount frame built from the arguments of a 1250-cent
 * purchase, compared as ISO-8859-1 bytes.
 */
package fi.dallatra.ah.taxi.cardpay;

import static org.junit.Assert.assertArrayEquals;

import eu.quamera.baxi.client.TransferAmountArgs;
import eu.quamera.baxi.protocols.dfs13.DFS13TransferAmountMessage;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TransferAmountFrameTest {
    @Test
    public void purchaseOf1250Cents() {
        // filled as NetsCardPaymentService.doPay(1250) fills it
        TransferAmountArgs args = new TransferAmountArgs();
        args.setOperID("0000");
        args.setType1(48);
        args.setAmount1(1250);
        args.setType2(48);
        args.setAmount2(0);
        args.setType3(48);
        args.setAmount3(0);
        args.setHostData("");
        args.setArticleDetails("");
        args.setPaymentConditionCode("");
        args.setAuthCode("");

        // The first amount is written as eleven zero-padded digits, 1250 as 00000001250; the other
        // two amounts are 0.
        String expected = "Q" + "00000000000000000000" + "0000" + "0"
                + "0" + "00000001250" + "0" + "           " + "0" + "           ";
        assertArrayEquals(expected.getBytes(StandardCharsets.ISO_8859_1),
                new DFS13TransferAmountMessage(args).getByteArray());
    }
}
