package app.network.call

interface Callback<T> {
    fun onResponse(call: Call2<T>, response: Response2<T>)
    fun onFailure(call: Call2<T>, t: Throwable)
}
