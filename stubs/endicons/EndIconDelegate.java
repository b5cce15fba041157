/*
 * Stands in for Material's package-private end icon delegate (TextInputLayout's end icons, R8's
 * endicons.EndIconDelegate) that SettingsClickHandler's kind 9 serves; no app line reaches it.
 */
package endicons;

public class EndIconDelegate {
    public void onIconClick() {
    }
}
