package ai.zalo.kiki.auto.ui.activity

import ai.zalo.kiki.tv.R
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import tasks.ActionRunnable

/** Settings screen with a loading indicator that posted actions show and hide. */
class TvSettingActivity : AppCompatActivity() {
    lateinit var loading: ProgressBar
    val showLoadingRunnable = ActionRunnable(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        loading = findViewById(R.id.loading)!!
    }
}
