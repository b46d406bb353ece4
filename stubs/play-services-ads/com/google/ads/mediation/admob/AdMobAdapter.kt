// Stand-in for Google Mobile Ads' own adapter class (play-services-ads, an AAR not served here): the key of its extras.
package com.google.ads.mediation.admob

class AdMobAdapter
