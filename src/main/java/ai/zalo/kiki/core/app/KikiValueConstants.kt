package ai.zalo.kiki.core.app

object KikiValueConstants {
    private var id = ""

    /** This device's id, as the heartbeat last set it ("" before). */
    val deviceId get() = id

    fun setDeviceId(id: String) {
        this.id = id
    }
}
