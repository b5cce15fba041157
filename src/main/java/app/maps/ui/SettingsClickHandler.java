/*
 * One click listener whose kind picks one of eleven actions: running an ItemAdapter action,
 * importing map figures from a picker dialog, forwarding settings row clicks, completing an in-app
 * update, running an offline map header action, clearing a text field, handling an end icon, or
 * toggling password visibility. target holds the object for the chosen branch and is cast to
 * match, so kind and target must always be created as a pair.
 */
package app.maps.ui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallefen.haiker.settings.CustomSetting;
import com.dallefen.haiker.settings.SelectionSetting;
import com.dallefen.haiker.settings.SettingsAdapter;
import com.dallefen.haiker.util.InAppUpdateManager;
import com.dallefen.haiker.view.MapFiguresImportAction;
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity;
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapHeader;
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapItem;

import endicons.ClearTextDelegate;
import endicons.EndIconDelegate;
import endicons.PasswordToggleDelegate;

import app.dialogs.ButtonMapPickerDialog;
import pickers.ImportRequest;


public final class SettingsClickHandler implements View.OnClickListener {
    /**
     * Values of 10 and above all take the password toggle branch.
     */
    public final int kind;
    public final Object target;

    public SettingsClickHandler(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int k = this.kind;
        Object t = target;
        switch (k) {
            case 0:
                ((ItemAdapter) t).action.invoke();
                break;
            case 1:
                ((ItemAdapter) t).action.invoke();
                break;
            case 2:
                ButtonMapPickerDialog buttonMapPickerDialog = (ButtonMapPickerDialog) t;
                kotlin.jvm.functions.Function1 mapFiguresImportListener = buttonMapPickerDialog.importAction;
                // importAction is optional, and the dialog is closed whether or not it is set.
                if (mapFiguresImportListener != null) {
                    mapFiguresImportListener.invoke(ImportRequest.INSTANCE);
                }
                buttonMapPickerDialog.dismiss();
                break;
            case 3:
                SettingsAdapter.CustomViewHolder.access$onClick$lambda$1((CustomSetting) t, v);
                break;
            case 4:
                SettingsAdapter.SelectionViewHolder.access$onClick$lambda$1((SelectionSetting) t, v);
                break;
            case 5:
                InAppUpdateManager inAppUpdateManager = (InAppUpdateManager) t;
                // Play's in-app update installs the downloaded update and restarts the app.
                inAppUpdateManager.appUpdateManager.completeUpdate();
                break;
            case 6:
                OfflineMapItem mapHolder = (OfflineMapItem) t;
                int requestCode = DownloadOfflineMapActivity.requestCode;
                ((OfflineMapHeader) mapHolder).action.invoke();
                break;
            case 7:
                ((com.google.android.material.datepicker.l_2) t).k();
                throw null;
            case 8:
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) t;
                EditText editText = clearTextDelegate.editText;
                // Nothing happens when editText is null; otherwise the text is cleared when
                // present and the delegate is refreshed.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refresh();
                    break;
                }
                break;
            case 9:
                EndIconDelegate searchCard = (EndIconDelegate) t;
                searchCard.onIconClick();
                break;
            default:
                PasswordToggleDelegate authentizator = (PasswordToggleDelegate) t;
                TextView textView = authentizator.textView;
                if (textView != null) {
                    // The cursor is saved first because changing the transformation method can
                    // move it; it is restored only when non-negative, since getSelectionEnd
                    // returns -1 when there is no selection.
                    int cursor = textView.getSelectionEnd();
                    TextView editView = authentizator.textView;
                    // A PasswordTransformationMethod in place means the text is hidden, so
                    // removing it shows the text; any other state hides it.
                    if (editView != null && (editView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        authentizator.textView.setTransformationMethod(null);
                    } else {
                        authentizator.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (cursor >= 0) {
                        authentizator.textView.setSelection(cursor);
                    }
                    authentizator.refresh();
                    break;
                }
                break;
        }
    }
}
