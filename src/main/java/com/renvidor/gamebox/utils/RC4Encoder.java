/*
 * Encrypts a string with an RC4 stream cipher and returns a random 4-character prefix followed by
 * Base64 of the ciphertext. encrypt derives sub-keys from MD5 hex digests of the key using md5Hex
 * and safeSubstring, then mixes in the random prefix to build the cipher key. crypt builds the
 * 256-byte state with initKeyState and XORs each plaintext byte with the keystream. Null input or
 * any exception yields an empty string.
 */
package com.renvidor.gamebox.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * RC4 加密，结果为 4 位随机前缀加 Base64
 */
public class RC4Encoder {

    private static int unsign(byte b) {
        // Maps a signed byte to 0..255, for example -1 gives 255 and 5 stays 5.
        return (b + 256) % 256;
    }


    private static String randomString(int length) {
        char chars[] = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
                'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
                'z', '0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9'};
        int charCount = chars.length;
        String result = "";
        Random rand = new Random();
        for (int i = 0; i < length; i++) {
            // Draws from 35 lowercase letters and digits with a fresh unseeded Random, so each
            // call gives a different prefix.
            result += chars[Math.abs(rand.nextInt(charCount))];
        }
        return result;
    }

    private static String md5Hex(String text) {
        StringBuffer result = new StringBuffer();
        try {
            // Hashes the text's bytes in the platform default charset; 16 digest bytes become 32
            // lowercase hex characters. If MD5 is unavailable, the result is empty.
            byte bs[] = MessageDigest.getInstance("MD5").digest(text.getBytes());
            for (int i = 0; i < bs.length; i++) {
                int b = bs[i];
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not
                // "ffffffff"; a value such as 0x0a gives "a" and is padded to "0a".
                String hex = Integer.toHexString(b & 0XFF);
                // 不足两位时补0
                int len = 2;
                int hexLength = hex.length();
                if (len - hexLength > 0) {
                    int missing = len - hexLength;
                    for (int k = 0; k < missing; k++) {
                        hex = "0" + hex;
                    }
                }
                result.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return result.toString();
    }

    /**
     * Treats end as a length, not an end index. (s, 0, 16) gives chars 0-15 and (s, 16, 16) gives
     * chars 16-31. A negative end takes that many chars ending at start: start 10, end -3 gives
     * chars 7-9. A negative start returns a prefix of length start+end.
     */
    private static String safeSubstring(String text, int start, int end) {
        int startpos = 0;
        int endpos = 0;
        if (start >= 0) {
            if (end < 0) {
                endpos = -1 * end;
                startpos = start - endpos;
                if (startpos < 0) {
                    endpos = start;
                    startpos = 0;
                }
            } else {
                startpos = start;
                endpos = end;
            }
            if (startpos > text.length())
                return "";
        } else {
            if (end < 0) {
                return "";
            }
            startpos = 0;
            endpos = start + end;
            if (endpos <= 0) {
                return "";
            }
        }
        // Clamps the length to what remains: for a 32-char text, start 20 and length 16 give 12
        // chars.
        int available = text.length() - startpos;
        if (available < endpos) {
            endpos = text.length() - startpos;
        }
        return text.substring(startpos, startpos + endpos);
    }

    // 先加密再base64
    public static String encrypt(String string, String key) {
        try {
            if (string == null || key == null) return "";

            // key_a is 32 hex chars; key_b hashes its first half and key_c its second half.
            String key_a = md5Hex(key);
            String key_b = md5Hex(safeSubstring(key_a, 0, 16));
            String key_c = md5Hex(safeSubstring(key_a, 16, 16));

            String rand = randomString(4);
            // The 64-char cipher key depends on the random prefix, so the same input encrypts
            // differently on each call; the prefix must be kept to rebuild the key.
            String cryptkey = key_b + md5Hex(key_b + rand);
            // Plaintext layout is ten '0' characters, then the first 16 hex chars of MD5(string +
            // key_c) as a check value, then the string, all encoded as GBK.
            byte data[] = crypt(("0000000000" + safeSubstring(md5Hex(string + key_c), 0, 16) + string).getBytes("GBK"), cryptkey);
            // Base64.DEFAULT wraps lines, so the result can contain newline characters after the
            // prefix.
            return rand+new String(Base64.encode(data, Base64.DEFAULT));
        } catch (Exception e) {
        }
        return "";
    }

    private static byte[] initKeyState(byte keyArrays[], int bitLength) {
        byte result[] = new byte[bitLength];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) i;
        }
        int keyLength = keyArrays.length;
        for (int i = 0, j = 0; i < result.length; i++) {
            // Key-scheduling step: j stays in 0..bitLength-1 because of the modulo, and the key
            // bytes are cycled with i % keyLength.
            j = (j + unsign(result[i]) + keyArrays[i % keyLength]) % result.length;
            byte temp = result[i];
            result[i] = result[j];
            result[j] = temp;
        }
        return result;
    }

    private static byte[] crypt(byte[] dataArrays, String key) {
        if (dataArrays == null || key == null)
            return null;
        byte result[] = new byte[dataArrays.length];
        byte stateKeyArr[] = initKeyState(key.getBytes(), 256);
        int a = 0;
        int j = 0;
        for (int i = 0; i < dataArrays.length; i++) {
            a = (a + 1) % stateKeyArr.length;
            // Keystream step: advance a, add the state byte at a to j, swap the two entries, then
            // pick the output byte at their unsigned sum mod 256.
            j = (j + unsign(stateKeyArr[a])) % stateKeyArr.length;
            byte temp = stateKeyArr[a];
            stateKeyArr[a] = stateKeyArr[j];
            stateKeyArr[j] = temp;
            byte keyByte = stateKeyArr[(unsign(stateKeyArr[a]) + unsign(stateKeyArr[j])) % stateKeyArr.length];
            // XOR is its own inverse, so running crypt again with the same key restores the input.
            result[i] = (byte) (dataArrays[i] ^ unsign(keyByte));
        }

        return result;
    }


}
