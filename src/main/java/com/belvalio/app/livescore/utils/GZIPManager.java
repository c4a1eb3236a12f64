package com.belvalio.app.livescore.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks the replies of the *_Compress web methods: Base64 text of gzip data.
 */
public class GZIPManager {

    /**
     * Returns the UTF-8 text, or null when the input is not Base64 gzip data.
     */
    public static String decompress(String data) {
        // Base64.DEFAULT accepts line breaks in the text. Malformed Base64 or gzip data throws and
        // ends in the catch below.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Read in chunks, as the unpacked size is not known in advance.
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            // Decoded only after every byte is in, so a character split across two reads is not
            // broken.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
