package com.prirolia.vpn.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.z;

public class AuthViewModel extends ViewModel {
    public MutableLiveData<z> userLiveData = new MutableLiveData<>();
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
        if (currentUser != null && userLiveData.getValue() != null) {
            if (!currentUser.v().equals(userLiveData.getValue().v())) {
                signOutEvent.clearEvent();
            }
        }
        userLiveData.postValue(currentUser);
    }
}
