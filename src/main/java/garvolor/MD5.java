/*
 * Computes the MD5 digest of the byte array given to the constructor. doFinal pads a copy of it to
 * whole 64-byte blocks, folds each block into four 32-bit state words over 64 steps, and returns
 * those words as 16 bytes, low byte first. toHex turns any bytes into lower-case hex. doFinal only
 * reads plain, so calling it again gives the same digest.
 */
package garvolor;

// MD5 message digest as RFC 1321 defines it, in plain CLDC 1.1 code
public class MD5 {

    private static final int[] SHIFTS = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };

    // T[i] = 4294967296 * abs(sin(i + 1))
    private static final int[] T = {
        0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee,
        0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
        0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be,
        0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
        0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa,
        0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
        0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed,
        0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
        0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c,
        0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
        0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05,
        0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
        0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039,
        0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
        0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1,
        0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
    };

    private byte[] plain;

    public MD5(byte[] plain) {
        this.plain = plain;
    }

    // the 16-byte digest of the plain bytes
    public byte[] doFinal() {
        // padding: 0x80, zeros, then the length in bits, low byte first
        int blocks = (plain.length + 8) / 64 + 1;
        // The 0x80 byte and the 8 length bytes need 9 bytes after the data. So 55 bytes fit one
        // block, since (55 + 8) / 64 + 1 = 1, while 56 bytes need (56 + 8) / 64 + 1 = 2, and an
        // empty input gives one block.
        byte[] message = new byte[blocks * 64];
        System.arraycopy(plain, 0, message, 0, plain.length);
        message[plain.length] = (byte) 0x80;
        // The long cast keeps the bit count from overflowing int for inputs of 2^28 bytes or more.
        long bits = (long) plain.length * 8;
        for (int i = 0; i < 8; i++) {
            message[message.length - 8 + i] = (byte) (bits >>> (8 * i));
        }

        int[] state = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
        int[] x = new int[16];
        for (int block = 0; block < blocks; block++) {
            for (int i = 0; i < 16; i++) {
                int p = block * 64 + i * 4;
                // Words are read low byte first, and & 0xff stops a negative byte from
                // sign-extending over the higher bits.
                x[i] = (message[p] & 0xff) | (message[p + 1] & 0xff) << 8
                     | (message[p + 2] & 0xff) << 16 | (message[p + 3] & 0xff) << 24;
            }
            int a = state[0], b = state[1], c = state[2], d = state[3];
            for (int i = 0; i < 64; i++) {
                int f, k;
                if (i < 16) {
                    f = (b & c) | (~b & d);
                    k = i;
                } else if (i < 32) {
                    f = (b & d) | (c & ~d);
                    // Round two starts at word 1 and steps by 5, so i = 16 gives 81 % 16 = 1 and i
                    // = 17 gives 86 % 16 = 6.
                    k = (5 * i + 1) % 16;
                } else if (i < 48) {
                    f = b ^ c ^ d;
                    k = (3 * i + 5) % 16;
                } else {
                    f = c ^ (b | ~d);
                    k = (7 * i) % 16;
                }
                int sum = a + f + T[i] + x[k];
                // There are four rotation amounts per round; step 17 uses SHIFTS[1 * 4 + 1] = 9.
                int s = SHIFTS[(i / 16) * 4 + i % 4];
                a = d;
                d = c;
                c = b;
                // The four words move one place per step, and b takes the rotated sum added to the
                // old b. Using >>> keeps sign bits out of the rotation.
                b = b + ((sum << s) | (sum >>> (32 - s)));
            }
            state[0] += a;
            state[1] += b;
            state[2] += c;
            state[3] += d;
        }

        byte[] digest = new byte[16];
        for (int i = 0; i < 16; i++) {
            digest[i] = (byte) (state[i / 4] >>> (8 * (i % 4)));
        }
        return digest;
    }

    // lower-case hex string of the bytes
    public static String toHex(byte[] data) {
        String digits = "0123456789abcdef";
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The & 0x0f after >> 4 drops the sign bits of a negative byte, so 0xd4 gives 0xd.
            hex.append(digits.charAt((data[i] >> 4) & 0x0f));
            hex.append(digits.charAt(data[i] & 0x0f));
        }
        return hex.toString();
    }
}
