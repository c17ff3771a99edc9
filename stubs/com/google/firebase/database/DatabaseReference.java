// Stand-in for the Firebase Realtime Database client, which is not served here (see FirebaseDatabase):
// a path in the stand-in's tree.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // As in Firebase, a path may not hold '.', '#', '$', '[' or ']'.
        if (pathString.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid database path: " + pathString);
        }
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** The whole tree is held in memory, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void setValue(Object value) {
        database.write(path, value);
    }
}
