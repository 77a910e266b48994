package com.eltavo.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltavo.standin.StandInServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app from the command line the way its users start it, against the stand-in server:
 *
 *     mvn -B test -Dtest=LaunchApp [-Dlaunch.activity=com.eltavo.app.modules.login.LoginActivity]
 *         [-Dlaunch.uri=<a deep link the manifest declares>] [-Dlaunch.qualifiers=w411dp-h891dp-xxhdpi]
 *         [-Dlaunch.wait=3000] [-Dlaunch.out=target/launch]
 *
 * The stand-in server starts before the application, so Config reads its addresses. The manifest's
 * MAIN/LAUNCHER activity (or launch.activity, or the activity the deep link resolves to) is driven to
 * RESUMED; each activity it then starts is built in turn (the app's own navigation), until one starts
 * nothing more. That screen's visible views and texts are printed and written to <Activity>.txt, and
 * its window drawn into <Activity>.png (Robolectric's native graphics).
 * Not matched by Surefire's default *Test includes, so a plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    companion object {
        // Before the sandbox creates the application, which reads the server addresses
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Test
    fun launch() {
        System.getProperty("launch.qualifiers", "w360dp-h640dp-xhdpi").takeIf { it.isNotBlank() }
            ?.let { RuntimeEnvironment.setQualifiers(it) }
        val app = RuntimeEnvironment.getApplication()
        val activityName = System.getProperty("launch.activity")?.takeIf { it.isNotBlank() }
        val uri = System.getProperty("launch.uri")?.takeIf { it.isNotBlank() }
        var intent: Intent = when {
            activityName != null -> Intent().setClassName(app, activityName)
            uri != null -> Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName).let {
                val info = app.packageManager.resolveActivity(it, 0)?.activityInfo
                    ?: error("no activity of ${app.packageName} handles $uri")
                it.setClassName(app, info.name)
            }
            else -> app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest of ${app.packageName}; pass -Dlaunch.activity=")
        }
        val wait = System.getProperty("launch.wait", "3000").toLong()

        var activity: Activity
        var hops = 0
        while (true) {
            val name = intent.component!!.className
            println("starting $name")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name, true, app.classLoader) as Class<out Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle(wait)
            // The app starts its next screen from an activity or from the application context
            intent = shadowOf(app).nextStartedActivity ?: break
            if (++hops == 10) error("still navigating after $hops screens")
        }

        val name = activity.javaClass.name
        val root = activity.window.decorView
        val text = buildString {
            appendLine("== ${app.packageName} / $name (${activity.lifecycleState()})")
            appendLine("title: ${activity.title}   window: ${root.width}x${root.height}px   qualifiers: ${RuntimeEnvironment.getQualifiers()}")
            dump(root, 0, this)
        }
        print(text)

        val out = File(System.getProperty("launch.out", "target/launch")).absoluteFile.apply { mkdirs() }
        val simple = activity.javaClass.simpleName
        File(out, "$simple.txt").writeText(text)
        val png = File(out, "$simple.png")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        png.outputStream().use { assertTrue("Bitmap.compress(PNG) failed", bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }

        // check the file independently of Android: decode it with the JDK and count colours
        val img = javax.imageio.ImageIO.read(png)
        assertNotNull("not a readable PNG: $png", img)
        val colours = HashSet<Int>()
        for (y in 0 until img.height step 4) for (x in 0 until img.width step 4) colours.add(img.getRGB(x, y))
        println("screenshot: $png (${img.width}x${img.height}, ${png.length()} bytes, ${colours.size} distinct colours in a 1/16 sample)")
        assertTrue("screenshot is blank", colours.size > 2)
    }

    /** Virtual time for the main looper, real time for the network threads whose answers it waits on. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.lifecycleState() =
        (this as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState?.toString() ?: "started"

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val label = when {
            v is TextView && !v.text.isNullOrEmpty() -> " \"${v.text}\""
            !v.contentDescription.isNullOrEmpty() -> " [${v.contentDescription}]"
            else -> ""
        }
        val loc = IntArray(2).also { v.getLocationInWindow(it) }
        sb.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(id).append(label)
            .append("  @").append(loc[0]).append(',').append(loc[1]).append(' ').append(v.width).append('x').append(v.height)
            .append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, sb)
    }
}
