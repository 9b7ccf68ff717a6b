package payload

/** The payload a request goes out with. */
class Payload
