package com.quabetix.originalproduct.util;

import com.mykar.framework.MykarFramework;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JSON file bundled in the app's assets, through the framework's application Context.
 */
public class LocalJsonLoader {

    /** The parsed file, or null when it can't be read or parsed. */
    public static JSONObject loadJson(String assetName) {
        try {
            InputStream in = MykarFramework.getContext().getAssets().open(assetName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // The file is read as UTF-8. Bytes are decoded only after all are read, so a
                // character split between two reads stays whole.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // The stream is closed even when parsing fails.
                in.close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
