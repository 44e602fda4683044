// Stand-in for Firebase Firestore (not served): all documents of a collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return Store.watch(path, true, listener);
    }

    public Task<QuerySnapshot> get() {
        // Already completed here, unlike Firestore, where get() completes later.
        return Tasks.forResult(new QuerySnapshot(Store.list(path), new ArrayList<>()));
    }
}
