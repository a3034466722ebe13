/*
 * Holds shared names for the vocabulary feature: the package and database names, plus the keys,
 * column name and type values that other code looks things up by.
 */
package ielts.speaking.vocabulary.settings

class VocabularyConfig {
    companion object {
        val packageName = "ielts.vocabulary"
        val databaseName = "IELTSVocabulary"
        
        val typeKey = "type"
        val typeColumn = "type"
        val languageKey = "lang"
        val academicType = "academic"
        val generalType = "general"
        val favoriteType = "favorite"
        val levelKey = "level"
        val lessonKey = "lesson"
        val nextLessonKey = "next_lesson"
        val offsetKey = "offset"
        val sentenceTestKey = "sentence_test"
        
        /**
         * These vars live in the companion object, so a change made anywhere is seen by every
         * caller for the life of the process.
         */
        var accessToken = "YOUR_ACCESS_TOKEN"
        var loggingEnabled = false
        var lessonIndex = 0
    }
}
