package ai.zalo.kiki.core.app.authen.loginwithcode.utils

object ConcatUtils {
    /** Joins the string forms of [parts], null as "null". */
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
