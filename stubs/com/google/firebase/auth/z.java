// Stand-in for Firebase's signed-in user (shortened name z).
package com.google.firebase.auth;

public class z {
    private final String userId;

    z(String userId) {
        this.userId = userId;
    }

    /** The user id. */
    public String v() {
        return userId;
    }
}
