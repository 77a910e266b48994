// Stands in for Google Play services' maps module, which a phone's Play services app loads into the
// Maps SDK (play-services-maps 18.0.2) and Robolectric lacks: SupportMapFragment gets a map view
// that keeps the markers it is given and draws their icons where they lie relative to each other.
// Named in robolectric.properties, so every test and the start run on a phone with Play services.
package com.eltavo.host

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapFragmentDelegate
import com.google.android.gms.maps.internal.zzar
import com.google.android.gms.maps.internal.zzf
import com.google.android.gms.maps.model.MarkerOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/** The SDK's loader of the maps module (obfuscated `zzca` in 18.0.2), answering with the module below. */
@Implements(className = "com.google.android.gms.maps.internal.zzca", isInAndroidSdk = false)
class PlayServicesMaps {
    companion object {
        @JvmStatic @Implementation
        fun zza(context: Context, renderer: MapsInitializer.Renderer?): zzf = standIn(zzf::class.java) { method, args ->
            when (method) {
                "zzf" -> fragment(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Context)  // a map fragment's delegate
                "zzj" -> standIn(Class.forName("com.google.android.gms.internal.maps.zzi")) { m, a ->  // bitmap descriptors
                    if (m == "zzg") ObjectWrapper.wrap(a[0] as Bitmap) else null
                }
                else -> null
            }
        }

        private fun fragment(context: Context): IMapFragmentDelegate {
            val view = MapView(context)
            val map = standIn(IGoogleMapDelegate::class.java) { method, args ->
                if (method == "addMarker") view.add(args[0] as MarkerOptions)
                null  // the marker handed back is a plain stand-in
            }
            return standIn(IMapFragmentDelegate::class.java) { method, args ->
                when (method) {
                    "onCreateView" -> ObjectWrapper.wrap(view.also { (it.parent as? ViewGroup)?.removeView(it) })
                    "getMap" -> map
                    "isReady" -> true
                    "getMapAsync" -> Handler(Looper.getMainLooper()).post { (args[0] as zzar).zzb(map) }
                    else -> null
                }
            }
        }

        /** [type] answered by [answer]; what it leaves (null) gets a plain value, or a stand-in of the interface returned. */
        private fun <T> standIn(type: Class<T>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                val a = args ?: emptyArray()
                when (method.name) {
                    "equals" -> proxy === a[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "${type.simpleName} stand-in"
                    "asBinder" -> null
                    else -> answer(method.name, a) ?: when (method.returnType) {
                        Boolean::class.javaPrimitiveType -> false
                        Int::class.javaPrimitiveType -> 0
                        Float::class.javaPrimitiveType -> 0f
                        Void.TYPE -> null
                        else -> if (method.returnType.isInterface) standIn(method.returnType) else null
                    }
                }
            })
    }

    /** The map: its markers, their icons drawn within the view at their places relative to one another. */
    class MapView(context: Context) : View(context) {
        val markers = mutableListOf<MarkerOptions>()

        fun add(marker: MarkerOptions) {
            markers += marker
            invalidate()
        }

        fun icon(marker: MarkerOptions): Bitmap? = marker.icon?.zza()?.let { ObjectWrapper.unwrap(it) as? Bitmap }

        override fun onDraw(canvas: Canvas) {
            val lats = markers.map { it.position.latitude }
            val lngs = markers.map { it.position.longitude }
            for (marker in markers) {
                val icon = icon(marker) ?: continue
                val x = (marker.position.longitude - lngs.min()) / (lngs.max() - lngs.min()).coerceAtLeast(1e-9) * (width - icon.width)
                val y = (lats.max() - marker.position.latitude) / (lats.max() - lats.min()).coerceAtLeast(1e-9) * (height - icon.height)
                canvas.drawBitmap(icon, x.toFloat(), y.toFloat(), null)
            }
        }
    }
}
