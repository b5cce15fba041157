/*
 * Stands in for FontProvider's package-private ContentQueryWrapper (androidx.core), which code outside its
 * package cannot implement: queries a font provider and releases it. Its package is not the `fonts`
 * that GeometryValidator first imported: a fonts/ folder on the class path hides Robolectric's system fonts.
 */
package fontquery;

import android.database.Cursor;
import android.net.Uri;

public interface FontQueryClient {
    Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
