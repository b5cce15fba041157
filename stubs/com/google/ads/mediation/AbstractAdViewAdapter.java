/* Stands in for AbstractAdViewAdapter of the Google Mobile Ads mediation SDK (not served): the adapter an ad listener is made for. */
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
