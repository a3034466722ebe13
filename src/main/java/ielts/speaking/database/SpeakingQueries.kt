/*
 * Reads cue cards, criteria, speaking sets and tips from the main bundled database, which
 * SpeakingDatabaseHelper copies and opens when the object is built. Each read method runs a raw
 * SELECT, walks the cursor and builds model objects by column position. Text columns pass through
 * Encrypt.decrypt, integer columns are used as they are, and the cursor is closed before
 * returning. Single-row lookups return null when nothing matches, while list queries return an
 * empty list; setWordFavorite is the only write.
 */
package ielts.speaking.database

import android.content.ContentValues
import android.content.Context

import com.milinix.ieltsspeakings.encryption.Encrypt

import ielts.speaking.core.AppLog
import ielts.speaking.model.Criteria
import ielts.speaking.model.CueCards
import ielts.speaking.model.Speaking
import ielts.speaking.model.Tips

class SpeakingQueries(context: Context) {


    private val dbHelper = SpeakingDatabaseHelper(context)




    /**
     * Opened in the constructor and shared by every method; it refers to databaseName, not the
     * part 2 file.
     */
    private var db = dbHelper.openDatabase()


    fun getCueCard(wId: Int): CueCards? {
        // Rows are matched on _id and only the first is used; with no match the method returns
        // null.
        val r = "SELECT * FROM `cuecards` WHERE  _id = $wId;"
        val c = db.rawQuery(r, null)
        var cueCard: CueCards? = null
        if (c.moveToFirst()) {
            cueCard = CueCards(
                c.getInt(0),
                c.getInt(1),
                Encrypt.decrypt(c.getString(2)),
                Encrypt.decrypt(c.getString(3)),
                Encrypt.decrypt(c.getString(4)),
                Encrypt.decrypt(c.getString(5)),
                c.getInt(6)
            )
        }
        c.close()
        return cueCard
    }

    fun getCriteria():ArrayList<Criteria>{
        val result:ArrayList<Criteria> = ArrayList()
        val r = "SELECT * FROM `criteria`"
        val c = db.rawQuery(r, null)
        if (c.moveToFirst()){
            do {
                // Columns 0 and 1 are read as ints and columns 2 to 6 are decrypted, so the
                // criteria table needs at least seven columns in that order.
                result.add(Criteria(c.getInt(0),c.getInt(1),
                    Encrypt.decrypt(c.getString(2)),
                    Encrypt.decrypt(c.getString(3)),
                    Encrypt.decrypt(c.getString(4)),
                    Encrypt.decrypt(c.getString(5))
                ,
                    Encrypt.decrypt(c.getString(6))
                ))
            }while (c.moveToNext())
        }
        c.close()
        return result
    }

    fun getCueCardsByTopic(tId: Int): ArrayList<CueCards> {
        // Every card whose tid equals the argument comes back in cursor order; an unknown topic id
        // gives an empty list.
        val r = "SELECT * FROM `cuecards` WHERE tid = $tId;"
        val result: ArrayList<CueCards> = ArrayList()
        val c = db.rawQuery(r, null)
        if (c.moveToFirst()) {
            do {
                val cueCard = CueCards(
                    c.getInt(0),
                    c.getInt(1),
                    Encrypt.decrypt(c.getString(2)),
                    Encrypt.decrypt(c.getString(3)),
                    Encrypt.decrypt(c.getString(4)),
                    Encrypt.decrypt(c.getString(5)),
                    c.getInt(6)
                )
                result.add(cueCard)
            } while (c.moveToNext())
        }
        c.close()
        return result
    }

    fun getSpeakings(): ArrayList<Speaking> {
        val r = "SELECT * FROM `speaking`"
        val result: ArrayList<Speaking> = ArrayList()
        val c = db.rawQuery(r, null)
        if (c.moveToFirst()) {
            do {
                // Column 0 is the id and columns 1 to 10 are all decrypted, so the speaking table
                // needs eleven columns in constructor order; getRandomSpeaking relies on the same
                // order.
                val speaking = Speaking(
                    c.getInt(0),
                    Encrypt.decrypt(c.getString(1)),
                    Encrypt.decrypt(c.getString(2)),
                    Encrypt.decrypt(c.getString(3)),
                    Encrypt.decrypt(c.getString(4)),
                    Encrypt.decrypt(c.getString(5)),
                    Encrypt.decrypt(c.getString(6)),
                    Encrypt.decrypt(c.getString(7)),
                    Encrypt.decrypt(c.getString(8)),Encrypt.decrypt(
                    c.getString(9)), Encrypt.decrypt(
                    c.getString(10))
                )
                result.add(speaking)
            } while (c.moveToNext())
        }
        c.close()
        return result
    }


    fun getTips(): ArrayList<Tips> {
        val result: ArrayList<Tips> = ArrayList()
        val r = "SELECT * FROM `tips`"
        val c = db.rawQuery(r, null)
        if (c.moveToFirst()) {
            do {
                val tmp = Tips(
                    c.getInt(0),
                    Encrypt.decrypt(c.getString(1)),
                    Encrypt.decrypt(c.getString(2))
                )
                result.add(tmp)

            } while (c.moveToNext())
        }
        // The whole decrypted list is logged through AppLog before the cursor is closed.
        AppLog.logTagged("Query", result.toString())
        c.close()
        return result
    }

    fun getCueCardTopics(): ArrayList<CueCards> {
        // Only _id and topic are fetched, so cursor index 1 is topic here, unlike in the full-row
        // queries.
        val r = "SELECT _id,topic  FROM `cuecards`;"
        val result: ArrayList<CueCards> = ArrayList()
        val c = db.rawQuery(r, null)
        if (c.moveToFirst()) {
            do {
                // Topic goes to the third argument and the rest are fixed 0 and empty strings, so
                // callers may use only the id and topic; a topic shared by several cards appears
                // once per card.
                val cueCard = CueCards(
                    c.getInt(0),
                    0,
                    Encrypt.decrypt(c.getString(1)),
                    "",
                    "",
                    "", 0
                )
                result.add(cueCard)
            } while (c.moveToNext())
        }
        c.close()
        return result
    }


    fun getRandomSpeaking():Speaking?{
        var result:Speaking? = null
        // SQLite orders the rows randomly and LIMIT 1 keeps one; an empty table yields null.
        val q = "SELECT * FROM `speaking` ORDER BY RANDOM() LIMIT 1"
        val c = db.rawQuery(q,null)
        if (c.moveToFirst()){
           result = Speaking(
               c.getInt(0),
               Encrypt.decrypt(c.getString(1)),
               Encrypt.decrypt(c.getString(2)),
               Encrypt.decrypt(c.getString(3)),
               Encrypt.decrypt(c.getString(4)),
               Encrypt.decrypt(c.getString(5)),
               Encrypt.decrypt(c.getString(6)),
               Encrypt.decrypt(c.getString(7)),
               Encrypt.decrypt(c.getString(8)),
               Encrypt.decrypt(c.getString(9)),
               Encrypt.decrypt(c.getString(10))
           )
        }
        c.close()
        return result
    }







    fun setWordFavorite(wordId: Int, isFavorite: Int) {
        val contentValues = ContentValues()
        contentValues.put("is_favorite", isFavorite)
         // Updates the words table by _id; the returned count is ignored, so an unknown id
         // silently changes nothing.
         db.update("words", contentValues, "_id = $wordId", null)
    }


}
