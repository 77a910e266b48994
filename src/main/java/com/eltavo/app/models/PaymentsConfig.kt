/*
 * Holds payment settings decoded from JSON by Moshi and copies them into an Android Parcel and
 * back. The settings are an Int batchRun, two optional PaymentOptionsRules and an optional list of
 * PaymentOptionsConfig. writeToParcel and CREATOR.createFromParcel must walk the fields in the
 * same order: batchRun first, then a 0/1 presence int before each nullable field, with the list
 * also prefixed by its size. Each nested object writes itself with its own writeToParcel and is
 * read back through parcelize's parcelableCreator, so no class name goes into the parcel.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class PaymentsConfig(
    @Json(name = "batch_run") val batchRun: Int,
    @Json(name = "external_options") val externalOptions: PaymentOptionsRules?,
    @Json(name = "internal_options") val internalOptions: PaymentOptionsRules?,
    @Json(name = "payment_options") val paymentOptionsConfig: List<PaymentOptionsConfig>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentsConfig> {
            override fun createFromParcel(parcel: Parcel): PaymentsConfig {
                val batchRun: Int = parcel.readInt()
                // Presence flag: 0 means the writer stored null and no PaymentOptionsRules data
                // follows; any other value means one follows.
                val externalExists: Int = parcel.readInt()
                val externalOptions: PaymentOptionsRules?
                if (externalExists == 0) {
                    externalOptions = null
                } else {
                    externalOptions = parcelableCreator<PaymentOptionsRules>().createFromParcel(parcel)
                }
                val internalOptions: PaymentOptionsRules?
                val internalExists: Int = parcel.readInt()
                if (internalExists == 0) {
                    internalOptions = null
                } else {
                    internalOptions = parcelableCreator<PaymentOptionsRules>().createFromParcel(parcel)
                }
                // A present list takes two ints, the flag and then the element count, before the
                // elements themselves.
                val list: Int = parcel.readInt()
                val paymentOptionsConfig: List<PaymentOptionsConfig>?
                if (list == 0) {
                    paymentOptionsConfig = null
                } else {
                    // A count of 0 gives an empty but non-null list, which differs from the flag-0
                    // case that gives null.
                    val count: Int = parcel.readInt()
                    paymentOptionsConfig = mutableListOf<PaymentOptionsConfig>()
                    for (i in 0 until count) {
                        paymentOptionsConfig.add(parcelableCreator<PaymentOptionsConfig>().createFromParcel(parcel))
                    }
                }
                return PaymentsConfig(batchRun, externalOptions, internalOptions, paymentOptionsConfig)
            }

            override fun newArray(size: Int): Array<PaymentsConfig?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel exactly, because adding or moving one write
     * shifts every later read. Example: batchRun 5, externalOptions null, internalOptions set and
     * two configs write 5, 0, 1, rules, 1, 2, config, config.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batchRun)
        if (externalOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            externalOptions.writeToParcel(dest, flags)
        }
        if (internalOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            internalOptions.writeToParcel(dest, flags)
        }
        if (paymentOptionsConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paymentOptionsConfig.size)
            for (poc: PaymentOptionsConfig in paymentOptionsConfig) {
                poc.writeToParcel(dest, flags)
            }
        }
    }
}
