/*
 * Turns a plain query string into the single scrambled parameter sent to the wallpaper API and
 * reads such values back. encodeParam gzips, Base64-encodes, pads with random alphanumeric
 * characters and URL-encodes. decodeParam removes the padding at the same fixed offsets,
 * Base64-decodes, gunzips and then URL-decodes. Failures inside decoding yield null or an empty
 * string rather than exceptions.
 */
package com.obralix.wallpaper.data.remote;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ParamCodec {
    public static String encodeParam(String param) {
        byte[] compressed = gzipString(param.trim());
        String encodeStr = Base64.encodeToString(compressed, Base64.DEFAULT);
        // For a non-null compressed result the gzip header and trailer alone take 18 bytes, so the
        // Base64 text is longer than 10 characters and both substrings are valid.
        String firstParam = encodeStr.substring(0, 10);
        String lastParam = encodeStr.substring(10, encodeStr.length());


        // Layout after these two lines: 5 random chars, the first 10 Base64 chars, 5 random chars,
        // the rest, then 5 random chars; decodeParam relies on exactly these offsets.
        encodeStr = firstParam + randomString(5) + lastParam;
        encodeStr = randomString(5) + encodeStr + randomString(5);
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; removing them
        // keeps the value on one line, and the random characters, being alphanumeric, add none.
        encodeStr = encodeStr.replace("\n", "");
        encodeStr = urlEncode(encodeStr);
        return encodeStr;
    }

    public static String decodeParam(String param) {
        if (param == null || param.isEmpty())
            return null;

        try {
            int length = param.length();
            // Example: a 43-character input loses its last 5 and first 5 characters, leaving 33;
            // chars 0 to 9 are kept, 10 to 14 skipped, and 15 to 32 appended, giving 28 Base64
            // characters.
            param = param.substring(0, length - 5);
            param = param.substring(5);

            String firstPart = param.substring(0, 10);
            String lastPart = param.substring(5 + firstPart.length(), param.length());
            StringBuilder sb = new StringBuilder();
            sb.append(firstPart).append(lastPart);

            param = gunzipToString(Base64.decode(sb.toString(), Base64.DEFAULT));
            param = urlDecode(param);
        } catch (Exception ex) {
            return null;
        }

        return param;
    }

    private static byte[] gzipString(String data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes("UTF-8"));
            gzip.close();

            byte[] compressed = bos.toByteArray();
            bos.close();
            return compressed;
        } catch (Exception ex) {
            return null;
        }
    }

    private static String gunzipToString(byte[] data) {
        String uncompressedString = "";
        try {
            if (data == null || data.length == 0) {
                return uncompressedString;
            } else if (isGzip(data)) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
                BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
                StringBuffer outStr = new StringBuffer();
                String line;
                // readLine drops line terminators, so a multi-line payload comes back joined
                // without them.
                while ((line = bf.readLine()) != null) {
                    outStr.append(line);
                }
                bf.close();
                return outStr.toString();
            } else {
                uncompressedString = new String(data);
            }
        } catch (Exception e) {
        }
        return uncompressedString;
    }

    private static boolean isGzip(byte[] data) {
        return (data[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (data[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    private static String randomString(int len) {
        final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }

    public static String urlEncode(String str) {
        try {
            if (str != null)
                return URLEncoder.encode(str, "utf-8");
        } catch (Exception ex) {
        }
        return str;
    }

    // decoding
    public static String urlDecode(String str) {
        try {
            if (str != null)
                return URLDecoder.decode(str, "utf-8");
        } catch (Exception ex) {
        }
        return str;
    }
}
