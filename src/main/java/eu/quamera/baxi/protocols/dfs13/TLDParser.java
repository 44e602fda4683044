package eu.quamera.baxi.protocols.dfs13;

import java.util.Arrays;

public class TLDParser {
    /**
     * Finds the record with the 4-byte tag in a TLD field (tag, US, value, RS, ...) and returns its
     * value, or null.
     */
    public static byte[] getTLDTag(byte[] tag, byte[] field) {
        int pos = 0;
        while (pos + 5 <= field.length) {
            int end = pos + 5;
            while (end < field.length && field[end] != TldElement.getRS()) {
                end++;
            }
            if (field[pos + 4] == TldElement.getUS() && Arrays.equals(Arrays.copyOfRange(field, pos, pos + 4), tag)) {
                return Arrays.copyOfRange(field, pos + 5, end);
            }
            pos = end + 1;
        }
        return null;
    }
}
