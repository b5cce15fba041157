/*
 * Stands in for Material's package-private password toggle end icon delegate (TextInputLayout's end icons, R8's
 * endicons.PasswordToggleDelegate) that SettingsClickHandler's kind 10 serves; no app line reaches it.
 */
package endicons;

import android.widget.EditText;

public class PasswordToggleDelegate {
    public EditText textView;

    public void refresh() {
    }
}
