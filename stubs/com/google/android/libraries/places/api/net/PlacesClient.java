/*
 * Stand-in for the Places SDK's client (com.google.android.libraries.places is not served): predictions
 * come from the platform's geocoder (android.location.Geocoder), looked up off the calling thread; a
 * prediction's place id holds the found coordinates as "latitude,longitude", which fetchPlace reads back.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PlacesClient {
    private static final int MAX_PREDICTIONS = 5;
    private static final Executor LOOKUPS = Executors.newCachedThreadPool();

    private final Geocoder geocoder;

    public PlacesClient(Context context) {
        geocoder = new Geocoder(context);
    }

    @SuppressWarnings("deprecation")
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return Tasks.call(LOOKUPS, () -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            List<Address> addresses = geocoder.getFromLocationName(request.getQuery(), MAX_PREDICTIONS);
            for (Address address : addresses == null ? new ArrayList<Address>() : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) continue;
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                String name = address.getFeatureName() != null ? address.getFeatureName() : line;
                predictions.add(new AutocompletePrediction(address.getLatitude() + "," + address.getLongitude(), name, line));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        // The id is read back as latitude and longitude. An id in any other form throws here at
        // once, while the SDK reports a bad place id through the returned task instead.
        String[] coordinates = request.getPlaceId().split(",");
        LatLng latLng = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
        return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
    }
}
