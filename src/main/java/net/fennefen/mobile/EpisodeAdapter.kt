/*
 * Lists episodes with their still image, code, display title and runtime, and passes a tapped
 * episode to onClick. submit swaps the list and rebinds every row, so one adapter can follow a
 * change of season.
 */
package net.fennefen.mobile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import net.fennefen.shared.Episode

/** Capítulos de la temporada elegida. */
class EpisodeAdapter(
    private var episodes: List<Episode>,
    private val onClick: (Episode) -> Unit,
) : RecyclerView.Adapter<EpisodeAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val still: ImageView = v.findViewById(R.id.still)
        val code: TextView = v.findViewById(R.id.code)
        val title: TextView = v.findViewById(R.id.epTitle)
        val meta: TextView = v.findViewById(R.id.epMeta)
    }

    fun submit(list: List<Episode>) {
        episodes = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ep = episodes[position]
        holder.still.load(ep.stillUrl) { crossfade(true); placeholder(R.drawable.card_bg) }
        holder.code.text = ep.code
        holder.title.text = ep.displayTitle
        // A null runtime gives an empty meta line; otherwise the value gets a "min" suffix, so 42
        // becomes "42min".
        holder.meta.text = ep.runtime?.let { "${it}min" }.orEmpty()
        // The listener is set again on each bind so that a recycled row reports the episode it
        // shows now.
        holder.itemView.setOnClickListener { onClick(ep) }
    }

    override fun getItemCount() = episodes.size
}
