package ai.zalo.kiki.core.app.logging.actionlogv2.actions

/** What one voice request played and what failed (text, or the local sound's name). */
class TTSLogV2 {
    val played = mutableListOf<String>()
    val failed = mutableListOf<String>()
}
