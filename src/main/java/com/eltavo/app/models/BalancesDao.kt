/*
 * Room data-access interface for the balances table, with the implementation generated by Room.
 * Reads return either a one-off list or LiveData that emits again when the table changes. Both
 * insert methods replace a row that has the same id, so they also act as updates.
 */
package com.eltavo.app.models

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BalancesDao {
    @Query("SELECT * from balances")
    fun selectAll(): List<Balance>

    @Query("SELECT * from balances")
    fun selectAllObservable(): LiveData<List<Balance>>

    @Query("UPDATE balances SET needs_to_update=1 WHERE id IN (:idsToUpdate)")
    fun updateBals(idsToUpdate: List<String>)

    @Query("SELECT * from balances WHERE id IN (:idsToUpdate)")
    fun selectBalances(idsToUpdate: List<String>): List<Balance>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(balance: Balance)

    @Update
    fun updateBalance(balance: Balance)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(balances: List<Balance>)

    @Delete
    fun delete(balance: Balance)

    @Query("DELETE FROM balances")
    fun deleteAll()
}
