package ai.zalo.kiki.auto.service

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/** Watches key events; [delayPassed] turns true once a posted delay has run out. */
open class KeyEventAccessibilityService : AccessibilityService() {
    var delayPassed = false

    /** Called after [delayPassed] is set; nothing more follows here. */
    open fun onDelayPassed() {}

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}
}
