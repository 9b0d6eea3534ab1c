package library.util;

/**
 * Bit strings for the weekly schedule: each hour is a 4-bit value, two hours make one byte.
 */
public class StringUtils {
    /** The low 4 bits of n as binary, most significant first: 15 gives "1111", 5 gives "0101". */
    public static String tenToanyHexNumberNew(int n) {
        String s = Integer.toBinaryString(n & 0xf);
        while (s.length() < 4) {
            s = "0" + s;
        }
        return s;
    }

    /** Packs 8 binary digits, most significant first, into a byte: "11110000" gives 0xF0. */
    public static byte bit2byte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }
}
