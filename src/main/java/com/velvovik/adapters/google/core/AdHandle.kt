/*
 * Wraps a request id, plus an optional in-process loader, so it can travel in ad request extras as
 * a Parcelable.
 */
package com.velvovik.adapters.google.core

import android.os.Parcel
import android.os.Parcelable

class AdHandle(
    val adapterId: Int,
    val loader: GoogleAdBridge?
) : Parcelable {

    /**
     * Only adapterId survives parcelling, so createFromParcel rebuilds the handle with a null
     * loader.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(adapterId)
    }

    override fun describeContents(): Int = 0

    class AdHandleCreator : Parcelable.Creator<AdHandle> {
        override fun createFromParcel(parcel: Parcel): AdHandle =
            AdHandle(parcel.readInt(), null)

        override fun newArray(size: Int) = arrayOfNulls<AdHandle?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = AdHandleCreator()
    }
}
