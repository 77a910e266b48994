// Stands in for the phone's geocoder service (the location service's geocode provider, a device part
// that Robolectric lacks: its location service never answers, so each Geocoder lookup waits out its
// time-out and fails). This one resolves a place name or a ZIP code from a small table of places, as
// the provider resolves them from its map data, and answers the app's own Geocoder at once.
// StandInServer.start() installs it in a Robolectric sandbox.
package com.eltavo.host

import android.content.Context
import android.location.Address
import android.location.ILocationManager
import android.location.provider.ForwardGeocodeRequest
import android.location.provider.IGeocodeCallback
import org.robolectric.internal.bytecode.SandboxClassLoader
import org.robolectric.shadows.ShadowServiceManager

class GeocoderStandIn : ILocationManager.Default() {
    companion object {
        fun install() {
            // The device's services exist only in a Robolectric sandbox, not in the plain tests that start the server
            if (GeocoderStandIn::class.java.classLoader !is SandboxClassLoader) return
            ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager::class.java, GeocoderStandIn())
        }

        private class Place(val city: String, val state: String, val zip: String, val latitude: Double, val longitude: Double)

        /** The places the provider knows: the credit union's towns around its main office, Boston and Portland. */
        private val places = listOf(
            Place("Marlborough", "MA", "01752", 42.3459, -71.5523), Place("Northborough", "MA", "01532", 42.3195, -71.6412),
            Place("Westborough", "MA", "01581", 42.2695, -71.6162), Place("Boston", "MA", "02108", 42.3576, -71.0636),
            Place("Portland", "OR", "97201", 45.5075, -122.6903))
    }

    override fun isGeocodeAvailable() = true

    /** A ZIP code, a town, or "town, state" in any case; no match answers an empty list, as the provider does. */
    override fun forwardGeocode(request: ForwardGeocodeRequest, callback: IGeocodeCallback) {
        val query = request.locationName.trim().lowercase(request.locale)
        callback.onResults(places.filter { query == it.zip || query == it.city.lowercase() || query == "${it.city}, ${it.state}".lowercase() }
            .take(request.maxResults).map { place ->
                Address(request.locale).apply {
                    latitude = place.latitude
                    longitude = place.longitude
                    locality = place.city
                    adminArea = place.state
                    postalCode = place.zip
                    countryCode = "US"
                    featureName = place.zip
                }
            })
    }
}
