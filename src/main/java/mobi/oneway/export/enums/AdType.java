/*
 * Ad kinds whose name() becomes the label in proxy error reports.
 */
package mobi.oneway.export.enums;

public enum AdType {
    interstitial,
    interstitialimage,
    rewarded
}
