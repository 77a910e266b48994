/*
 * Checks that Config takes its values from the settings.properties resource next to the Config
 * class, and that a system property named eltavo.endpoint overrides the file's endpoint.
 */
package com.eltavo.app.settings

import com.eltavo.app.extensions.deepLinkPrefix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Properties

class ConfigTest {
    /**
     * Reads the same resource Config uses; !! fails the test if it is not on the classpath.
     */
    private val file = Properties().apply {
        Config::class.java.getResourceAsStream("settings.properties")!!.use { load(it) }
    }

    @Test
    fun addressesComeFromTheSettingsFileUnlessOverridden() {
        // The property is saved here and put back in finally, so other tests keep whatever
        // endpoint they set.
        val saved = System.getProperty("eltavo.endpoint")
        try {
            System.clearProperty("eltavo.endpoint")
            assertEquals("http://127.0.0.1:18080/api/", file.getProperty("endpoint"))
            assertEquals(file.getProperty("endpoint"), Config.getInstance().endpoint)

            System.setProperty("eltavo.endpoint", "http://127.0.0.1:1234/api/")
            // The override shows on the same instance, so the endpoint is read when it is asked
            // for, not once when the instance is made.
            assertEquals("http://127.0.0.1:1234/api/", Config.instance.endpoint)
        } finally {
            if (saved == null) System.clearProperty("eltavo.endpoint") else System.setProperty("eltavo.endpoint", saved)
        }
        assertEquals(file.getProperty("siteId"), Config.instance.getSiteId())
        assertEquals(Environment.Dev, Config.instance.environment)
        assertEquals("${file.getProperty("deepLinkScheme")}://${file.getProperty("deepLinkHost")}", Config.instance.deepLinkPrefix())
        // empty keys leave the optional SDKs off
        assertNull(Config.instance.welrorelProtectionEndpoint)
        assertNull(Config.instance.gleapKey)
    }
}
