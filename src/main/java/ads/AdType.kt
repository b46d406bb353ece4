/*
 * Lists the five ad formats: banner, interstitial, rewarded, app-open and native.
 */
package ads

enum class AdType { Banner, Interstitial, Rewarded, AppOpen, Native }
