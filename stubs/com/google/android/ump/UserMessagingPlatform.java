/*
 * Stands in for UserMessagingPlatform of Google's User Messaging Platform, which Maven Central does not
 * serve: the consent state lives in the app's SharedPreferences ("ump_consent"); the form is a dialog
 * asking whether ads may be personalised, and the answer is stored with the state.
 */
package com.google.android.ump;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences store = store(context);
        return new ConsentInformation() {
            @Override
            public int getConsentStatus() {
                return store.getInt("status", UNKNOWN);
            }

            @Override
            public boolean isConsentFormAvailable() {
                return true;
            }

            @Override
            public void reset() {
                store.edit().clear().apply();
            }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        SharedPreferences store = store(context);
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> new AlertDialog.Builder(activity)
                .setMessage("Allow personalised ads?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> answer(store, true))
                .setNegativeButton(android.R.string.no, (dialog, which) -> answer(store, false))
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show());
    }

    private static void answer(SharedPreferences store, boolean personalised) {
        store.edit().putInt("status", ConsentInformation.OBTAINED).putBoolean("personalised", personalised).apply();
    }
}
