/*
 * Supplies UserHistoryApi by passing each getApi call to the injected ServiceFactory's create
 * method.
 */
package app.service

import ai.zalo.kiki.core.data.network.factory.ServiceFactory
import api.UserHistoryApi

class UserHistoryApiProvider(
  val userHistoryServiceFactory: ServiceFactory,
) : ApiProvider {

  override fun getApi(): UserHistoryApi {
    return userHistoryServiceFactory.create(UserHistoryApi::class.java)
  }
}
