// Stand-in for Firebase Firestore (not served): the in-memory database of this process. Documents
// are kept by path ("vehicles/7/orders/12"); every write notifies the listeners of the document and
// of its collection on the main looper, as Firestore does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {
    private static final Map<String, Map<String, Object>> docs = new TreeMap<>();
    private static final List<Watch> watches = new ArrayList<>();

    static final class Watch implements ListenerRegistration {
        final String path;
        final boolean collection;
        final EventListener<Object> listener;
        volatile boolean removed;

        Watch(String path, boolean collection, EventListener<Object> listener) {
            this.path = path;
            this.collection = collection;
            this.listener = listener;
        }

        void post(Object snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) {
                    // The error argument is always null here, so listeners never get a
                    // FirebaseFirestoreException, which Firestore itself can pass them.
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (Store.class) {
                watches.remove(this);
            }
        }
    }

    private Store() {
    }

    static synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = docs.get(path);
        return data == null ? null : new HashMap<>(data);
    }

    static synchronized List<DocumentSnapshot> list(String collectionPath) {
        List<DocumentSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            if (parent(e.getKey()).equals(collectionPath)) {
                list.add(new QueryDocumentSnapshot(e.getKey(), new HashMap<>(e.getValue())));
            }
        }
        return list;
    }

    /** Writes (data != null) or deletes (data == null) a document; merge keeps the other fields. */
    static synchronized boolean write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> old = docs.get(path);
        if (data == null) {
            if (old == null) {
                return true;
            }
            docs.remove(path);
        } else {
            if (merge && old == null) {
                return false;
            }
            Map<String, Object> doc = merge ? new HashMap<>(old) : new HashMap<>();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object v = e.getValue();
                doc.put(e.getKey(), v instanceof Date ? new Timestamp((Date) v) : v);
            }
            docs.put(path, doc);
        }
        DocumentChange.Type type = data == null ? DocumentChange.Type.REMOVED
                : old == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED;
        Map<String, Object> now = data == null ? old : docs.get(path);
        for (Watch w : new ArrayList<>(watches)) {
            if (w.collection && w.path.equals(parent(path))) {
                QueryDocumentSnapshot d = new QueryDocumentSnapshot(path, new HashMap<>(now));
                w.post(new QuerySnapshot(list(w.path), Collections.singletonList(new DocumentChange(d, type))));
            } else if (!w.collection && w.path.equals(path)) {
                w.post(new DocumentSnapshot(path, read(path)));
            }
        }
        return true;
    }

    /** Adds a listener and sends it the present state first, as Firestore does. */
    @SuppressWarnings("unchecked")
    static synchronized ListenerRegistration watch(String path, boolean collection, EventListener<?> listener) {
        Watch w = new Watch(path, collection, (EventListener<Object>) listener);
        watches.add(w);
        if (collection) {
            List<DocumentChange> changes = new ArrayList<>();
            for (DocumentSnapshot d : list(path)) {
                changes.add(new DocumentChange((QueryDocumentSnapshot) d, DocumentChange.Type.ADDED));
            }
            w.post(new QuerySnapshot(list(path), changes));
        } else {
            w.post(new DocumentSnapshot(path, read(path)));
        }
        return w;
    }

    static String parent(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }
}
