package event

/** An event handed to a dispatcher. */
class Event
