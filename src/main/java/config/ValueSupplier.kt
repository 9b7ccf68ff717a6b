package config

interface ValueSupplier {
    fun currentValue(): Any
}
