/*
 * Returns the shared WebView profile store, wrapping the factory's store in a ProfileStoreAdapter
 * on the first call and reusing it afterwards; it throws the unsupported-feature exception when
 * the WebView has no profile support.
 */
package app.web.profile;

import androidx.webkit.ProfileStore;

import webviewcompat.ProfileStoreAdapter;
import webviewcompat.WebViewFeatures;
import webviewcompat.WebViewGlue;

public abstract class WebProfileProvider {

    public static ProfileStore getProfileStore() {
        if (WebViewFeatures.profileFeature.isSupported()) {
            if (ProfileStoreAdapter.instance == null) {
                ProfileStoreAdapter.instance = new ProfileStoreAdapter(WebViewGlue.factory.getProfileStore());
            }
            return ProfileStoreAdapter.instance;
        } else {
            throw WebViewFeatures.unsupportedException();
        }
    }
}
