/*
 * Advertiser settings that Parcelable can flatten and rebuild. The platform uses the companion
 * CREATOR to call the Parcel constructor when unpacking.
 */
package com.market.gamekiller.basecommons.bean.adv

import android.os.Parcel
import android.os.Parcelable

class AdvertiserInfoEntity() : Parcelable {

    /**
     * 广告主code
     */
    var advertiserCode: String? = null

    /**
     * 广告商 appId
     */
    var mediaAppId: String? = null

    /**
     * 广告sdk 密钥
     */
    var sdkKey: String? = null
    /**
     * The order of reads must match writeToParcel: advertiserCode, then mediaAppId, then sdkKey.
     */
    constructor(parcel: Parcel) : this() {
        advertiserCode = parcel.readString()
        mediaAppId = parcel.readString()
        sdkKey = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(advertiserCode)
        parcel.writeString(mediaAppId)
        parcel.writeString(sdkKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertiserInfoEntity> {
        override fun createFromParcel(parcel: Parcel): AdvertiserInfoEntity {
            return AdvertiserInfoEntity(parcel)
        }

        /**
         * Returns an array of the given size filled with nulls, which the platform fills when
         * unpacking arrays.
         */
        override fun newArray(size: Int): Array<AdvertiserInfoEntity?> {
            return arrayOfNulls(size)
        }
    }

}
