package tasks

object Outcomes {
    @JvmStatic
    fun completed(value: Any?) = Outcome(value)
}
