package config

/** A named setting and the value it has when nothing overrides it. */
class ConfigFlag<T>(val name: String, val defaultValue: T)
