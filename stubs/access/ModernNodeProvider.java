/*
 * Stands in for androidx.core's private AccessibilityNodeProviderCompat provider from SDK 26 on; extra
 * data requests add nothing, as the compat object offers none.
 */
package access;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import app.geometry.GeometryValidator;

public class ModernNodeProvider extends LegacyNodeProvider {
    public ModernNodeProvider(GeometryValidator compat) {
        super(compat);
    }

    @Override
    public void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
    }
}
