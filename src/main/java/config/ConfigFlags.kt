package config

object ConfigFlags {
    val longFlag = ConfigFlag("long_flag", 0L)
}
