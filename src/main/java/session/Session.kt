package session

import payload.Payload
import request.Request

/** Keeps the requests dispatched since its last reset. */
class Session {
    val requests = ArrayList<Pair<Request, Payload>>()

    fun reset() = requests.clear()

    fun dispatchRequest(request: Request, payload: Payload) {
        requests += request to payload
    }

    class RequestHandle(val session: Session)
}
