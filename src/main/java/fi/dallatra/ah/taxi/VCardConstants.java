/*
 * Four power-of-two int flags, each a separate bit, so they can be combined into one mask with OR.
 */
package fi.dallatra.ah.taxi;

public class VCardConstants
{
	public static final int VCARD_DISCOUNT = 1;
	public static final int VCARD_BILLING = 2;
	public static final int VCARD_DISCOUNT_EURO = 4;
	public static final int VCARD_PAYCARD = 8;
}
