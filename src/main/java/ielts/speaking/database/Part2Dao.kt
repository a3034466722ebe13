/*
 * Reads and edits the part 2 audio entries kept in their own SQLite file, which
 * SpeakingDatabaseHelper opens when the DAO is built. Read methods run a raw SELECT on part_2 and
 * build a SpeakingAudio from each cursor row by column position. Write methods update one row
 * matched by id. reloadFromAsset deletes one row and, when the remaining count matches, appends
 * entries that Gson parses from a bundled JSON file.
 */
package ielts.speaking.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ielts.speaking.core.AppUtils
import ielts.speaking.model.SpeakingAudio

class Part2Dao(private val context: Context) {


    private var dbHelper = SpeakingDatabaseHelper(context)


    /**
     * Opened in the constructor, so building a Part2Dao may copy the file from assets and touches
     * disk; every method shares this handle.
     */
    private var db = dbHelper.openPart2Database()

    fun getAllPart2(): ArrayList<SpeakingAudio>{
        val result: ArrayList<SpeakingAudio> = ArrayList()
        val r = "SELECT * FROM `part_2`"
        val c = db.rawQuery(r, null)
        if (c.moveToFirst()) {
            do {
                // Columns are read by index from SELECT *, so the part_2 column order must match
                // the SpeakingAudio constructor order, with ints at 0 and 8 and text at 1 to 7.
                val audio = SpeakingAudio(
                c.getInt(0),
                c.getString(1),
                c.getString(2),
                c.getString(3),
                c.getString(4),
                    c.getString(5),
                        c.getString(6),
                            c.getString(7),
                                c.getInt(8)

                   )
                result.add(audio)
            } while (c.moveToNext())
        }
        c.close()
        return result
    }


    fun getPart2ById(id:Int):SpeakingAudio{
        var result:SpeakingAudio? = null
        val q = "SELECT * FROM `part_2` WHERE id = $id"
        val c = db.rawQuery(q,null)
        if (c.moveToFirst()){
            result= SpeakingAudio(
                c.getInt(0),
                c.getString(1),
                c.getString(2),
                c.getString(3),
                c.getString(4),
                c.getString(5),
                c.getString(6),
                c.getString(7),
                c.getInt(8)
            )
        }
        c.close()
        // With no row for the id, result stays null and this throws a NullPointerException instead
        // of returning.
        return result!!
    }



    fun setFavorite(id: Int, fav: Int){
        val contentVal = ContentValues()
        contentVal.put("is_favorite",fav)
        // The row count returned by update is ignored, so an unknown id changes nothing and
        // reports no error.
        db.update("part_2",contentVal,"id = $id",null)
    }

    fun saveAnswer(id: Int, answer:String){
        val contentVal = ContentValues()
        contentVal.put("your_answer",answer)
        db.update("part_2",contentVal,"id = $id",null)
    }

    fun saveAudioPath(id: Int, path: String){
        val contentVal = ContentValues()
        contentVal.put("your_audio",path)
        db.update("part_2",contentVal,"id = $id",null)
    }


    // Removes row 15; if 29 rows remain, inserts the entries from part_2_update.json
    fun reloadFromAsset(){
        db.execSQL("DELETE FROM `part_2` WHERE `id` = 15")
        // Counted after the delete: with 29 rows left and a JSON list of 3 entries, the table ends
        // at 32, so a later call counts 32 and skips the insert.
        val sizeBefore = DatabaseUtils.queryNumEntries(db,"part_2")
        if (sizeBefore == 29L) {
            val list: ArrayList<SpeakingAudio> = Gson().fromJson(
                AppUtils.readAssetFile(context, "part_2_update.json"),
                Part2AudioListType().type
            )

            for (item in list) {
                val values = ContentValues()
                // No id value is put, so the id field of each JSON entry is not stored.
                values.put("audio", item.audio)
                values.put("content", item.content)
                values.put("is_favorite", item.isFavorite)
                values.put("tail", item.tail)
                values.put("title", item.title)
                values.put("vocab", item.vocab)
                values.put("your_audio", item.yourAudio)
                values.put("your_answer", item.yourAnswer)
                db.insert("part_2", null, values)
            }
        }

    }







    /**
     * Subclassing TypeToken keeps the generic element type at runtime, so Gson builds
     * SpeakingAudio objects rather than maps.
     */
    class Part2AudioListType: TypeToken<List<SpeakingAudio>>()



}
