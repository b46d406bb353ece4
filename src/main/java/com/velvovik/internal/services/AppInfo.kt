/*
 * Holds the app and device fields that a bid request reports, with defaults until load fills the
 * ones it can read from the Application: the label, the version, the store page address, the
 * device type from screen size, the carrier and operator code, and the secure flag.
 */
package com.velvovik.internal.services

import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager

/** What a bid request tells of the app and the device. */
class AppInfo {
    var advertisingId: String? = null
    var appSetId: String? = null
    var appSetIdScope = 0
    var trackingId: String? = null
    /** The publisher's id and name. */
    var id: String? = null
    var name: String? = null
    var appName: String? = null
    var version: String? = null
    var storeUrl: String? = null
    var categories: Iterable<String>? = null
    var blockedCategories: Iterable<String>? = null
    var blockedAdvertisers: Iterable<String>? = null
    var blockedApps: Iterable<String>? = null
    var userAgent: String? = System.getProperty("http.agent")
    var carrier: String? = null
    var mccmnc: String? = null
    var ip: String? = null
    var ipv6: String? = null
    /** OpenRTB device type: 4 phone, 5 tablet. */
    var deviceType = 4
    /** 3 when ad tracking is not limited. */
    var lmt = 3
    /** 1 when creatives must be https. */
    var secure = 1

    fun load(app: Application) {
        val info = app.applicationInfo
        appName = app.packageManager.getApplicationLabel(info).toString()
        // A failed package lookup leaves version null instead of throwing.
        version = try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        storeUrl = "https://play.google.com/store/apps/details?id=" + app.packageName
        val size = app.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Large and extra-large screens count as tablet (5), while small and normal screens stay
        // phone (4).
        deviceType = if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) 5 else 4
        (app.getSystemService(Application.TELEPHONY_SERVICE) as? TelephonyManager)?.let {
            carrier = it.networkOperatorName.ifEmpty { null }
            // Operator codes longer than three digits are split after the first three, so "310260"
            // becomes "310-260"; shorter or empty codes are skipped.
            mccmnc = it.networkOperator.takeIf { op -> op.length > 3 }?.let { op -> op.substring(0, 3) + "-" + op.substring(3) }
        }
        // Below API 21 secure becomes 0, and load never sets it back to 1.
        if (Build.VERSION.SDK_INT < 21) secure = 0
    }
}
