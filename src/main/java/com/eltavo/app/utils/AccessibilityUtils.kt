/*
 * Sends a spoken announcement through the system accessibility service, and does nothing when
 * accessibility is turned off.
 */
package com.eltavo.app.utils

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

public class AccessibilityUtils {
    companion object {
        fun announce(context: Context, text: String) {
            // Any Exception thrown here, such as a failed cast of the system service, is printed
            // rather than passed to the caller.
            try {
                val manager: AccessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (manager.isEnabled) {
                    val event = AccessibilityEvent.obtain();
                    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT;
                    event.className = AccessibilityUtils::class.simpleName;
                    event.packageName = context.packageName;
                    event.text.add(text);
                    manager.sendAccessibilityEvent(event);
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

    }
}
