/*
 * Checks SpeakingQueries and Part2Dao against the databases bundled as assets: reads of known
 * rows, favourite and answer writes, and the part 2 update. Writes are checked through a separate
 * SpeakingDatabaseHelper or a new Part2Dao, so they must reach the stored database.
 */
package ielts.speaking.database

import android.database.DatabaseUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data calls on the bundled databases. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun queriesReadAndWriteTheBundledData() {
        val q = SpeakingQueries(app)
        assertEquals("Describe a book you read", q.getCueCard(1)!!.topic)
        assertNull(q.getCueCard(999))
        // Criteria come ordered by band, from 9 down to 2.
        assertEquals((9 downTo 2).toList(), q.getCriteria().map { it.bid })
        assertEquals(listOf(1, 2), q.getCueCardsByTopic(1).map { it._id })
        assertEquals(16, q.getCueCardTopics().size)
        assertEquals(listOf("Speak clearly", "Extend your answers", "Use the one minute"), q.getTips().map { it.title })
        assertTrue(q.getRandomSpeaking() in q.getSpeakings())
        q.setWordFavorite(2, 1)
        val db = SpeakingDatabaseHelper(app).openDatabase()
        // Reads the raw column to confirm that setWordFavorite wrote 1 for word 2.
        assertEquals(1L, DatabaseUtils.longForQuery(db, "SELECT is_favorite FROM words WHERE _id = ?", arrayOf("2")))

        val dao = Part2Dao(app)
        assertEquals(30, dao.getAllPart2().size)
        dao.setFavorite(3, 1)
        dao.saveAnswer(3, "My answer")
        dao.saveAudioPath(3, "/tmp/a.wav")
        val row = dao.getPart2ById(3)
        assertEquals(listOf("Describe a place 3", "My answer", "/tmp/a.wav", 1), listOf(row.title, row.yourAnswer, row.yourAudio, row.isFavorite))

        // The update replaces row 15 by the asset's entries, and only once.
        repeat(2) { dao.reloadFromAsset() }
        val titles = dao.getAllPart2().map { it.title }
        // Two reloads still give 30 rows, so the second reload adds no duplicates.
        assertEquals(30, titles.size)
        assertTrue("Describe a place 15" !in titles && "Describe a new place" in titles)
    }

    @Test
    fun databaseIsCopiedFromAssetsOnlyOnce() {
        // Data written through one Part2Dao or SpeakingQueries is still there through new
        // instances, so opening the database does not copy the asset over it again.
        Part2Dao(app).saveAnswer(4, "Kept")
        SpeakingQueries(app).setWordFavorite(1, 1)
        assertEquals("Kept", Part2Dao(app).getPart2ById(4).yourAnswer)
        val db = SpeakingDatabaseHelper(app).openDatabase()
        assertEquals(1L, DatabaseUtils.longForQuery(db, "SELECT is_favorite FROM words WHERE _id = ?", arrayOf("1")))
    }
}
