/*
 * Bundles an instance that supplies flag values, backslash escaping and wall-clock time with
 * static helpers exposed to Java. The helpers cover close-code checks, storing a value pair on
 * request data, an in-place XOR over each segment a buffer cursor visits, lenient parsing of
 * numbers, source modes and hex digits, byte-range comparison, bounds checks and byte-to-hex
 * formatting. The helpers keep no state between calls. requireValidCode builds on
 * reservedCodeMessage, and toHexString reads hexDigits.
 */
package app.codec

import ai.zalo.kiki.core.app.authen.loginwithcode.utils.ConcatUtils
import ai.zalo.kiki.tv.R

import bytes.SegmentBuffer

import config.ValueSupplier

import configflags.FlagValues

import request.RequestData

import requestutil.RequestDataWriter

import text.EscapeAppender

import time.TimeSource

class CodecUtils : TimeSource, EscapeAppender, ValueSupplier
{

    // Reads through the FlagValues singleton on every call, so nothing is cached in this object.
    override fun currentValue(): Any {
        return FlagValues.instance.flags().value()
    }

    // Appends ch to sb, with a backslash before it only when ch does not occur in s; i is not
    // read. Example: with s = "abc", ch = 'a' appends just "a", while ch = '.' appends a backslash
    // and then the dot.
    override fun appendEscaped(s: String, sb: StringBuffer, ch: Char, i: Int) {
        if (s.indexOf(ch) < 0) {
            sb.append("\\")
        }
        sb.append(ch)
    }

    override fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    companion object {

        @JvmField
        var stringValue: String? = null

        @JvmField
        val focusZoomAttrs =
            intArrayOf(R.attr.as_focus_zoom_enable, R.attr.as_focus_zoom_ratio)

        @JvmField
        val circleImageAttrs = intArrayOf(
            R.attr.civ_border_color,
            R.attr.civ_border_overlay,
            R.attr.civ_border_width,
            R.attr.civ_circle_background_color,
            R.attr.civ_focus_zoom_enable,
            R.attr.civ_focus_zoom_ratio
        )

        @JvmField
        val defaultInstance = CodecUtils()

        @JvmField
        val secondInstance = CodecUtils()

        /** Full user property names; the entry at the same index in [userPropertyShortNames] is the short form. */
        @JvmField
        val userPropertyNames = arrayOf(
            "firebase_last_notification",
            "first_open_time",
            "first_visit_time",
            "last_deep_link_referrer",
            "user_id",
            "first_open_after_install",
            "lifetime_user_engagement",
            "session_user_engagement",
            "non_personalized_ads",
            "ga_session_number",
            "ga_session_id",
            "last_gclid",
            "session_number",
            "session_id"
        )

        /**
         * Parallel to userPropertyNames by index, so both arrays must keep the same length and
         * order. ga_session_number and session_number both map to _sno, and ga_session_id and
         * session_id both map to _sid.
         */
        @JvmField
        val userPropertyShortNames = arrayOf(
            "_ln",
            "_fot",
            "_fvt",
            "_ldl",
            "_id",
            "_fi",
            "_lte",
            "_se",
            "_npa",
            "_sno",
            "_sid",
            "_lgclid",
            "_sno",
            "_sid"
        )

        @JvmField
        val sharedCursor = SegmentBuffer.Cursor()

        @JvmField
        val hexDigits = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
        )

        /** Returns why [code] may not be used as a close code, or null when it is valid. */
        @JvmStatic
        fun reservedCodeMessage(code: Int): String? =
            if (code >= 1000 && code < 5000) {
                // Inside the range, 1004 to 1006 and 1015 to 2999 are rejected, while 1000 to
                // 1003, 1007 to 1014 and 3000 to 4999 pass. Example: 1005 gives the reserved
                // message, 3000 gives null and 5000 gives the range message.
                if (code in 1004..1006 || code in 1015..2999) {
                    ConcatUtils.concat("Code ", code, " is reserved and may not be used.")
                } else {
                    null
                }
            } else {
                "Code must be in range [1000,5000): $code"
            }

        /** Stores the value pair on [targetProperty] in the way selected by [opType] (1 to 3). */
        @JvmStatic
        fun applyOperation(
            targetProperty: RequestData?,
            extraValue: String?,
            secondaryValue: String?,
            opType: Int
        ) {
            // opType 0 is rejected with NullPointerException before dispatch, and values below 0
            // or above 3 match no branch and do nothing.
            if (opType == 0) {
                throw NullPointerException()
            }
            when (opType - 1) {
                0 -> {
                    // Throws when targetProperty is null. A pair with either value null is
                    // skipped, and the stored value is trimmed, so " a " is kept as "a".
                    val target = targetProperty!!
                    if (extraValue != null && secondaryValue != null) {
                        target.extras.put(extraValue, secondaryValue.trim())
                    }
                }
                1 -> targetProperty!!.properties.set(extraValue, secondaryValue)
                2 -> RequestDataWriter.put(targetProperty, extraValue, secondaryValue)
            }
        }

        /** XORs every byte the cursor reaches with the repeating [key]. */
        @JvmStatic
        fun xorStream(cursor: SegmentBuffer.Cursor, key: ByteArray) {
            // keyIndex carries over between segments, so the key stays aligned with the byte's
            // position in the whole stream instead of restarting in each segment. An empty key
            // makes the modulo throw ArithmeticException as soon as a byte is reached.
            val length = key.size
            var keyIndex = 0
            var offset: Long
            do {
                val data = cursor.data
                var start = cursor.start
                val end = cursor.end
                if (data != null) {
                    while (start < end) {
                        val index = keyIndex % length
                        data[start] = (data[start].toInt() xor key[index].toInt()).toByte()
                        start++
                        keyIndex = index + 1
                    }
                }
                // Throws IllegalStateException when the cursor's offset equals the buffer size.
                val currentOffset = cursor.offset
                val buffer = cursor.buffer!!
                check(currentOffset != buffer.size) { "no more bytes" }
                // The next seek target is the end of the segment just processed, or 0 when the
                // offset is -1. The loop stops once seek returns -1.
                offset = cursor.offset
            } while (cursor.seek(
                    if (offset == -1L) 0L else offset + (cursor.end - cursor.start)
                ) != -1
            )
        }

        @JvmStatic
        fun requireValidCode(code: Int) {
            val reservedCodeMessage = reservedCodeMessage(code)
            require(reservedCodeMessage == null) { reservedCodeMessage!! }
        }

        /** Returns the parsed value, or Long.MIN_VALUE + 1 when it is missing or not a number. */
        @JvmStatic
        fun parseLongOrDefault(metadata: Map<String?, String?>, key: String?): Long {
            return try {
                // A missing key, a null value or text such as "12x" all give the default, while
                // "42" gives 42.
                metadata[key]?.toLong() ?: -9223372036854775807L
            } catch (e: NumberFormatException) {
                -9223372036854775807L
            }
        }

        @JvmStatic
        fun parseSourceMode(sourceMode: String?): Int {
            // Matching ignores case and a null mode falls through to 1, so "system" gives 3,
            // "Context" gives 2 and anything else gives 1.
            return when {
                "SYSTEM".equals(sourceMode, ignoreCase = true) -> 3
                "CONTEXT".equals(sourceMode, ignoreCase = true) -> 2
                else -> 1
            }
        }

        /**
         * Char subtraction gives the distance from the start of the range, so 'B' gives 1 + 10 =
         * 11 and 'g' throws.
         */
        @JvmStatic
        fun hexDigitValue(c: Char): Int = when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 10
            in 'A'..'F' -> c - 'A' + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }

        @JvmStatic
        fun regionEquals(
            a: ByteArray,
            aOffset: Int,
            b: ByteArray,
            bOffset: Int,
            byteCount: Int
        ): Boolean {
            var aOffset = aOffset
            var bOffset = bOffset
            var i = 0
            // No bounds checks are made, so a range running past either array throws
            // ArrayIndexOutOfBoundsException. A byteCount of 0 or below returns true at once.
            while (i < byteCount) {
                if (a[aOffset] != b[bOffset]) return false
                aOffset++
                bOffset++
                i++
            }
            return true
        }

        @JvmStatic
        fun checkOffsetBounds(size: Long, offset: Long, byteCount: Long) {
            // offset or byteCount is negative when either sign bit is set. Comparing size - offset
            // with byteCount avoids the overflow that offset + byteCount could hit. Example: size
            // 6, offset 3 and byteCount 5 throws because 3 < 5.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun toHexString(b: Byte): String {
            // Sign extension sets the high bits for negative bytes, but each nibble is masked with
            // 0xf before indexing. Example: byte -1 gives nibbles 15 and 15, so "ff", and byte
            // 0x3A gives "3a".
            val i = b.toInt()
            val buf = CharArray(2)

            buf[0] = hexDigits[i shr 4 and 0xf]
            buf[1] = hexDigits[i and 0xf]

            return buf.concatToString()
        }
    }
}
