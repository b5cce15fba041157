/*
 * Stands in for Material's package-private clear-text end icon delegate (TextInputLayout's end icons, R8's
 * endicons.ClearTextDelegate) that SettingsClickHandler's kind 8 serves; no app line reaches it.
 */
package endicons;

import android.widget.EditText;

public class ClearTextDelegate {
    public EditText editText;

    public void refresh() {
    }
}
