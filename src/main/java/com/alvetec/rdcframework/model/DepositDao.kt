/*
 * Declares storage operations for deposit headers keyed by member, with the full Deposit read back
 * as LiveData.
 */
package com.alvetec.rdcframework.model

import androidx.lifecycle.LiveData

abstract class DepositDao {

    abstract fun getDepositByMember(member: String): LiveData<Deposit>

    abstract fun insert(deposit: DepositBase)

    abstract fun update(deposit: DepositBase)

    abstract fun delete(vararg deposit: DepositBase)

    abstract fun deleteDepositByMember(member: String)

    abstract fun deleteAll()
}
