/*
 * Stands in for ContentInfoCompat's package-private Compat interface (androidx.core), which code outside
 * androidx.core.view cannot implement: the clip, source, flags and wrapped platform ContentInfo.
 */
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface e_2 {
    ClipData getClip();

    int getSource();

    int getFlags();

    ContentInfo getWrapped();
}
