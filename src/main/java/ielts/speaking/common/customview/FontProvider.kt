/*
 * Maps a text style code to a Lato font file, loads it from the assets fonts folder and keeps each
 * loaded typeface in memory so later views reuse it.
 */
package ielts.speaking.common.customview

import android.content.Context
import android.graphics.Typeface
import java.util.HashMap

object FontProvider {
    private val typefaceCache = HashMap<String, Typeface>()

    private fun fileNameForStyle(style: Int): String = when (style) {
        1    -> "Lato-Bold.ttf"
        2    -> "Lato-Italic.ttf"
        else -> "Lato.ttf"
    }

    /**
     * Failed loads return null and are not cached, so every later request for that file tries the
     * asset again.
     */
    private fun loadTypeface(ctx: Context, file: String): Typeface? {
        val cached = typefaceCache[file]
        if (cached != null) return cached
        val tf = try {
            Typeface.createFromAsset(ctx.assets, "fonts/$file")
        } catch (e: Exception) {
            return null
        }
        typefaceCache[file] = tf
        return tf
    }

    fun getTypeface(ctx: Context, style: Int): Typeface? =
        loadTypeface(ctx, fileNameForStyle(style))
}
