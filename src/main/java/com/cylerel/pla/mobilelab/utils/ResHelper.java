/*
 * Reads a raw resource through the application context into a String, one byte at a time.
 */
package com.cylerel.pla.mobilelab.utils;

import android.content.res.Resources;

import com.cylerel.pla.PlaApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResHelper {

    private ResHelper() {}

    /**
     * Decodes the bytes with the platform default charset through ByteArrayOutputStream.toString.
     * If reading fails, the stack trace is printed and whatever was read so far is returned.
     */
    public static String loadRaw(int res) {
        Resources resources = PlaApplication.Companion.getContext().getResources();
        InputStream inputStream = resources.openRawResource(res);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            // read() returns -1 at the end of the stream, which ends the loop.
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }
}
