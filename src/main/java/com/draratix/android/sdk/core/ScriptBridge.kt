package com.draratix.android.sdk.core

import com.draratix.android.sdk.core.js.QuickJsEngine

/**
 * Ties native code to one JavaScript engine: what it publishes runs in that engine.
 */
class ScriptBridge(val engine: QuickJsEngine)
