/*
 * Renders the catalogue as a vertical list of rows. Each row has a heading and a nested horizontal
 * list of cards built by CardAdapter, and taps on any card go to the single onClick given here.
 * submit replaces all rows.
 */
package net.fennefen.mobile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.fennefen.shared.CatalogRow
import net.fennefen.shared.Title

/** Filas del catálogo: el título de la fila y sus títulos en horizontal. */
class RowAdapter(
    private var rows: List<CatalogRow>,
    private val onClick: (Title) -> Unit,
) : RecyclerView.Adapter<RowAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.rowTitle)
        val items: RecyclerView = v.findViewById(R.id.rowItems)
    }

    fun submit(list: List<CatalogRow>) {
        rows = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.row_catalog, parent, false)).apply {
            // The layout manager is set once, when the holder is created, because a recycled
            // holder keeps it; only the adapter changes per bind.
            items.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        // A new CardAdapter on each bind gives the nested list this row's own titles, with the
        // shared onClick passed through.
        holder.items.adapter = CardAdapter(row.items, onClick)
    }

    override fun getItemCount() = rows.size
}
