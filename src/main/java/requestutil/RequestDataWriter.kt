package requestutil

import request.RequestData

object RequestDataWriter {
    /** Stores the pair in [data]'s extras as given, nulls included. */
    fun put(data: RequestData?, key: String?, value: String?) {
        data!!.extras[key] = value
    }
}
