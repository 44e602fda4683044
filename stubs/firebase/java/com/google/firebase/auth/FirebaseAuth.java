// Stand-in for Firebase Auth (not served): custom-token sign-in that accepts only the tokens a
// token issuer of this process (the web stand-in) has registered with registerCustomToken.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Not in the real API: the issuer of a custom token makes it valid here. */
    public static void registerCustomToken(String token) {
        issuedTokens.add(token);
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || !issuedTokens.contains(token)) {
            return Tasks.forException(new Exception("The custom token format is incorrect or it was not issued here"));
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
