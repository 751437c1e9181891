/*
 * Writes JSON text to the app's private files and reads JSON text from packaged assets, adding
 * .json to the given name in both. I/O errors are swallowed: the writer logs them and the reader
 * returns an empty string.
 */
package mx.com.belratix.coreview;

import android.content.Context;

import com.gallavan.webapi.GBMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class GBMConfiguration {
    private static final String JSON_EXTENSION = ".json";

    public static void writeToJsonFile(String data, String fileName, Context context) {
        try {
            String file = fileName + JSON_EXTENSION;
            // MODE_PRIVATE replaces any existing file of that name.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            GBMLog.logError("File write failed: " + e.toString());
        }
    }

    public static String readFromJsonFile(String fileName, Context context) {
        try {
            String file = fileName + JSON_EXTENSION;
            InputStream is = context.getAssets().open(file);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers such as GBMForm treat an empty result as a failed read.
            return "";
        }
    }
}
