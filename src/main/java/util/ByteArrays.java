/*
 * Returns a new array of the same length that holds the same bytes.
 */
package util;

import java.util.Arrays;

public class ByteArrays {
    public static byte[] copyOf(byte[] data) {
        return Arrays.copyOf(data, data.length);
    }
}
