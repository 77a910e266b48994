/*
 * Declares storage for deposit history records, which are read per member as a LiveData list and
 * can be deleted by single deposit, by member, or all at once.
 */
package com.alvetec.rdcframework.model

import androidx.lifecycle.LiveData

interface DepositHistoryDao {
    fun selectHistoryForMember(member: String): LiveData<List<DepositHistory>>

    fun deleteDepositForMember(member: String, depositId: Long): Int

    fun insert(history: DepositHistory)

    fun update(vararg history: DepositHistory)

    fun bulkInsert(history: List<DepositHistory>)

    fun delete(vararg history: DepositHistory)

    fun deleteAll(member: String)

    fun deleteAll()
}
