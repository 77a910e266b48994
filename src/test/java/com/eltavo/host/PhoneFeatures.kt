package com.eltavo.host

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * Robolectric's package manager, declaring the device features a phone declares and Robolectric
 * does not: Plaid's SDK refuses to start without a portrait screen. Named in robolectric.properties,
 * so every test and the start run on such a phone.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class PhoneFeatures : ShadowApplicationPackageManager() {
    @Implementation
    override fun hasSystemFeature(name: String): Boolean = name in PHONE || super.hasSystemFeature(name)

    private companion object {
        val PHONE = setOf("android.hardware.screen.portrait", "android.hardware.screen.landscape")
    }
}
