package com.eltavo.app.extensions

import com.eltavo.app.settings.Config
import java.net.URI

/**
 * If the prefix scheme+host match then it is a deep link
 */
fun URI.isDeepLink(): Boolean {
    // Compared case-insensitively. Port, path and query are ignored.
    return Config.getInstance().deepLinkPrefix().equals("${this.scheme}://${this.host}", true)
}
