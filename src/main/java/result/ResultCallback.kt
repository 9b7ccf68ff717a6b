package result

/** Keeps the result it is completed with. */
class ResultCallback {
    var completed = false
        private set
    var result: Any? = null
        private set

    fun complete(value: Any?) {
        result = value
        completed = true
    }
}
