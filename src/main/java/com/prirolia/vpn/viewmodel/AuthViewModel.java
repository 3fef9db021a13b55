package com.prirolia.vpn.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AuthViewModel extends ViewModel {
    public MutableLiveData<FirebaseUser> userLiveData = new MutableLiveData<>();
    public SingleLiveEvent<Void> signOutEvent = new SingleLiveEvent<>();

    public AuthViewModel() {
        refreshUser();
    }

    /**
     * Only a change of getUid() between the stored user and a non-null current user sends a null
     * signOutEvent. A first sign-in or a sign-out does not send it.
     */
    public void refreshUser() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null && userLiveData.getValue() != null) {
            if (!currentUser.getUid().equals(userLiveData.getValue().getUid())) {
                signOutEvent.call();
            }
        }
        userLiveData.postValue(currentUser);
    }
}
