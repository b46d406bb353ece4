package models

import com.velvovik.internal.mediation.MediationInitInfo

/** The SDK's init result as the Flutter plugin receives it. */
class FlutterInitInfo(
    val exception: String?,
    val initInfo: MediationInitInfo,
    val gamePackage: String?,
    val ccpaRestricted: Boolean,
    val conditionPos: Int
)
