/*
 * Shows one TextView holding the welcome string as the whole screen; no layout file is inflated.
 */
package ai.zalo.kiki.auto.ui.activity

import ai.zalo.kiki.tv.R
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/** The main screen opened after onboarding. */
class TvCardActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.tv_card_welcome) })
    }
}
