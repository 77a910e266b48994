package com.eltavo.host

import android.app.Application
import android.app.Instrumentation
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's Instrumentation, creating the manifest's content providers just before the
 * application's onCreate, as a phone's process start does; Robolectric leaves them uncreated.
 * Picasso's provider thus gives Picasso.get() its context. Named in robolectric.properties.
 */
@Implements(Instrumentation::class)
class ManifestProviders : ShadowInstrumentation() {
    @RealObject
    private lateinit var instrumentation: Instrumentation

    @Implementation
    protected fun callApplicationOnCreate(application: Application) {
        val providers = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        @Suppress("UNCHECKED_CAST")
        for (provider in providers) Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        reflector(Original::class.java, instrumentation).callApplicationOnCreate(application)
    }

    @ForType(Instrumentation::class)
    private interface Original {
        @Direct
        fun callApplicationOnCreate(application: Application)
    }
}
