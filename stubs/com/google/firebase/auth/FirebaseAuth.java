// Stand-in for Firebase sign-in: it starts signed out, and only a test's own call signs a user in or out.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return user;
    }

    /**
     * Sets the user at once, unlike Firebase's sign-in, which completes asynchronously.
     */
    public void signIn(String userId) {
        user = new FirebaseUser(userId);
    }

    public void signOut() {
        user = null;
    }
}
