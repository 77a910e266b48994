// Stands in for Google Play services' maps module, which a phone's Play services app loads into the
// Maps SDK (play-services-maps 18.0.2) and Robolectric lacks: SupportMapFragment gets a map view
// that keeps the markers it is given (with their tags) and draws their icons where they lie relative
// to each other, passes a tap on an icon to the marker click listener, and keeps the camera's position.
// Named in robolectric.properties, so every test and the start run on a phone with Play services.
package com.eltavo.host

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzx
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapFragmentDelegate
import com.google.android.gms.maps.internal.zzar
import com.google.android.gms.maps.internal.zzat
import com.google.android.gms.maps.internal.zzf
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import kotlin.math.log2
import kotlin.math.min

/** The SDK's loader of the maps module (obfuscated `zzca` in 18.0.2), answering with the module below. */
@Implements(className = "com.google.android.gms.maps.internal.zzca", isInAndroidSdk = false)
class PlayServicesMaps {
    companion object {
        @JvmStatic @Implementation
        fun zza(context: Context, renderer: MapsInitializer.Renderer?): zzf = standIn(zzf::class.java) { method, args ->
            when (method) {
                "zze" -> cameraUpdates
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
                @Suppress("UNCHECKED_CAST")
                when (method) {
                    "addMarker" -> view.add(args[0] as MarkerOptions)
                    "setOnMarkerClickListener" -> { view.onMarkerClick = args[0] as zzat?; null }
                    "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
                        { view.camera = (ObjectWrapper.unwrap(args[0] as IObjectWrapper) as (CameraPosition) -> CameraPosition)(view.camera); null }
                    "getCameraPosition" -> view.camera
                    else -> null
                }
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

        // A marker without a tag holds a wrapped null, which wrap's Kotlin signature refuses
        private val NO_TAG = ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, null) as IObjectWrapper

        /** Camera updates, each the move it makes from the camera's position (the ones the app asks for). */
        private val cameraUpdates = standIn(ICameraUpdateFactoryDelegate::class.java) { method, args ->
            val move: (CameraPosition) -> CameraPosition = when (method) {
                "newLatLng" -> { at -> CameraPosition(args[0] as LatLng, at.zoom, at.tilt, at.bearing) }
                "newLatLngZoom" -> { at -> CameraPosition(args[0] as LatLng, args[1] as Float, at.tilt, at.bearing) }
                "newLatLngBoundsWithSize" -> { at ->
                    // the zoom at which the bounds fill the given pixels less the padding, 256 dp spanning the world at zoom 0
                    val b = args[0] as LatLngBounds
                    val dp = Resources.getSystem().displayMetrics.density * 256
                    val fit = { px: Int, degrees: Double, world: Double -> log2((px - 2 * (args[3] as Int)) / dp * world / degrees.coerceAtLeast(1e-6)) }
                    CameraPosition(b.center, min(fit(args[1] as Int, b.northeast.longitude - b.southwest.longitude, 360.0),
                        fit(args[2] as Int, b.northeast.latitude - b.southwest.latitude, 180.0)).toFloat().coerceIn(2f, 21f), at.tilt, at.bearing)
                }
                else -> return@standIn null
            }
            ObjectWrapper.wrap(move)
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

    /** The map: its markers, their icons drawn within the view at their places relative to one another, and its camera. */
    class MapView(context: Context) : View(context) {
        val markers = mutableListOf<MarkerOptions>()
        private val delegates = mutableMapOf<MarkerOptions, zzx>()
        var onMarkerClick: zzat? = null
        var camera = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)

        /** Keeps [marker] and hands back its delegate, which keeps the marker's tag. */
        fun add(marker: MarkerOptions): zzx {
            var tag = NO_TAG
            val delegate = standIn(zzx::class.java) { method, args ->
                when (method) {
                    "zzx" -> { tag = args[0] as IObjectWrapper; null }  // setTag
                    "zzh" -> tag  // getTag
                    else -> null
                }
            }
            markers += marker
            delegates[marker] = delegate
            invalidate()
            return delegate
        }

        fun icon(marker: MarkerOptions): Bitmap? = marker.icon?.zza()?.let { ObjectWrapper.unwrap(it) as? Bitmap }

        /** Where [marker]'s icon's top left corner is drawn. */
        fun place(marker: MarkerOptions, icon: Bitmap): PointF {
            val lats = markers.map { it.position.latitude }
            val lngs = markers.map { it.position.longitude }
            val x = (marker.position.longitude - lngs.min()) / (lngs.max() - lngs.min()).coerceAtLeast(1e-9) * (width - icon.width)
            val y = (lats.max() - marker.position.latitude) / (lats.max() - lats.min()).coerceAtLeast(1e-9) * (height - icon.height)
            return PointF(x.toFloat(), y.toFloat())
        }

        override fun onDraw(canvas: Canvas) {
            for (marker in markers) {
                val icon = icon(marker) ?: continue
                place(marker, icon).let { canvas.drawBitmap(icon, it.x, it.y, null) }
            }
        }

        /** A tap on an icon goes to the marker click listener; the topmost (last drawn) icon takes it. */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) return true
            val tapped = markers.lastOrNull { marker ->
                val icon = icon(marker) ?: return@lastOrNull false
                place(marker, icon).let { event.x in it.x..it.x + icon.width && event.y in it.y..it.y + icon.height }
            }
            tapped?.let { onMarkerClick?.zzb(delegates[it]) }
            return true
        }
    }
}
