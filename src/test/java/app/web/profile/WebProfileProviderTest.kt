/*
 * Calls WebProfileProvider.getProfileStore under Robolectric. With the default WebView support it
 * must throw UnsupportedOperationException. With ShadowProfileWebView installed over
 * androidx.webkit's glue class, two calls must return the same store. The shadow's factory is a
 * dynamic proxy that answers each method by its name and return type.
 */
package app.web.profile

import androidx.webkit.internal.WebViewProviderFactory
import java.lang.reflect.Proxy
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class WebProfileProviderTest {

    @Test(expected = UnsupportedOperationException::class)
    fun throwsWhereTheWebViewHasNoProfiles() {
        WebProfileProvider.getProfileStore()
    }
}

/** A multi-process WebView whose provider lists MULTI_PROFILE among its features. */
@Implements(className = "androidx.webkit.internal.WebViewGlueCommunicator", isInAndroidSdk = false)
class ShadowProfileWebView {
    companion object {
        /**
         * The handler lists the two feature names, answers true to any boolean method, returns a
         * nested fake for interface results so chained calls keep working, and returns null for
         * anything else.
         */
        private fun fake(type: Class<*>): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when {
                method.name == "getWebViewFeatures" -> arrayOf("MULTI_PROFILE", "MULTI_PROCESS_QUERY")
                method.returnType == java.lang.Boolean.TYPE -> true
                method.returnType.isInterface -> fake(method.returnType)
                else -> null
            }
        }

        @JvmStatic
        @Implementation
        fun getFactory(): WebViewProviderFactory = fake(WebViewProviderFactory::class.java) as WebViewProviderFactory
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProfileWebView::class], instrumentedPackages = ["androidx.webkit"])
class WebProfileProviderSupportedTest {

    @Test
    fun returnsTheSharedProfileStoreWhereSupported() {
        assertSame(WebProfileProvider.getProfileStore(), WebProfileProvider.getProfileStore())
    }
}
