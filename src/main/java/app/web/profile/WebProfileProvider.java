/*
 * Returns the shared WebView profile store, which ProfileStoreImpl wraps around the factory's store
 * on the first call and reuses afterwards; it throws the unsupported-feature exception when
 * the WebView has no profile support.
 */
package app.web.profile;

import androidx.webkit.ProfileStore;

import androidx.webkit.internal.ProfileStoreImpl;
import androidx.webkit.internal.WebViewFeatureInternal;

public abstract class WebProfileProvider {

    public static ProfileStore getProfileStore() {
        if (WebViewFeatureInternal.MULTI_PROFILE.isSupportedByWebView()) {
            return ProfileStoreImpl.getInstance();
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
