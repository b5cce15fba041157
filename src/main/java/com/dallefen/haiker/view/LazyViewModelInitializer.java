/*
 * Zero-argument function whose result depends on kind: kind 0 checks the name and URL inputs of an
 * AddCustomOverlayBottomSheet and updates its error messages and save button, kind 1 wraps a MainActivity
 * in a new ActionBarHolder, and other kinds build a ViewModelInitializer for a
 * QuickMapSelectionBottomSheet. Kind 0 returns Unit and recomputes everything from the current
 * field text each time, so it can be run again after any edit; the other kinds return a new object
 * on every call.
 */
package com.dallefen.haiker.view;

import android.text.Editable;
import android.webkit.URLUtil;

import com.dallefen.haiker.R;
import com.dallefen.haiker.util.UrlBlocked;
import com.dallefen.haiker.util.UrlMalformed;
import com.dallefen.haiker.util.UrlValid;
import com.dallefen.haiker.util.UrlWhitelist;
import com.dallefen.haiker.util.UrlCheckResult;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import app.maps.ui.ViewModelInitializer;

public final class LazyViewModelInitializer implements Function0 {
    public final int kind;
    public final Object target;

    public LazyViewModelInitializer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                AddCustomOverlayBottomSheet confirmationDialog = (AddCustomOverlayBottomSheet) target;
                CharSequence text = confirmationDialog.getBinding().nameInput.getText();
                // A name counts as present when it has at least one character, so whitespace-only
                // text still counts.
                boolean hasName = text != null && text.length() > 0;
                Editable text2 = confirmationDialog.getBinding().urlInput.getText();
                // A null editable is treated as an empty URL.
                String url = text2 != null ? text2.toString() : "";
                if (hasName) {
                    // An empty URL is not reported as malformed; like a missing name, it only
                    // clears both errors and keeps saving disabled.
                    if (url.length() == 0) {
                        confirmationDialog.getBinding().nameLayout.setError(null);
                        confirmationDialog.getBinding().urlLayout.setError(null);
                        confirmationDialog.getBinding().saveButton.setEnabled(false);
                    } else {
                        List whitelist = UrlWhitelist.domains;
                        UrlCheckResult result;
                        // Malformed unless a parsable network URL; blocked as soon as one domain check fails.
                        checked: {
                            malformed: {
                                try {
                                    // isNetworkUrl accepts only http and https URLs, and the URL
                                    // constructor then rejects strings it cannot parse; both
                                    // failures give the malformed result.
                                    if (!URLUtil.isNetworkUrl(url)) {
                                        break malformed;
                                    }
                                    new URL(url);
                                } catch (Exception e) {
                                    break malformed;
                                }
                                List domains = UrlWhitelist.domains;
                                allowed: {
                                    // An empty domain list makes every parsable network URL valid.
                                    // With a nonempty list the URL must pass the check for every
                                    // entry: with two domains, failing only on the second still
                                    // gives the blocked result.
                                    if (domains == null || !domains.isEmpty()) {
                                        Iterator iterator = domains.iterator();
                                        do {
                                            if (!iterator.hasNext()) {
                                                break allowed;
                                            }
                                        } while (kotlin.text.StringsKt.startsWith(url, (String) iterator.next(), true));
                                        result = UrlBlocked.INSTANCE;
                                        break checked;
                                    }
                                }
                                result = UrlValid.INSTANCE;
                                break checked;
                            }
                            result = UrlMalformed.INSTANCE;
                        }
                        // Only the valid result clears both errors and enables saving; the
                        // malformed and blocked branches leave any name error as it is and show
                        // the reason on the URL field.
                        if (result instanceof UrlValid) {
                            confirmationDialog.getBinding().nameLayout.setError(null);
                            confirmationDialog.getBinding().urlLayout.setError(null);
                            confirmationDialog.getBinding().saveButton.setEnabled(true);
                        } else if (result instanceof UrlMalformed) {
                            confirmationDialog.getBinding().urlLayout.setError(confirmationDialog.getString(R.string.conf_url_err_malformed));
                            confirmationDialog.getBinding().saveButton.setEnabled(false);
                        } else {
                            if (!(result instanceof UrlBlocked)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            confirmationDialog.getBinding().urlLayout.setError(confirmationDialog.getString(R.string.conf_url_err_blocked));
                            confirmationDialog.getBinding().saveButton.setEnabled(false);
                        }
                    }
                } else {
                    confirmationDialog.getBinding().nameLayout.setError(null);
                    confirmationDialog.getBinding().urlLayout.setError(null);
                    confirmationDialog.getBinding().saveButton.setEnabled(false);
                }
                return unit;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                int initialState = MainActivity.MAP_FRAGMENT_ID;
                // Each call creates a new holder, which reads the activity's support action bar at
                // that moment.
                return new ActionBarHolder(mainActivity);
            default:
                QuickMapSelectionBottomSheet quickMapSelectionBottomSheet = (QuickMapSelectionBottomSheet) target;
                QuickMapSelectionBottomSheet.Companion companion = QuickMapSelectionBottomSheet.Companion;
                // The current map id comes from the sheet's arguments and is -1 when the key is
                // absent; requireArguments throws if the sheet has no arguments bundle at all.
                return new ViewModelInitializer(quickMapSelectionBottomSheet.requireArguments().getInt("current_map_id", -1), new UiCallback(quickMapSelectionBottomSheet, 1));
        }
    }
}
