package com.eltavo.app.extensions

import com.eltavo.app.settings.Config

/**
 * "<scheme>://<host>" that in-app links start with, e.g. "<prefix>/transfer".
 */
fun Config.deepLinkPrefix(): String = "${deepLinkScheme()}://$deepLinkHost"

fun Config.deepLinkScheme(): String = deepLinkScheme

// Some callers pass the config instead of calling it on the config; the JVM name keeps the two
// forms apart.
@JvmName("deepLinkPrefixOf")
fun deepLinkPrefix(config: Config): String = config.deepLinkPrefix()
