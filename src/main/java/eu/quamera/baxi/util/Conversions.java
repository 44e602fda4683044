package eu.quamera.baxi.util;

/**
 * One byte per char (ISO-8859-1), because every frame buffer is sized by character count.
 */
public class Conversions {
    public static byte[] charArr2ByteArr(char[] chars, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }

    public static char[] byteArr2CharArr(byte[] bytes, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }
}
