// Stand-in for the Firebase Realtime Database client, which is not served here, nor is its server:
// one JSON tree held in memory, loaded from the file that the system property
// firebase.database.file names (empty without it). Value listeners get their node once when added
// and again after every write at or below it, on the main thread, in the order they were added.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final JSONObject root;
    private final List<DatabaseReference> listenedReferences = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.file");
            try {
                reset(file == null ? new JSONObject()
                        : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            }
            catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot load the database tree from " + file, e);
            }
        }
        return instance;
    }

    /** Starts over from the given tree, with no listeners. */
    public static synchronized void reset(JSONObject tree) {
        instance = new FirebaseDatabase(tree);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    void listen(DatabaseReference reference, ValueEventListener listener) {
        listenedReferences.add(reference);
        listeners.add(listener);
        deliver(reference, listener);
    }

    void write(String path, Object value) {
        String[] keys = path.split("/");
        try {
            JSONObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (node.optJSONObject(keys[i]) == null) {
                    node.put(keys[i], new JSONObject());
                }
                node = node.getJSONObject(keys[i]);
            }
            node.put(keys[keys.length - 1], value);
        }
        catch (JSONException e) {
            throw new IllegalArgumentException("Cannot write " + path, e);
        }
        for (int i = 0; i < listeners.size(); i++) {
            String listened = listenedReferences.get(i).path;
            if (listened.isEmpty() || path.equals(listened) || path.startsWith(listened + "/")) {
                deliver(listenedReferences.get(i), listeners.get(i));
            }
        }
    }

    private void deliver(DatabaseReference reference, ValueEventListener listener) {
        DataSnapshot snapshot = reference.path.isEmpty() ? new DataSnapshot(null, root)
                : new DataSnapshot(null, root).child(reference.path);
        mainThread.post(() -> listener.onDataChange(snapshot));
    }
}
