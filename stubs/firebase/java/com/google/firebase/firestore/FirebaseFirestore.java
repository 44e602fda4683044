// Stand-in for Firebase Firestore (not served): entry point to the in-memory Store of this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private FirebaseApp app;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /** Later getInstance calls give a new instance on the same Store, as after a real terminate. */
    public Task<Void> terminate() {
        synchronized (FirebaseFirestore.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * A FirebaseApp named "[DEFAULT]" with project id "stand-in". Initialising a FirebaseApp needs a
     * Context and the app's Firebase components, which this stand-in has not: the object is made
     * without its constructor and only what getName and getOptions read is filled in.
     */
    public synchronized FirebaseApp getApp() {
        if (app == null) {
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                FirebaseApp a = (FirebaseApp) unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, FirebaseApp.class);
                setField(a, "name", FirebaseApp.DEFAULT_APP_NAME);
                setField(a, "options", new FirebaseOptions.Builder().setApplicationId("1:0:android:0").setProjectId("stand-in").build());
                setField(a, "deleted", new AtomicBoolean());
                app = a;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return app;
    }

    private static void setField(FirebaseApp a, String name, Object value) throws ReflectiveOperationException {
        Field f = FirebaseApp.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(a, value);
    }
}
