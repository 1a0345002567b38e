/*
 * Ad placement record that Android's Parcelable can flatten and rebuild. writeToParcel writes the
 * three strings, and the Parcel constructor reads them back in the same order.
 */
package com.market.gamekiller.basecommons.bean.adv

import android.os.Parcel
import android.os.Parcelable

class AdvInfoEntity() : Parcelable {
    /**
     * 广告点位code
     */
    var positionCode: String? = null

    var spaceId: String? = null


    var advertiserCode: String? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.positionCode)
        parcel.writeString(this.spaceId)
        parcel.writeString(this.advertiserCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Changing either order would put
     * values in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        positionCode = parcel.readString()
        spaceId = parcel.readString()
        advertiserCode = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<AdvInfoEntity> {

        override fun createFromParcel(parcel: Parcel): AdvInfoEntity {
            return AdvInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<AdvInfoEntity?> {
            return arrayOfNulls(size)
        }
    }

}
