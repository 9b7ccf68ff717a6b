package configflags

import config.ConfigFlags

/** The flags' current values; nothing overrides them, so each is its default. */
class FlagValues private constructor() {
    fun flags() = Flags

    object Flags {
        fun value(): Long = ConfigFlags.longFlag.defaultValue
    }

    companion object {
        val instance = FlagValues()
    }
}
