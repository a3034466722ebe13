/*
 * Provides SQLite handles for two databases bundled as assets. On first open it copies each file
 * into the app's databases directory, then opens that copy read/write. Once the file exists the
 * asset is not read again, so edits made on the device persist.
 */
package ielts.speaking.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import java.io.BufferedOutputStream
import java.io.FileOutputStream

class SpeakingDatabaseHelper(mContext: Context) {

    var context: Context = mContext



    val databaseName = "ieltsspeaking.db"
    val part2DatabaseName = "speaking_part_2.db"



    // Copies the bundled database from assets on first use, then opens it
    fun openDatabase(): SQLiteDatabase {
        val dbFile = context.getDatabasePath(databaseName)
        if (!dbFile.exists()) {
            // The databases directory may not exist yet, and FileOutputStream cannot create it.
            dbFile.parentFile?.mkdirs()
            // use closes both streams even if the copy throws; data moves in 10240-byte chunks
            // through an 8192-byte buffer.
            context.assets.open(databaseName).use { input ->
                BufferedOutputStream(FileOutputStream(dbFile), 8192).use { output ->
                    input.copyTo(output, 10240)
                }
            }
        }
        return SQLiteDatabase.openDatabase(
            dbFile.path,
            null,
            SQLiteDatabase.OPEN_READWRITE
        )
    }


    // Copies the bundled part 2 database from assets on first use, then opens it
    fun openPart2Database(): SQLiteDatabase {
        val dbFile = context.getDatabasePath(part2DatabaseName)
        if (!dbFile.exists()) {
            dbFile.parentFile?.mkdirs()
            context.assets.open(part2DatabaseName).use { input ->
                BufferedOutputStream(FileOutputStream(dbFile), 8192).use { output ->
                    input.copyTo(output, 10240)
                }
            }
        }
        return SQLiteDatabase.openDatabase(
            dbFile.path,
            null,
            SQLiteDatabase.OPEN_READWRITE
        )
    }




}
