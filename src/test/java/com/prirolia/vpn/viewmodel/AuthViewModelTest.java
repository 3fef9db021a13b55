/*
 * Checks that AuthViewModel sends its sign-out event only when one signed-in user gives way to
 * another. userLiveData, by contrast, follows every change.
 */
package com.prirolia.vpn.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthViewModelTest {
    @Test
    public void onlyAChangeOfUserSendsSignOutEvent() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        // The model is made while signed out, so the first user it sees is null.
        AuthViewModel model = new AuthViewModel();
        shadowOf(Looper.getMainLooper()).idle();
        List<Void> events = new ArrayList<>();
        model.signOutEvent.observe(new LifecycleOwner() { }, events::add);
        assertNull(model.userLiveData.getValue());

        // Going from no user to u1 is not a change of user, so no event is sent.
        auth.signIn("u1");
        refresh(model);
        assertEquals("u1", model.userLiveData.getValue().getUid());
        assertTrue(events.isEmpty());

        // Going from u1 to u2 sends one event; its value is null because the event type is Void.
        auth.signIn("u2");
        refresh(model);
        assertEquals(Collections.singletonList(null), events);
        assertEquals("u2", model.userLiveData.getValue().getUid());

        // Going from u2 to no user updates the user but sends no further event.
        auth.signOut();
        refresh(model);
        assertNull(model.userLiveData.getValue());
        assertEquals(1, events.size());
    }

    /** userLiveData is set through a(T), which reaches it on the main looper. */
    private static void refresh(AuthViewModel model) {
        model.refreshUser();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
