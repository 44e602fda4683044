// Stand-in for Firebase Firestore (not served): a document path; reads and writes go to Store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path, Store.read(path)));
    }

    public Task<Void> set(Map<String, Object> data) {
        Store.write(path, data, false);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // An unpaired last argument is silently dropped here, unlike Firestore, which throws
        // IllegalArgumentException when field names and values do not pair up.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> update(Map<String, Object> data) {
        return Store.write(path, data, true) ? Tasks.forResult(null)
                : Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: " + path));
    }

    public Task<Void> delete() {
        Store.write(path, null, false);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return Store.watch(path, false, listener);
    }
}
