package com.mirovel.forum.shadows;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: a device's geocoder names the place it is at, whichever Geocoder asks; Robolectric's answers
 * only on the one instance a test set up. AppHost.device() sets the place.
 */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

    /**
     * One list shared by every Geocoder. It is returned as it is, whatever the coordinates or
     * maxResults.
     */
    public static List<Address> place = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        // Reports a geocoder as present, so the app goes on to ask it for a place.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return place;
    }
}
