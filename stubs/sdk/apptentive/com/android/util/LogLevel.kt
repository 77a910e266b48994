// Stand-in for the Apptentive SDK's utilities (apptentive.com.android.util), not served here.
package apptentive.com.android.util

enum class LogLevel { Debug, Warning }

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
