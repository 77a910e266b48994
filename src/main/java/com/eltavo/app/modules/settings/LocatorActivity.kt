/*
 * Shows a map of locations fetched from the service and lets the user move the map to a place
 * searched by name. onCreate requests the map asynchronously and, at the same time, asks the
 * service for locations around fixed coordinates. Because the map and the response can arrive in
 * either order, both onMapReady and the response callback call updateMarkers, which does nothing
 * until isMapReady is set. Each marker carries its Location as its tag, so tapping a marker opens
 * LocationDetailActivity for it. Search text is geocoded on a background thread, and every map or
 * UI change is posted back with runOnUiThread.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityLocatorBinding
import com.eltavo.app.managers.ThemeManager
import com.eltavo.app.models.Location
import com.eltavo.app.models.LocationResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback

import java.io.IOException

import retrofit2.Call

class LocatorActivity : BaseSecureActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityLocatorBinding
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Null until onMapReady; every call goes through ?. so map operations before then do nothing.
     */
    private var mMap: GoogleMap? = null
    private var isMapReady = false
    /**
     * Kept so that onMapReady can draw markers for a response that arrived before the map.
     */
    private var locationResponse: LocationResponse? = null
    private var TAG = "LocatorActivity"
    /**
     * Set by updateMarkers only when at least one location was included, and read by
     * applyLatLngBounds.
     */
    private var latLngBounds: LatLngBounds? = null
    /**
     * Held as strings because they are sent as request parameters. They are also parsed into the
     * LatLng the camera starts on.
     */
    private val siteLocationLatitude = "42.352439"
    private val siteLocationLongitude = "-71.615825"
    private val dcuLocation = LatLng(siteLocationLatitude.toDouble(), siteLocationLongitude.toDouble())

    /**
     * Both outcomes stop the loading indicator started in onCreate; on failure the map simply
     * shows no markers. If the response arrives before the map, updateMarkers and
     * applyLatLngBounds both do nothing here, so the camera later stays on the fixed starting
     * point.
     */
    private val locationResponseCallBack = object : ServiceCallback<LocationResponse> {
        override fun onResponse(
            call: Call<LocationResponse>?,
            response: LocationResponse
        ) {
            stopBlockRefreshing()
            locationResponse = response
            updateMarkers()
            applyLatLngBounds()

        }

        override fun onFailure(call: Call<LocationResponse>?, t: Throwable) {
            stopBlockRefreshing()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.locator)
        mapFragment =
            (supportFragmentManager.findFragmentById(R.id.activity_locator_map) as SupportMapFragment?)!!
        mapFragment.getMapAsync(this)
        startBlockRefreshing()
        setupPlaces()
        val parametes = HashMap<String, String>()
        parametes["latitude"] = siteLocationLatitude
        parametes["longitude"] = siteLocationLongitude
        parametes["search_type"] = "0"
        serviceCallManager.getATMLocations(parametes, locationResponseCallBack)

    }

    private fun setupPlaces() {
        binding.activityLocatorSearch.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                // The geocoder lookup can block, so it runs on a new thread. Returning false
                // leaves the submit to the SearchView's default handling.
                Thread { getLocationFromAddress(this@LocatorActivity, query) }.start()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
    }

    /**
     * Runs off the main thread and posts every UI step through runOnUiThread. It returns the first
     * match or null, and the caller ignores that result.
     */
    private fun getLocationFromAddress(context: Context, strAddress: String): LatLng? {
        runOnUiThread { startBlockRefreshing() }
        val coder = Geocoder(context)
        var address: List<Address>?
        var p1: LatLng? = null
        try {
            // Asks for at most 5 matches; only the first one is used.
            address = coder.getFromLocationName(strAddress, 5)
            if (address == null || address.isEmpty()) {
                runOnUiThread {
                    Toast.makeText(this, getString(R.string.location_not_found), Toast.LENGTH_LONG).show()
                }
                // A null or empty result shows a toast and then throws, jumping to the catch so
                // the map move is skipped.
                throw IllegalArgumentException()
            }

            address.let { it ->
                val location =
                    it[0]
                p1 = LatLng(location.latitude, location.longitude)
                // The var is copied into a val so the posted lambda sees a fixed value.
                val target = p1
                // Searches zoom to level 10, wider than the default of 16.
                runOnUiThread { moveMapToLocation(target, 10f) }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } finally {
            // The finally block stops the indicator after a match, no match or an IO error alike.
            runOnUiThread { stopBlockRefreshing() }
        }

        return p1
    }

    private fun moveMapToLocation(latLng: LatLng?, zoomLevel: Float = 16f) {
        latLng?.let {
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it, zoomLevel)
            // moveCamera centers the map at once at the current zoom, and animateCamera then zooms
            // to zoomLevel.
            mMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            mMap?.animateCamera(cameraUpdate)
        }
    }

    private fun applyLatLngBounds() {
        latLngBounds?.let {
            // The bounds are fitted to the whole screen size, not the map view, with a margin of
            // 10% of the width: a 1080 px wide screen gives 108 px.
            val width = this.resources.displayMetrics.widthPixels
            val height = this.resources.displayMetrics.heightPixels
            val padding = (width * 0.10).toInt()
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(it, width, height, padding))
        }
    }

    private fun updateMarkers() {
        if (isMapReady) {
            // Every location's coordinate goes into the builder so the camera can later be fitted
            // around all markers.
            val builder = LatLngBounds.Builder()
            locationResponse?.locationData?.atmLocations?.forEach {

                // For example, city "Springfield" and state "MA" give the snippet "Springfield.
                // MA".
                val snippet = "${it.city}. ${it.state}"
                // The pin depends on the type: "ATM" and "BRANCH" get their own pins, and any
                // other type gets a generic icon.
                val markerIcon =
                    when (it.type) {
                        "ATM" -> {
                            R.drawable.ic_atmpin
                        }
                        "BRANCH" -> {
                            R.drawable.ic_branchpin
                        }
                        else -> R.drawable.ic_attach_money_black_24dp
                    }
                val bitmap = getBitmap(this, markerIcon)
                val option = MarkerOptions()
                    .position(it.coordinate)
                    .draggable(false)
                    .title(it.name)
                    .snippet(snippet)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))

                // Adding the marker to the google maps
                builder.include(it.coordinate)
                val marker = mMap?.addMarker(option)
                // The tag holds the Location so that the click listener can pass it to
                // showLocationInfo.
                marker?.tag = it
            }
            locationResponse?.locationData?.let {
                // LatLngBounds.Builder.build throws when nothing was included, so the bounds are
                // built only for a non-empty list.
                if (!it.atmLocations.isNullOrEmpty()) {
                    latLngBounds = builder.build()
                }
            }

            // Returning true consumes the tap, which suppresses the default info window and camera
            // move.
            mMap?.setOnMarkerClickListener {
                showLocationInfo(it.tag)
                true
            }
        }
    }

    /**
     * Draws vectorDrawable inset over the ic_place_24px background. A 24x24 vector gets bounds
     * (10, 10, 34, 44), and the result is null if the background cannot be loaded.
     */
    private fun bitmapDescriptorFromVector(
        context: Context,
        vectorDrawable: Drawable
    ): BitmapDescriptor? {
        val background = ContextCompat.getDrawable(context, R.drawable.ic_place_24px)
        return background?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            vectorDrawable.setBounds(
                10,
                10,
                vectorDrawable.intrinsicWidth + 10,
                vectorDrawable.intrinsicHeight + 20
            )
            val bitmap = Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            draw(canvas)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Bitmap drawables are decoded straight from the resource, and platform VectorDrawables are
     * rasterized by the overload. Any other drawable type throws, so marker icons must be one of
     * those two kinds.
     */
    private fun getBitmap(context: Context, drawableRes: Int): Bitmap {
        Log.e(TAG, "getBitmap: 2")
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        lateinit var bitmap: Bitmap

        when (drawable) {
            is BitmapDrawable -> {
                bitmap = BitmapFactory.decodeResource(
                    context.resources, drawableRes
                )
            }
            is VectorDrawable -> {
                bitmap = getBitmap(drawable)
            }
            else -> throw IllegalArgumentException("unsupported drawable type")
        }
        return bitmap
    }

    /**
     * Rasterizes at the drawable's intrinsic pixel size by stretching it over the whole canvas.
     */
    private fun getBitmap(vectorDrawable: VectorDrawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        Log.e(TAG, "getBitmap: 1")

        return bitmap
    }

    private fun showLocationInfo(marker: Any?) {
        (marker as? Location)?.let {
            startActivity(LocationDetailActivity.intentWithBundle(this, it))
        }
    }

    /**
     * Enables zoom controls and gestures, applies the night style when ThemeManager reports dark
     * mode, then marks the map ready. It centers on the fixed point at zoom 16 and draws markers
     * from any response that arrived earlier.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap?.uiSettings?.isZoomControlsEnabled = true
        mMap?.uiSettings?.isZoomGesturesEnabled = true
        if (ThemeManager.isDarkModeOn(this)){
            mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_night))
        }
        isMapReady = true
        moveMapToLocation(dcuLocation)
        updateMarkers()
    }

    companion object {
        /**
         * Carries no extras; the activity needs no input to start.
         */
        fun intentWithBundle(context: Context): Intent {
            val intent = Intent(context, LocatorActivity::class.java)
            return intent
        }
    }

}
