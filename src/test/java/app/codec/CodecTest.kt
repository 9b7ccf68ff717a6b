/*
 * Checks behaviour reached through CodecUtils and the MultiCallback constants: keyed XOR across
 * buffer segments, bundle creators, JSON parsing, listener dispatch, an interpolator curve and
 * extraction of the installer name.
 */
package app.codec

import android.os.Bundle
import android.util.JsonReader
import androidx.constraintlayout.core.state.MultiCallback
import bytes.SegmentBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.PercentRating
import player.Playback
import reports.ReportFile
import text.Caption
import util.ListenerGroup
import java.io.StringReader

/**
 * Robolectric runs with a plain Application, so the app's own application class does not start for
 * these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CodecTest {
    @Test
    fun xorStreamCarriesKeyAcrossSegments() {
        val first = ByteArray(4)
        val second = ByteArray(2)
        val buffer = SegmentBuffer().apply { write(first); write(second) }
        // Four zero bytes, then two more; the three-byte key keeps cycling without restarting at
        // the second segment, so the first segment gets 1,2,3,1 and the second continues with 2,3.
        CodecUtils.xorStream(SegmentBuffer.Cursor().also { it.buffer = buffer }, byteArrayOf(1, 2, 3))
        assertArrayEquals(byteArrayOf(1, 2, 3, 1), first)
        assertArrayEquals(byteArrayOf(2, 3), second)
    }

    @Test
    fun reservedCodeMessage() {
        assertEquals("Code 1005 is reserved and may not be used.", CodecUtils.reservedCodeMessage(1005))
    }

    @Test
    fun percentRatingChecksTypeCode() {
        val bundle = Bundle().apply { putInt("0", 1); putFloat("1", 42f) }
        // With key "0" set to 1, the percent comes from key "1". Without key "1" the result is the
        // unrated -1, and a code of 3 is rejected.
        assertEquals(42f, (MultiCallback.PERCENT_RATING_CREATOR.fromBundle(bundle) as PercentRating).percent)
        bundle.remove("1")
        assertEquals(-1f, (MultiCallback.PERCENT_RATING_CREATOR.fromBundle(bundle) as PercentRating).percent)
        bundle.putInt("0", 3)
        assertEquals(IllegalArgumentException::class.java, runCatching { MultiCallback.PERCENT_RATING_CREATOR.fromBundle(bundle) }.exceptionOrNull()?.javaClass)
    }

    @Test
    fun captionKeepsPairsOnlyWhenBothArePresent() {
        // Line (key 4) without its type (key 5), and the window colour flag (key e) without the colour (key d).
        val bundle = Bundle().apply { putFloat("4", 0.5f); putBoolean("e", true); putInt("9", 1); putFloat("a", 2f) }
        // Key "9" feeds textSizeType and key "a", base 36 for 10, feeds textSize; both are
        // present, so both are kept.
        val caption = MultiCallback.CAPTION_CREATOR.fromBundle(bundle) as Caption
        assertEquals(-Float.MAX_VALUE, caption.line)
        assertEquals(Int.MIN_VALUE, caption.lineType)
        assertFalse(caption.windowColorSet)
        assertEquals(1, caption.textSizeType)
        assertEquals(2f, caption.textSize)
    }

    @Test
    fun reportFileParseSkipsUnknownKeys() {
        val json = """{"x":[1,{"y":null}],"contents":"aGk=","filename":"log.txt"}"""
        // The unknown key "x" holds a nested array and object, which must be skipped whole before
        // the known fields are read.
        val file = MultiCallback.REPORT_FILE_PARSER.parse(JsonReader(StringReader(json))) as ReportFile
        assertEquals("hi", String(file.contents))
        assertEquals("log.txt", file.filename)
        // Other codes read any value into plain objects.
        val value = MultiCallback.MODE_0.parse(JsonReader(StringReader("""{"a":[1,2.5,true,null,"s"]}""")))
        // Whole numbers come back as Long and fractions as Double, the same shapes that
        // ReportJson.parseValue builds.
        assertEquals(mapOf("a" to listOf(1L, 2.5, true, null, "s")), value)
    }

    @Test
    fun seekEventSentThroughGroup() {
        var seeks = 0
        // The lambda counts each delivery, and sending MODE_0 through the group must reach it
        // exactly once.
        ListenerGroup<Playback.Listener>().apply { add(Playback.Listener { seeks++ }) }.send(MultiCallback.MODE_0)
        assertEquals(1, seeks)
    }

    @Test
    fun interpolatorEasesInAndOut() = assertEquals(0.776f, MultiCallback.MODE_0.getInterpolation(0.5f), 0.005f)

    @Test
    fun installerNameHasSpacesAndSlashesReplaced() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.setInstallerPackageName(app.packageName, "a b/c")
        // Each space and slash in the installer name becomes an underscore.
        assertEquals("a_b_c", MultiCallback.MODE_0.extract(app))
    }
}
