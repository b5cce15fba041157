package app.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Decides whether the device runs Android S or a later preview. isSdkAtLeastS returns true on API
 * 31 and up and false below API 30. On API 30 it returns true only for a preview codename that
 * orders at or after S.
 */
object SdkVersionCheck {

    init {
        val version: Int = Build.VERSION.SDK_INT
        if (version >= 30) SdkExtensions.getExtensionVersion(30)
        if (version >= 30) SdkExtensions.getExtensionVersion(31)
        if (version >= 30) SdkExtensions.getExtensionVersion(33)
        if (version >= 30) SdkExtensions.getExtensionVersion(1_000_000)
    }

    @JvmStatic
    val isSdkAtLeastS: Boolean
        get() {
            val version = Build.VERSION.SDK_INT
            if (version >= 31) return true
            if (version >= 30) {
                val codename = Build.VERSION.CODENAME
                // A non-REL codename marks a preview. BAKLAVA has index 0 while S has none, so
                // BAKLAVA returns true through the third branch. Other codenames are compared as
                // uppercase strings, so TIRAMISU returns true and R returns false.
                if ("REL" != codename) {
                    val current = codename.uppercase(Locale.ROOT)
                    val target = "S".uppercase(Locale.ROOT)
                    // Codenames with a known index are compared by it, all others alphabetically
                    val currentIndex: Int? = if (current == "BAKLAVA") 0 else null
                    val targetIndex: Int? = if (target == "BAKLAVA") 0 else null
                    if (currentIndex != null && targetIndex != null) {
                        if (currentIndex >= targetIndex) return true
                    } else if (currentIndex == null && targetIndex == null) {
                        if (current >= target) return true
                    } else if (currentIndex != null) {
                        return true
                    }
                }
            }
            return false
        }
}
