/*
 * Defines the Room database that holds Balance rows and hands out a single shared instance per
 * process. Callers reach the balances DAO through getDatabase.
 */
package com.eltavo.app.models

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        Balance::class,
    ],
    version = 2,
    exportSchema = false
)
abstract class PFDatabase : RoomDatabase() {

    abstract fun balancesDao(): BalancesDao

    companion object {
        @Volatile
        private var INSTANCE: PFDatabase? = null

        /**
         * The first null check skips locking once the instance exists. The second check, inside
         * synchronized, stops two racing threads from each building a database.
         */
        fun getDatabase(context: Context): PFDatabase {
            return INSTANCE ?: synchronized(this) {
                // If the version changes without a migration, destructive fallback drops and
                // recreates the tables, so stored balances are lost.
                INSTANCE ?:
                Room.databaseBuilder(
                    context.applicationContext,
                    PFDatabase::class.java,
                    "pf_database"
                )
                    .fallbackToDestructiveMigration()
                    .build().apply {
                        INSTANCE = this
                    }
            }
        }
    }
}
