package app.geometry

import android.webkit.WebView
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

/** The WebView provider factory calls GeometryValidator answers over the factory's boundary interface. */
interface WebViewFactoryAdapter {
    fun createWebView(webview: WebView): WebViewProviderBoundaryInterface
    fun getProfileStore(): ProfileStoreBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getSupportedFeatures(): Array<String>
}
