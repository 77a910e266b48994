package com.eltavo.host

import android.content.pm.PackageManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * Robolectric's package manager, declaring the device features a phone declares and Robolectric
 * does not: Plaid's SDK refuses to start without a portrait screen, the check deposit needs a camera
 * and the biometric sign-in a fingerprint sensor. Named in robolectric.properties, so every test and
 * the start run on such a phone.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class PhoneFeatures : ShadowApplicationPackageManager() {
    @Implementation
    override fun hasSystemFeature(name: String): Boolean = name in PHONE || super.hasSystemFeature(name)

    private companion object {
        val PHONE = setOf("android.hardware.screen.portrait", "android.hardware.screen.landscape",
            PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_FINGERPRINT)
    }
}
