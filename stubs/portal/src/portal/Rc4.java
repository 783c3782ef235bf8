// Stand-in for the app's backend (portal server): decodes the app's RC4Encoder request encoding, and signs.
package portal;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class Rc4 {
    public static final String RC4_KEY = "gb-portal-rc4-2017";
    public static final String SIGN_KEY = "gb-portal-sign-2017";

    public static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses RC4Encoder.encrypt: 4-char prefix, Base64 (line breaks ignored), RC4, check prefix. Null if invalid. */
    public static String decrypt(String data, String key) {
        try {
            if (data == null || data.length() < 5) return null;
            String keyA = md5Hex(key);
            String keyB = md5Hex(keyA.substring(0, 16));
            String keyC = md5Hex(keyA.substring(16, 32));
            String rand = data.substring(0, 4);
            byte[] raw = Base64.getMimeDecoder().decode(data.substring(4));
            byte[] plain = crypt(raw, keyB + md5Hex(keyB + rand));
            String text = new String(plain, Charset.forName("GBK"));
            if (text.length() < 26 || !text.startsWith("0000000000")) return null;
            String check = text.substring(10, 26);
            String body = text.substring(26);
            if (!md5Hex(body + keyC).substring(0, 16).equals(check)) return null;
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] crypt(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.US_ASCII);
        int[] st = new int[256];
        for (int i = 0; i < 256; i++) st[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + st[i] + k[i % k.length]) % 256;
            int t = st[i]; st[i] = st[j]; st[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, a = 0, j = 0; n < data.length; n++) {
            a = (a + 1) % 256;
            j = (j + st[a]) % 256;
            int t = st[a]; st[a] = st[j]; st[j] = t;
            out[n] = (byte) (data[n] ^ st[(st[a] + st[j]) % 256]);
        }
        return out;
    }

    /** md5 of "k1=v1&k2=v2..." (sorted, raw values, without sign) followed by the sign key. */
    public static String sign(Map<String, String> form) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5Hex(b + SIGN_KEY);
    }
}
