/*
 * Counts bytes rather than chars, so a three-byte character such as 中 uses three units of the
 * limit. filter returns null to accept an edit whole, or else the longest prefix of it that fits.
 */
package me.gkd.xs.ps.app.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Limits the text to [maxBytes] bytes of UTF-8; input beyond the limit is cut off.
 */
class ByteLengthFilter(private val maxBytes: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // room is the space left by the text outside the replaced range. With maxBytes 10 and 8
        // bytes kept, room is 2, so inserting "ab中" keeps only "ab"; a negative room keeps
        // nothing.
        val room = maxBytes - bytes(dest.subSequence(0, dstart)) - bytes(dest.subSequence(dend, dest.length))
        var keep = end
        while (keep > start && bytes(source.subSequence(start, keep)) > room) keep--
        if (keep > start && keep < end && source[keep - 1].isHighSurrogate()) keep--
        return if (keep == end) null else source.subSequence(start, keep)
    }

    private fun bytes(text: CharSequence) = text.toString().toByteArray(Charsets.UTF_8).size
}
