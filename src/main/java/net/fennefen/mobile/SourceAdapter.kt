/*
 * Renders playback sources as labelled buttons, with one selected by list position. A tap records
 * the new position, refreshes only the previous and new rows so their selected state is rebound,
 * then passes the position to onSelect.
 */
package net.fennefen.mobile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.fennefen.shared.PlayLink

/** Botones para elegir la fuente de reproducción. */
class SourceAdapter(
    private val sources: List<PlayLink>,
    private var selected: Int,
    private val onSelect: (Int) -> Unit,
) : RecyclerView.Adapter<SourceAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val label: TextView = v as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_source, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.label.text = sources[position].label
        // Selection is compared by index, so an initial selected value outside the list highlights
        // no button.
        holder.label.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // The old index is captured before it is overwritten so that row can lose its
            // highlight.
            val prev = selected
            selected = position
            notifyItemChanged(prev)
            notifyItemChanged(selected)
            onSelect(position)
        }
    }

    override fun getItemCount() = sources.size
}
