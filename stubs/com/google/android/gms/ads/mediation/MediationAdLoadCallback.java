/* Stands in for MediationAdLoadCallback of the Google Mobile Ads mediation SDK (not served): told when a mediated ad has loaded. */
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
}
