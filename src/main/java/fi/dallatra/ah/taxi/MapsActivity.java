/*
 * Shows a reservation's route points as clustered, numbered markers on a Google map and lets the
 * user start navigation to one of them. onCreate reads the Reservation extra and requests the map.
 * onMapReady stores the map, and setUpMap wires a ClusterManager with IconRenderer and
 * CustomClusterAdapter, adds one MapItem per route point, and fits the camera to all points once
 * the map has loaded. Tapping a cluster or item stores its position in naviPos and shows the
 * navigation button, which hands that position to Google Maps; a map tap hides the button.
 * followSelf and myLocationClicked decide whether location updates pan the camera.
 */
package fi.dallatra.ah.taxi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import fi.dallatra.ah.taxi.tds.Reservation;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MapsActivity extends BaseActivity implements GoogleMap.OnMyLocationChangeListener,OnMapReadyCallback{

    private GoogleMap mMap;
    private Reservation reservation;
    private ClusterManager clusterManager;
    private Logger log;
    private ArrayList<MapItem> mapItems;
    /**
     * Set by the cluster click listener and read by CustomClusterAdapter, so the info window lists
     * the items of the cluster tapped last; it is never reset to null after the first tap.
     */
    private Cluster<MapItem> clickedCluster = null;
    private IconGenerator iconGenerator;
    private Button naviButton;
    /**
     * Null until the first marker or cluster tap, and the navigation button ignores clicks while
     * it is null. A map tap hides the button but keeps the last position.
     */
    private LatLng naviPos = null;
    private float lat, lon;
    /**
     * followSelf turns on from the my-location button and off on any marker, cluster or map tap.
     * myLocationClicked suppresses one location update right after that button press. mapLoaded
     * keeps the button inactive until the map has loaded.
     */
    private boolean followSelf = false;
    private boolean myLocationClicked = false;
    private boolean mapLoaded = false;

    @Override
    public void onMyLocationChange(Location location) {
        // Trace: pressing the button sets both flags and zooms to level 14. The next location
        // update sees myLocationClicked, skips the pan so it does not interrupt that zoom, and
        // clears the flag. Later updates pan to each new position at the current zoom.
        if(followSelf && !myLocationClicked) {
            if(location != null) {
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLng(new LatLng(location.getLatitude(), location
                                .getLongitude())));
            }
        }
        // Cleared on every update, so one button press suppresses at most one pan.
        myLocationClicked = false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {

        mMap = googleMap;

        setUpMap();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        log = Logger.getLogger("MapsActivity");
        mapItems = new ArrayList<MapItem>();
        iconGenerator = new IconGenerator(this);
        Intent intent = getIntent();
        // The reservation must be in the extras, because setUpMap reads its routePoints without a
        // null check.
        reservation = (Reservation)intent.getSerializableExtra("reservation");

        naviButton = (Button)findViewById(R.id.maps_navibutton);
        naviButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(naviPos != null) {
                    launchNavigation();
                }
            }
        });
        setUpMapIfNeeded();
    }



    @Override
    public void onResume() {
        super.onResume();

        // Repeats the request in case the map has not been obtained yet; once onMapReady has
        // stored mMap, the null check makes this a no-op.
        setUpMapIfNeeded();
    }

    /**
     * Requests the map asynchronously from the {@link MapFragment} if it has not been obtained yet.
     * {@link #onMapReady(GoogleMap)} then stores it and sets it up.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Request the map from the MapFragment.
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(this::onMapReady);
        }
    }

    /**
     * Sets up clustering, listeners and markers for the reservation's route points.
     */
    private void setUpMap() {
        clusterManager = new ClusterManager<MapItem>(this, mMap);
        // The renderer draws numbered, state-coloured item markers and count bubbles for clusters.
        clusterManager.setRenderer(new IconRenderer(getApplicationContext(), getMap(), clusterManager));
        // Camera changes let the manager re-cluster on zoom. Marker clicks reach the cluster and
        // item listeners below. The marker manager routes info-window requests to each
        // collection's adapter.
        mMap.setOnCameraChangeListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);
        mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        mMap.setOnMyLocationChangeListener(this);
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener() {
            @Override
            public boolean onClusterClick(Cluster cluster) {
                clickedCluster = cluster;
                naviPos = cluster.getPosition();
                naviButton.setVisibility(View.VISIBLE);
                followSelf = false;
                // Returning false keeps the default handling, so the map centres on the marker and
                // opens its info window.
                return false;
            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener() {
            @Override
            public boolean onClusterItemClick(ClusterItem clusterItem) {
                naviPos = clusterItem.getPosition();
                naviButton.setVisibility(View.VISIBLE);
                followSelf = false;
                return false;
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {
                naviButton.setVisibility(View.GONE);
                followSelf = false;
            }
        });

        // Only cluster markers get the table-style info window; single items show the title and
        // snippet set in IconRenderer.
        clusterManager.getClusterMarkerCollection().setOnInfoWindowAdapter(new CustomClusterAdapter());
        for(int i=0;i<reservation.routePoints.size();i++)
        {
            // Order is i+1, so the first route point is labelled 1.
            MapItem mi = new MapItem((i+1),reservation.routePoints.get(i));
            clusterManager.addItem(mi);
            mapItems.add(mi);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i=0;i<mapItems.size();i++)
        {
            builder.include(mapItems.get(i).getPosition());
        }
        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so
        // the reservation needs at least one route point.
        final LatLngBounds bounds = builder.build();
        // Fitting to bounds with padding needs the map to have its size, so the camera move waits
        // for the loaded callback. That callback also makes the my-location button active.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 100 is the padding in pixels kept between the bounds and the map edges.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,100);
                mMap.animateCamera(cu);
                mapLoaded = true;
            }
        });
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Enabling the my-location layer needs a granted location permission, otherwise Maps
        // throws SecurityException.
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

            @Override
            public boolean onMyLocationButtonClick() {
                // Before the map has loaded a press does nothing, and because true is still
                // returned the default recentring is skipped too.
                if(mapLoaded){
                    myLocationClicked = true;
                    Location location = mMap.getMyLocation();
                    if(location != null){
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location
                        .getLatitude(), location.getLongitude()), 14));
                    }
                    followSelf = true;
                }
                // Returning true consumes the click, so Maps does not run its own camera move on
                // top of the zoom above.
                return true;
            }
        });
    }
    private GoogleMap getMap() {
        return (mMap);
    }

    /**
     * Returns false as soon as any item has state "0", or has state "3" with type 1; otherwise it
     * returns true, including for an empty array. Example: states "1" and "3" with types 2 and 1
     * give false at the second item. Each state must be non-null.
     */
    private boolean pointStatesReady(Object[] items){
        for(int i = 0; i < items.length; i++){
            if(((MapItem)items[i]).getState().equals("3") && ((MapItem)items[i]).getType() == 1){
                return false;               
            }
            if(((MapItem)items[i]).getState().equals("0")){
                return false;
            }
        }
        return true;
    }
    private void launchNavigation(){
        // For naviPos (60.5, 25.0) this builds "google.navigation:q=60.5,25.0", a navigation
        // request to that point.
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+String.valueOf(naviPos.latitude)+","+String.valueOf(naviPos.longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Naming the component sends the intent straight to Google Maps; if that app is not
        // installed, startActivity throws ActivityNotFoundException.
        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(mapIntent);
    }
    /**
     * Walks the view tree depth first, detaching each background drawable's callback and emptying
     * each ViewGroup after its children. AdapterView is skipped because it does not support
     * removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }
    /**
     * Builds info-window content for cluster markers as a table with one row per item, showing its
     * order, time and name.
     */
    class CustomClusterAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Returning null makes Maps wrap getInfoContents in its default window frame.
         */
        public View getInfoWindow(Marker marker) {
            return null;
        }

        public View getInfoContents(Marker marker) {
            TableLayout table = new TableLayout(getApplicationContext());
            // With no cluster tapped yet, the window shows an empty table.
            if(clickedCluster != null) {
                Object[] items = clickedCluster.getItems().toArray();
                for (int i = 0; i < clickedCluster.getItems().size(); i++) {
                    MapItem mi = (MapItem)items[i];
                    TableRow row = new TableRow(getApplicationContext());
                    TextView order = new TextView(getApplicationContext());
                    order.setText(String.valueOf(mi.getOrder()));
                    order.setPadding(10, 0, 10, 0);
                    TextView time = new TextView(getApplicationContext());
                    time.setText(mi.getTime());
                    time.setPadding(10, 0, 10, 0);
                    TextView name = new TextView(getApplicationContext());
                    name.setText(mi.getName());
                    name.setPadding(10, 0, 10, 0);
                    // The state picks a colour code: "1" gives 3 (green), "2" gives 2 and "-1"
                    // gives 1 (both red), "3" keeps 0 (blue), and anything else gives -1 (black).
                    // For example, state "0" shows black here.
                    int color = 0;
                    switch (mi.getState()) {
                        case ("1"):
                            color = 3;
                            break;
                        case ("2"):
                            color = 2;
                            break;
                        case ("3"):
                            break;
                        case ("-1"):
                            color = 1;
                            break;
                        default:
                            color = -1;
                            break;
                    }
                    switch (color) {
                        case 0:
                            order.setTextColor(Color.BLUE);
                            time.setTextColor(Color.BLUE);
                            name.setTextColor(Color.BLUE);
                            break;
                        case 1:
                            order.setTextColor(Color.RED);
                            time.setTextColor(Color.RED);
                            name.setTextColor(Color.RED);
                            break;
                        case 2:
                            order.setTextColor(Color.RED);
                            time.setTextColor(Color.RED);
                            name.setTextColor(Color.RED);
                            break;
                        case 3:
                            order.setTextColor(Color.GREEN);
                            time.setTextColor(Color.GREEN);
                            name.setTextColor(Color.GREEN);
                            break;
                        default:
                            order.setTextColor(Color.BLACK);
                            time.setTextColor(Color.BLACK);
                            name.setTextColor(Color.BLACK);
                            break;
                    }
                    row.addView(order);
                    row.addView(time);
                    row.addView(name);
                    table.addView(row);
                }
            }
            return table;
        }

    }

    /**
     * Uses the activity's single IconGenerator, so each render sets style, padding and text before
     * makeIcon, because the generator keeps its settings between calls.
     */
    class IconRenderer extends DefaultClusterRenderer<MapItem> {

        public IconRenderer(Context context, GoogleMap map,
                            ClusterManager<MapItem> clusterManager) {
            super(context, map, clusterManager);
        }
        @Override
        protected void onBeforeClusterItemRendered(MapItem item, MarkerOptions markerOptions)
        {
            // A state outside these five leaves the style of the previously rendered marker.
            if(item.getState().equals("3")){
                iconGenerator.setStyle(IconGenerator.STYLE_BLUE);
            }
            else if(item.getState().equals("0")){
                iconGenerator.setStyle(IconGenerator.STYLE_DEFAULT);
            }
            else if(item.getState().equals("1")){
                iconGenerator.setStyle(IconGenerator.STYLE_GREEN); // style_green
            }
            else if(item.getState().equals("-1") || item.getState().equals("2")){
                iconGenerator.setStyle(IconGenerator.STYLE_RED);
            }
            iconGenerator.setContentPadding(15, 10, 15, 10);
            // The marker icon shows the item's order number.
            markerOptions.icon((BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(item.getOrder())))));
            markerOptions.snippet(item.getAddress() + "(" + item.getInfo() + ")");
            // The title reads, for example, "14:30 - name"; a null time shows as "null".
            markerOptions.title(item.getTime() + " - " + item.getName());
            super.onBeforeClusterItemRendered(item, markerOptions);
        }
        @Override
        protected void onBeforeClusterRendered(Cluster<MapItem> cluster, MarkerOptions markerOptions)
        {
            super.onBeforeClusterRendered(cluster, markerOptions);
            // getBucket rounds the cluster size to the renderer's bucket and getClusterText
            // formats it, so a cluster of 4 gives "4 p".
            final int pbucket = getBucket(cluster);
            Object[] items = cluster.getItems().toArray();
            // Sizes of ten or more get less horizontal padding around their wider label.
            if(cluster.getSize() < 10) {
                iconGenerator.setContentPadding(30, 30, 30, 30);
            }
            else{
                iconGenerator.setContentPadding(20, 30, 20, 30);
            }
            // The green circle is used when pointStatesReady passes for every item, and the plain
            // circle otherwise.
            if(pointStatesReady(items)){
                iconGenerator.setBackground(getResources().getDrawable(R.drawable.circle_cluster_green));
            }
            else{
                iconGenerator.setBackground(getResources().getDrawable(R.drawable.circle_cluster));
            }
            iconGenerator.setTextAppearance(R.style.mapsClusterText);
            markerOptions.icon((BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(pbucket) + " p"))));
        }
        @Override
        protected boolean shouldRenderAsCluster(Cluster<MapItem> cluster) {
            // Render as a cluster only when it holds more than one item.
            return cluster.getSize() > 1;
        }
    }

}
