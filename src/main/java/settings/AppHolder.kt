package settings

import android.location.Location

/** The app-level ad settings and targeting that the publisher sets and every part reads. */
object AppHolder {
    @JvmStatic
    val settings = AdsSettings()

    val config: AdsSettings get() = settings

    val instance: AdsSettings get() = settings

    @JvmStatic
    val userData = TargetingOptions()

    val targetingInfo: TargetingOptions get() = userData

    val targeting: TargetingOptions get() = userData
}

class AdsSettings {
    var muteVideo = false

    /** Banner refresh interval in seconds; below 1 disables refresh. */
    var defaultRefreshLevel = 30

    val contentUrl: String? get() = AppHolder.userData.contentUrl

    /** The app's CAS id, set by the SDK start. */
    var casId = ""
}

class TargetingOptions {
    var userId: String? = null

    /** 1 male, 2 female, else unknown. */
    var gender = 0

    /** The user's year of birth; 0 when unknown. */
    var yearOfBirth = 0
    var keywords: List<String>? = null
    var location: Location? = null
    var contentUrl: String? = null
}
