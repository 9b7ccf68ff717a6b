package tasks

/** The result of a finished step. */
class Outcome(val value: Any?)
