package com.prirolia.vpn.viewmodel;

import androidx.lifecycle.r;
import androidx.lifecycle.w;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.z;

public class AuthViewModel extends w {
    public r<z> userLiveData = new r<>();
    public SingleLiveEvent<Void> signOutEvent = new SingleLiveEvent<>();

    public AuthViewModel() {
        refreshUser();
    }

    /**
     * Only a change of v() between the stored user and a non-null current user sends a null
     * signOutEvent. A first sign-in or a sign-out does not send it.
     */
    public void refreshUser() {
        z currentUser = FirebaseAuth.getInstance().a();
        if (currentUser != null && userLiveData.a() != null) {
            if (!currentUser.v().equals(userLiveData.a().v())) {
                signOutEvent.clearEvent();
            }
        }
        userLiveData.a(currentUser);
    }
}
