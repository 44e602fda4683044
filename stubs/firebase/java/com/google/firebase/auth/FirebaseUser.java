// Stand-in for Firebase Auth (not served): the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
}
