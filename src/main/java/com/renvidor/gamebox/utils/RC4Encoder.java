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
        return (b + 256) % 256;
    }


    private static String randomString(int length) {
        char _forces[] = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
                'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
                'z', '0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9'};
        int _lenthforces = _forces.length;
        String sb = "";
        Random rand = new Random();
        for (int i = 0; i < length; i++) {
            sb += _forces[Math.abs(rand.nextInt(_lenthforces))];
        }
        return sb;
    }

    private static String md5Hex(String param) {
        StringBuffer result = new StringBuffer();
        try {
            byte bs[] = MessageDigest.getInstance("MD5").digest(param.getBytes());
            for (int i = 0; i < bs.length; i++) {
                int b = bs[i];
                String logValue = Integer.toHexString(b & 0XFF);
                // 不足两位时补0
                int len = 2;
                int listLength = logValue.length();
                if (len - listLength > 0) {
                    int __length = len - listLength;
                    for (int iii = 0; iii < __length; iii++) {
                        logValue = "0" + logValue;
                    }
                }
                result.append(logValue);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return result.toString();
    }

    private static String safeSubstring(String param, int start, int end) {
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
            if (startpos > param.length())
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
        int _len = param.length() - startpos;
        if (_len < endpos) {
            endpos = param.length() - startpos;
        }
        return param.substring(startpos, startpos + endpos);
    }

    // 先加密再base64
    public static String encrypt(String string, String key) {
        try {
            if (string == null || key == null) return "";

            String key_a = md5Hex(key);
            String key_b = md5Hex(safeSubstring(key_a, 0, 16));
            String key_c = md5Hex(safeSubstring(key_a, 16, 16));

            String rand = randomString(4);
            String cryptkey = key_b + md5Hex(key_b + rand);
            byte data[] = crypt(("0000000000" + safeSubstring(md5Hex(string + key_c), 0, 16) + string).getBytes("GBK"), cryptkey);
            return rand+new String(Base64.encode(data,0)).toString();
        } catch (Exception e) {
        }
        return "";
    }

    private static byte[] initKeyState(byte keyArrays[], int bitLength) {
        byte result[] = new byte[bitLength];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) i;
        }
        int len1 = keyArrays.length;
        for (int i = 0, j = 0; i < result.length; i++) {
            j = (j + unsign(result[i]) + keyArrays[i % len1]) % result.length;
            byte temp = result[i];
            result[i] = result[j];
            result[j] = temp;
        }
        return result;
    }

    private static byte[] crypt(byte[] dataArrays, String paramKEY) {
        if (dataArrays == null || paramKEY == null)
            return null;
        byte result[] = new byte[dataArrays.length];
        byte stateKeyArr[] = initKeyState(paramKEY.getBytes(), 256);
        int a = 0;
        int j = 0;
        for (int i = 0; i < dataArrays.length; i++) {
            a = (a + 1) % stateKeyArr.length;
            j = (j + unsign(stateKeyArr[a])) % stateKeyArr.length;
            byte temp = stateKeyArr[a];
            stateKeyArr[a] = stateKeyArr[j];
            stateKeyArr[j] = temp;
            byte temp2 = stateKeyArr[(unsign(stateKeyArr[a]) + unsign(stateKeyArr[j])) % stateKeyArr.length];
            result[i] = (byte) (dataArrays[i] ^ unsign(temp2));
        }

        return result;
    }


}
