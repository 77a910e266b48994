/*
 * Keeps one lazily built Room database for deposits, deposit items and deposit history;
 * getInstance creates it under a class lock, and release closes it and clears the reference so
 * that a later getInstance builds a new one.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class RDCDatabase : RoomDatabase() {
    abstract fun depositDao(): DepositDao
    abstract fun depositItemDao(): DepositItemDao
    abstract fun depositHistoryDao(): DepositHistoryDao

    companion object {
        private const val DATABASE_NAME = "RDC"

        @Volatile
        private var sInstance: RDCDatabase? = null

        fun getInstance(context: Context): RDCDatabase {
            if (sInstance == null) {
                synchronized(RDCDatabase::class.java) {
                    // Checked again inside the lock so that two threads that both saw null build
                    // only one database.
                    if (sInstance == null) {
                        sInstance = Room.databaseBuilder(context.applicationContext,
                            RDCDatabase::class.java, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return sInstance!!
        }

        fun release() {
            synchronized(RDCDatabase::class.java) {
                sInstance?.close()
                sInstance = null
            }
        }
    }
}
