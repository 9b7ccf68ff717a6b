package tasks

/** Runs after a step succeeds, with that step's value. */
interface SuccessStep {
    fun then(value: Any?): Outcome
}
