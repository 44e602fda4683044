// Stand-in for the Places SDK (not served): the client; the code calls none of its requests.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
