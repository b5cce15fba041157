/*
 * Routes a dialog button click to one of four actions chosen by kind, casting the stored target
 * and argument to the types that action needs: emailing a file that failed to import, reversing a
 * track on the map, confirming a map choice, or resetting user consent. The constructor only
 * stores the values, so a target or argument that does not match its kind fails with
 * ClassCastException at click time, not at construction. The which argument is ignored, so every
 * button of the dialog runs the same action.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dallefen.haiker.R;
import com.dallefen.haiker.model.MyMap;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.util.ActivityScopes;
import com.dallefen.haiker.vm.ReverseKt;
import com.google.android.ump.ConsentInformation;

import logging.Logger;

public final class ReverseCallback implements DialogInterface.OnClickListener {
    // Selects which of the dialog callbacks below runs.
    public final int kind;
    /**
     * Receiver of the action: a MapFiguresImportActivity for kind 0, a MapFragment for 1, a
     * MyMapsFragment for 2, and an ActivityScopes for any other kind.
     */
    public final Object target;
    /**
     * Kind 0 expects a Uri or null, kind 1 a Track, kind 2 a MyMap, and any other kind a
     * SettingsFragment.
     */
    public final Object argument;

    public ReverseCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                MapFiguresImportActivity mapFiguresImportActivity = (MapFiguresImportActivity) target;
                Uri uri = (Uri) argument;
                // With a null Uri no email is attempted, but the activity is still finished below.
                if (uri != null) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND", Uri.fromParts("mailto", "support@mapapp.example", null));
                        intent.setType("message/rfc822");
                        intent.putExtra("android.intent.extra.SUBJECT", "Tracklia - File Import Issue");
                        intent.putExtra("android.intent.extra.TEXT", "I encountered an issue importing this file. Please help diagnose the problem.");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                        // receiving mail app read the attached file Uri.
                        intent.setFlags(1);
                        try {
                            mapFiguresImportActivity.startActivity(intent);
                        } catch (Exception unused) {
                            // If no app accepts the SEND intent directly, the same intent is
                            // retried through a chooser whose selector limits candidates to apps
                            // that handle mailto: links, so the subject, text and attachment are
                            // kept.
                            Intent intent2 = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
                            intent.setSelector(intent2);
                            mapFiguresImportActivity.startActivity(Intent.createChooser(intent, mapFiguresImportActivity.getString(R.string.email_send_choose_title)));
                        }
                    } catch (Exception e) {
                        // Any failure, including one from the chooser, is logged and shown to the
                        // user as an import error instead of escaping the dialog callback.
                        Logger.logError(e);
                        mapFiguresImportActivity.showMessage(R.string.error_file_import);
                    }
                }
                // Reached on every path of kind 0, so the import screen closes whether or not the
                // email was sent.
                mapFiguresImportActivity.finish();
                return;
            case 1:
                MapFragment mapFragment = (MapFragment) target;
                Track track = (Track) argument;
                ReverseKt.reverse(mapFragment.getMapViewModel(), track);
                return;
            case 2:
                MyMapsFragment myMapsFragment = (MyMapsFragment) target;
                MyMap myMap = (MyMap) argument;
                myMapsFragment.getViewModel().onMapDialogConfirmed(myMap);
                return;
            default:
                ActivityScopes activityScopes = (ActivityScopes) target;
                SettingsFragment settingsFragment = (SettingsFragment) argument;
                ConsentInformation consentInformation = activityScopes.consentInformation;
                // Consent is reset and refreshed only when consent information exists, but the
                // preference below is cleared either way, so the consent preferences are marked as
                // not yet shown.
                if (consentInformation != null) {
                    consentInformation.reset();
                    activityScopes.refreshConsent();
                }
                settingsFragment.getPreferences().setUserConsentPreferencesShown(false);
                return;
        }
    }
}
