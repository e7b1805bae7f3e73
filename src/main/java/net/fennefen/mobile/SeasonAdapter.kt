/*
 * Shows season numbers as selectable labels and tracks the selection by season value rather than
 * by position. A tap stores the new season, rebinds every row so only its label is marked
 * selected, then passes the season to onSelect.
 */
package net.fennefen.mobile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SeasonAdapter(
    private val seasons: List<Int>,
    private var selected: Int,
    private val onSelect: (Int) -> Unit,
) : RecyclerView.Adapter<SeasonAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val label: TextView = v as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val season = seasons[position]
        holder.label.text = "$season"
        // If selected matches none of the seasons, no label is highlighted.
        holder.label.isSelected = season == selected
        holder.itemView.setOnClickListener {
            selected = season
            notifyDataSetChanged()
            onSelect(season)
        }
    }

    override fun getItemCount() = seasons.size
}
