/*
 * Shows the details of one Location as a list of rows and hands taps on the address or phone row
 * to a maps or dialer app. onCreate reads the Location from the "Location" intent extra and passes
 * it to showDetails, which builds the rows and installs an adapter wired to onClickListener. The
 * listener tells rows apart by their tag string and calls launchMaps or launchDialer with the
 * row's subtitle. The companion intentWithBundle writes the same "Location" key that onCreate
 * reads, so the two key strings must stay in step.
 */
package com.eltavo.app.modules.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.adapters.ProfileAccessoryItem
import com.eltavo.app.adapters.ProfileAddressItem
import com.eltavo.app.databinding.ActivityLocationDetailBinding
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Location
import com.eltavo.app.modules.base.BaseSecureActivity

class LocationDetailActivity : BaseSecureActivity() {

    private lateinit var binding: ActivityLocationDetailBinding
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLocationDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.location_details)
        // The list view is looked up by id rather than through binding, and it must exist before
        // showDetails assigns its adapter.
        recyclerView = findViewById(R.id.activity_location_detail_recycler_view)
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        // From API 33 the typed getParcelableExtra is used; older versions use the untyped call,
        // and the safe cast turns a value of another type into null instead of throwing.
        val location = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("Location", Location::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("Location") as? Location
        }
        // showDetails accepts null, so a missing extra yields an empty list rather than a crash.
        showDetails(location)
        checkSession()
    }

    private fun showDetails(location: Location?) {
        // Rows appear in this fixed order: address, phone, lobby hours, drive-thru hours, ATM
        // info, additional info.
        val detailBaseList = arrayListOf<DetailBase>()
        location?.let {
            // The address row is added whenever a Location is present. Its subtitle is the text
            // later handed to launchMaps, and its tag "kChooseAddress" must match the listener's
            // branch.
            detailBaseList.add(
                ProfileAccessoryItem(
                    getString(R.string.addressTitle),
                    location.addressInfoAsString(),
                    R.drawable.ic_baseline_chevron_right_24,
                    getString(R.string.more_info),
                    tag = "kChooseAddress"
                )
            )
            // A phone row is added only when phone is non-null; the positional "Phone" argument is
            // the tag the listener matches.
            it.phone?.let {
                location.phone?.let { phone ->
                    detailBaseList.add(
                        ProfileAccessoryItem(
                            getString(R.string.phone_number),
                            phone,
                            R.drawable.ic_baseline_chevron_right_24,
                            getString(R.string.more_info),
                            "Phone"
                        ))
                }
            }

            // Each hours or info list adds a row only when it is non-null and non-empty, with one
            // entry per line: ["Mon 9-5", "Tue 9-5"] becomes "Mon 9-5\nTue 9-5".
            it.lobbyHours?.let {
                if (it.isNotEmpty())
                {
                    detailBaseList.add(ProfileAddressItem(getString(R.string.lobbyHoursTitle), it.joinToString(separator = "\n")))
                }
            }
            it.driveThruHours?.let {
                if (it.isNotEmpty())
                {
                    detailBaseList.add(ProfileAddressItem(getString(R.string.DriveThruHoursTitle), it.joinToString(separator = "\n")))
                }
            }
            it.atmInfo?.let {
                if (it.isNotEmpty())
                {
                    detailBaseList.add(ProfileAddressItem(getString(R.string.atm_info_title), it.joinToString(separator = "\n")))
                }
            }
            it.additionalInfo?.let {
                if (it.isNotEmpty())
                {
                    detailBaseList.add(ProfileAddressItem(getString(R.string.additional_info_title), it.joinToString(separator = "\n")))
                }
            }

        }
        // dataManager comes from the base activity; the adapter receives the listener below and
        // reports row taps through it.
        recyclerView.adapter =
            NotificationPreferencesAdapter(detailBaseList, this, dataManager, onClickListener)
    }

    /**
     * As a property initializer this runs during construction, before onCreate, so it is already
     * set when showDetails reads it.
     */
    private val onClickListener = object : OnItemClickListener<DetailBase> {
        override fun onItemClick(item: DetailBase) {
            // Only accessory rows with one of the two known tags react; address-style rows and
            // other tags are ignored.
            if (item is ProfileAccessoryItem) {
                when (item.tag) {
                    "kChooseAddress" -> {
                        launchMaps(item.subTitle)
                    }
                    "Phone"->{
                        launchDialer(item.subTitle)
                    }
                }
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is involved.
     */
    private fun launchDialer(phoneNumber: String?) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        // With no app able to handle the dial intent, the user gets a toast instead of a crash.
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "No app available to dial this number", Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun launchMaps(location: String?) {
        location ?: return
        // The address is URI-encoded so spaces and commas survive as the daddr query value.
        val gmmIntentUri = "http://maps.google.com/maps?daddr=${Uri.encode(location)}"
        val mapIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(gmmIntentUri)
        )
        // The first attempt is restricted to the Google Maps app. If that app is missing, the same
        // URI is sent unrestricted so any maps app or browser can take it, and a toast shows only
        // if both attempts fail.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            startActivity(mapIntent)
        } catch (ex: ActivityNotFoundException) {
            try {
                val unrestrictedIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(gmmIntentUri)
                )
                startActivity(unrestrictedIntent)
            } catch (innerEx: ActivityNotFoundException) {
                Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG)
                    .show()
            }
        }

    }

    companion object {
        const val TAG = "LocationDetailActivity"
        /**
         * The key "Location" must match the one onCreate reads; the parameter named tag is the
         * Location to show.
         */
        fun intentWithBundle(context: Context, tag: Location): Intent {
            val intent = Intent(context, LocationDetailActivity::class.java)
            intent.putExtra("Location", tag)
            return intent
        }
    }
}
