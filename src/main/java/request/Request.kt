package request

/** A request sent on a session. */
class Request
