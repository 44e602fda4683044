package eu.quamera.baxi.protocols.dfs13;

/**
 * One tag-separated element: 4-byte tag, unit separator, value, record separator. The value buffer
 * holds up to 3072 bytes; tldLength tells how many are used.
 */
public class TldElement {
    /*
     * Define common code used inside T.L.D.
     */
	private static byte US = 0x1F;
	private static byte RS = 0x1E;

	public static byte getUS() {
		return US;
	}

	/**
	 * Changing the static separators affects only elements created afterwards, since each instance
	 * copies them when constructed.
	 */
	public static void setUS(byte aUS) {
		US = aUS;
	}

	public static byte getRS() {
		return RS;
	}

	public static void setRS(byte aRS) {
		RS = aRS;
	}

	/*
	 * A T.L.D. element consist of: * 4 bytes tag value * Unit Separator, 1
	 * byte * Value field data, x bytes * Record Separator, 1 byte
	 */

	// Tag Value (TagID)
	private byte[] tldTag = new byte[4];

	// Unit Separator (US = 0x1F)
	private byte UnitSeparator = US;

	// data in T.L.D.
	private byte[] tldValue = new byte[3072];

	// Record Separator (RS = 0x1E)
	private byte RecordSeparator = RS;

	// used total length of the two previous parts
	private int tldLength = 0;

	// Field position of end "Value Field"
	private int fieldPosition = 0;

	public TldElement() {

	}

	public TldElement(byte[] Tag) {
		// Copies exactly 4 bytes: a shorter array throws, and extra bytes are ignored.
		System.arraycopy(Tag, 0, this.tldTag, 0, 4);
	}

	/**
	 * @return the tldTag
	 */
	public byte[] getTldTag() {
		return tldTag;
	}

	/**
	 * @param tldTag
	 *            the tldTag to set
	 */
	public void setTldTag(byte[] tldTag) {
		// Stores the given array itself with no length check, so later changes made by the caller
		// show here.
		this.tldTag = tldTag;
	}

	/**
	 * @return the unitSeparator
	 */
	public byte getUnitSeparator() {
		return UnitSeparator;
	}

	/**
	 * @param unitSeparator
	 *            the unitSeparator to set
	 */
	public void setUnitSeparator(byte unitSeparator) {
		UnitSeparator = unitSeparator;
	}

	/**
	 * @return the tldValue
	 */
	public byte[] getTldValue() {
		return tldValue;
	}

	/**
	 * @param tldValue
	 *            the tldValue to set
	 */
	public void setTldValue(byte[] tldValue) {
		this.tldValue = tldValue;
	}

	/**
	 * @return the recordSeparator
	 */
	public byte getRecordSeparator() {
		return RecordSeparator;
	}

	/**
	 * @param recordSeparator
	 *            the recordSeparator to set
	 */
	public void setRecordSeparator(byte recordSeparator) {
		RecordSeparator = recordSeparator;
	}

	/**
	 * @return the tldLength
	 */
	public int getTldLength() {
		return tldLength;
	}

	/**
	 * @param tldLength
	 *            the tldLength to set
	 */
	public void setTldLength(int tldLength) {
		this.tldLength = tldLength;
	}

	/**
	 * @return the fieldPosition
	 */
	public int getFieldPosition() {
		return fieldPosition;
	}

	/**
	 * @param fieldPosition
	 *            the fieldPosition to set
	 */
	public void setFieldPosition(int fieldPosition) {
		this.fieldPosition = fieldPosition;
	}

}
