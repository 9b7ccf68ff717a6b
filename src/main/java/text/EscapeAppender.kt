package text

/** Appends [ch] to [sb], escaped as the implementation decides for the text [s]. */
interface EscapeAppender {
    fun appendEscaped(s: String, sb: StringBuffer, ch: Char, i: Int)
}
