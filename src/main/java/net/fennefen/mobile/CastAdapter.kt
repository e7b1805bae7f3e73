/*
 * Shows a fixed cast list, one row per member with photo, name and character. The list is given at
 * construction and there is no submit, so a different cast needs a new adapter.
 */
package net.fennefen.mobile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import net.fennefen.shared.CastMember

/** Elenco de la ficha: foto, nombre y personaje. */
class CastAdapter(
    private val cast: List<CastMember>,
) : RecyclerView.Adapter<CastAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val photo: ImageView = v.findViewById(R.id.photo)
        val name: TextView = v.findViewById(R.id.name)
        val role: TextView = v.findViewById(R.id.role)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_cast, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val c = cast[position]
        // Coil loads the photo with a crossfade and shows card_bg while the image is loading.
        holder.photo.load(c.photoUrl) { crossfade(true); placeholder(R.drawable.card_bg) }
        holder.name.text = c.name
        holder.role.text = c.character
    }

    override fun getItemCount() = cast.size
}
