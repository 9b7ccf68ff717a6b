package app.network.call

fun interface Converter<F, T> {
    fun convert(value: F): T
}
