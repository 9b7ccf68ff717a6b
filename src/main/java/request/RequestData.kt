package request

/** Key-value pairs gathered for a request. */
class RequestData {
    val extras = HashMap<String?, String?>()
    val properties = HashMap<String?, String?>()
}
