package app.service

import api.UserHistoryApi

interface ApiProvider {
    fun getApi(): UserHistoryApi
}
