package com.velvovik.adapters.google.core

/** A Google loader whose request may carry this SDK's bridge for a custom-event line item (set by buildAdRequest). */
interface CoreAdHost {
    var adapterCallback: GoogleAdBridge?
}
