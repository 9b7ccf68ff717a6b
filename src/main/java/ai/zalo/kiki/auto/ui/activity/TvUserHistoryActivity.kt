/*
 * Loads the history when the screen is created and writes it into one text view. Each line is a
 * short date-time, two spaces, then the item text.
 */
package ai.zalo.kiki.auto.ui.activity

import ai.zalo.kiki.core.app.authen.service.IDProviderService
import ai.zalo.kiki.tv.R

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.service.ApiProvider

import java.text.DateFormat
import java.util.Date

import kotlinx.coroutines.launch

import org.koin.android.ext.android.get

/** Shows the logged-in user's history, one event a line. */
class TvUserHistoryActivity : AppCompatActivity() {
    private lateinit var historyText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_history)
        historyText = findViewById(R.id.history_text)
        refreshHistory()
    }

    /**
     * Runs on the lifecycle scope, so the request ends when the activity is destroyed. The API and
     * user id come from Koin on each call.
     */
    fun refreshHistory() {
        lifecycleScope.launch {
            historyText.text = try {
                val history = get<ApiProvider>().getApi().getHistory(get<IDProviderService>().getUserId())
                val items = history.getJSONObject("data").getJSONArray("items")
                // Each item's time is read as epoch milliseconds and formatted in the device's
                // locale and time zone. When there are no items, the join gives an empty string,
                // which is swapped for the empty-history text.
                val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                (0 until items.length()).joinToString("\n") {
                    val item = items.getJSONObject(it)
                    format.format(Date(item.getLong("time"))) + "  " + item.getString("text")
                }.ifEmpty { getString(R.string.history_empty) }
            } catch (e: Exception) {
                // Any failure, from the network or from a missing JSON key, shows the error text
                // instead.
                getString(R.string.history_error)
            }
        }
    }
}
