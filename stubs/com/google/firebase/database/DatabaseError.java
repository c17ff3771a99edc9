// Stand-in for the Firebase Realtime Database client, which is not served here (see FirebaseDatabase).
// The tree is local, so no read is ever cancelled with an error.
package com.google.firebase.database;

public class DatabaseError {
}
