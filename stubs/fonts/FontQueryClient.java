/*
 * Stands in for FontProvider's package-private ContentQueryWrapper (androidx.core), which code outside its
 * package cannot implement: queries a font provider and releases it.
 */
package fonts;

import android.database.Cursor;
import android.net.Uri;

public interface FontQueryClient {
    Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
