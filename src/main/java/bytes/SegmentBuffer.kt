package bytes

/** Bytes held as a list of byte-array segments. */
class SegmentBuffer {
    private val segments = ArrayList<ByteArray>()
    var size = 0L
        private set

    fun write(segment: ByteArray) {
        segments.add(segment)
        size += segment.size
    }

    /** Walks a buffer one segment at a time; [offset] is the buffer position of data[start]. */
    class Cursor {
        var buffer: SegmentBuffer? = null
        var data: ByteArray? = null
        var start = -1
        var end = -1
        var offset = -1L

        /** Moves to the segment holding [offset] and returns the bytes left in it, or -1 past the end. */
        fun seek(offset: Long): Int {
            this.offset = offset
            var segmentStart = 0L
            for (segment in buffer!!.segments) {
                if (offset in segmentStart until segmentStart + segment.size) {
                    data = segment
                    start = (offset - segmentStart).toInt()
                    end = segment.size
                    return end - start
                }
                segmentStart += segment.size
            }
            data = null
            start = -1
            end = -1
            return -1
        }
    }
}
