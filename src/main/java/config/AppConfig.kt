package config

/** App-wide settings. */
object AppConfig {
    /** The distribution partner, sent with analytics events. */
    var partner: String? = null

    /** Package of the app that asked for the login. */
    var callingPackage: String? = null
}
