// Stand-in for Firebase's signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String userId;

    FirebaseUser(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return userId;
    }
}
