/*
 * Binds a list of titles to poster cards. Each card shows the title's name, loads its poster with
 * Coil over a placeholder, and passes a tap to onClick with that title. submit swaps the whole
 * list, and every card is then redrawn.
 */
package net.fennefen.mobile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import net.fennefen.shared.Title

/** Tarjeta de un título: póster y nombre. */
class CardAdapter(
    private var items: List<Title>,
    private val onClick: (Title) -> Unit,
) : RecyclerView.Adapter<CardAdapter.VH>() {

    /**
     * Holds the card's poster and name views, looked up once per inflated item_card view so that
     * binding only sets their content.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val poster: ImageView = v.findViewById(R.id.poster)
        val title: TextView = v.findViewById(R.id.title)
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible card is rebound; no
     * per-item diffing is done.
     */
    fun submit(list: List<Title>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val t = items[position]
        holder.title.text = t.title
        holder.poster.load(t.posterUrl) { crossfade(true); placeholder(R.drawable.card_bg) }
        // A fresh listener is set on each bind so that a recycled card reports the title it now
        // shows, not the one it held before.
        holder.itemView.setOnClickListener { onClick(t) }
    }

    override fun getItemCount() = items.size
}
