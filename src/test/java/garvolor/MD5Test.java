/*
 * Checks MD5 and toHex against the RFC 1321 test vectors: the empty input, short strings, and an
 * 80-byte string that needs (80 + 8) / 64 + 1 = 2 blocks.
 */
package garvolor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

    private static String md5(String plain) {
        return MD5.toHex(new MD5(plain.getBytes()).doFinal());
    }

    @Test
    public void rfc1321TestSuite() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", md5("message digest"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a",
                md5("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }
}
