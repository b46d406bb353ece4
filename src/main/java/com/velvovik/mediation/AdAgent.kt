package com.velvovik.mediation

/** Anything that logs under its own tag. */
interface AdAgent {
    val logTag: String
}
