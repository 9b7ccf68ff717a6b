package ai.zalo.kiki.core.data.type

/** An error answer of the backend: its error_code and message. */
class KikiException(val code: Int, val mess: String) : Exception(mess) {
    companion object {
        const val DUPLICATE_LOGIN = 4003
    }
}
