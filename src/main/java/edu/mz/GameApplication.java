/*
 * At process start, reads assets/config.json into the shared config map Ka.c, turning nested
 * objects into HashMaps and all other values into text, and only then calls Comm.appInit. A
 * missing file or malformed JSON stops start-up with an IllegalStateException.
 */
package edu.mz;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import edu.Ka;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("config.json")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Ka.c.putAll(toMap(new JSONObject(text)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/config.json cannot be read", e);
        }
        // Runs after the config is loaded, so appInit sees the values from the file.
        Comm.appInit(this);
    }

    /**
     * A nested object becomes a HashMap, every other value its text.
     */
    private static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // Numbers, booleans and arrays become their String.valueOf text, for example 10
            // becomes "10" and true becomes "true".
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : String.valueOf(value));
        }
        return map;
    }
}
