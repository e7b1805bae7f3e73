/*
 * Lets the user search the catalogue and shows the matches in a three-column grid. Every edit
 * trims the text, cancels the pending job, and either clears the list with a prompt for queries
 * under two characters or launches a coroutine that waits 350 ms before calling DoomApi.search.
 * The results go to the CardAdapter, and the empty TextView explains when there is nothing to
 * show. Tapping a card opens DetailActivity with the title's id, series flag and name.
 */
package net.fennefen.mobile

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.fennefen.shared.DoomApi
import net.fennefen.shared.Title

/** Búsqueda en el catálogo, 3 columnas, debounce al escribir. */
class SearchActivity : AppCompatActivity() {
    private lateinit var results: RecyclerView
    private lateinit var empty: TextView
    /**
     * Holds the latest wait-then-search coroutine so the next edit can cancel it. It stays null
     * until the first query of two or more characters.
     */
    private var job: Job? = null
    val adapter = CardAdapter(emptyList()) { openDetail(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        results = findViewById(R.id.results)
        empty = findViewById(R.id.empty)
        results.layoutManager = GridLayoutManager(this, 3)
        results.adapter = adapter
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        val query = findViewById<EditText>(R.id.query)
        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val q = s?.toString()?.trim().orEmpty()
                // Cancelling before either branch stops a late result from an earlier query from
                // overwriting a short one. For example, typing "ab" and then deleting back to "a"
                // cancels the "ab" search and leaves the list empty.
                job?.cancel()
                if (q.length < 2) {
                    adapter.submit(emptyList())
                    empty.text = "Escribe al menos 2 letras."
                    empty.visibility = View.VISIBLE
                    return
                }
                job = lifecycleScope.launch {
                    // A new keystroke within 350 ms cancels the job here, so typing "doo" quickly
                    // launches three jobs but only the "doo" one reaches DoomApi.search.
                    delay(350) // debounce
                    try {
                        val found = DoomApi.search(q)
                        adapter.submit(found)
                        empty.visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
                        // The text is always set, but it only shows when found is empty.
                        empty.text = "Sin resultados para «$q»"
                    } catch (e: CancellationException) {
                        // Rethrowing keeps a cancelled search out of the generic Exception branch,
                        // which would otherwise show a connection error.
                        throw e // otra búsqueda o una consulta corta ya ocupa su lugar
                    } catch (e: Exception) {
                        // The grid keeps whatever results it showed before the failure.
                        empty.text = "Error de conexión."
                        empty.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun openDetail(t: Title) {
        startActivity(
            Intent(this, DetailActivity::class.java)
                .putExtra(DetailActivity.EXTRA_ID, t.id)
                .putExtra(DetailActivity.EXTRA_IS_SERIES, t.isSeries)
                .putExtra(DetailActivity.EXTRA_TITLE, t.title)
        )
    }
}
