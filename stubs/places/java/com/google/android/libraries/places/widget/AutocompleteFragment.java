// Stand-in for the Places SDK (not served): a search field and a clear button. Tapping the field
// lists the places of res/raw/places_stand_in (lines "id|name|address|lat|lng|country") of the
// country set; the one picked fills the field and goes to the PlaceSelectionListener.
package com.google.android.libraries.places.widget;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.R;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteFragment extends Fragment {
    private String country;
    private PlaceSelectionListener listener;
    private EditText input;
    private ImageButton clear;

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Ignored here; in the Places SDK the fields listed are the only ones the selected Place
     * carries.
     */
    public void setPlaceFields(List<Place.Field> placeFields) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        input.setId(R.id.places_autocomplete_search_input);
        input.setHint("Search");
        input.setFocusable(false);
        input.setOnClickListener(v -> choose());
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        clear = new ImageButton(getActivity());
        clear.setId(R.id.places_autocomplete_clear_button);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(v -> {
            input.setText("");
            clear.setVisibility(View.GONE);
        });
        layout.addView(clear);
        return layout;
    }

    private void choose() {
        List<Place> places = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.places_stand_in), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\\|");
                if (f.length == 6 && (country == null || country.equalsIgnoreCase(f[5]))) {
                    places.add(new Place(f[0], f[1], f[2], new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                    names.add(f[1] + ", " + f[2]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The user picks from a fixed list without typing, and onError is never called; a read
        // failure throws instead, unlike the SDK widget, which searches as the user types and
        // reports errors through onError.
        new AlertDialog.Builder(getActivity())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    Place place = places.get(which);
                    input.setText(place.getName());
                    clear.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onPlaceSelected(place);
                    }
                })
                .show();
    }
}
