/*
 * Stands in for androidx.core's private AccessibilityNodeProviderCompat provider below SDK 26: a platform
 * AccessibilityNodeProvider that hands node creation, focus search and actions to the compat object.
 */
package access;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.geometry.GeometryValidator;

public class LegacyNodeProvider extends AccessibilityNodeProvider {
    protected final GeometryValidator compat;

    public LegacyNodeProvider(GeometryValidator compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = compat.resolveType(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = compat.resolveKind(focus);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return compat.performNodeAction(virtualViewId, action, arguments);
    }
}
