/*
 * Shows a list of strings as numbered bullet rows in a RecyclerView. The caller replaces the whole
 * list with setItems and then has to refresh the adapter itself. Each row inflates one list-item
 * layout and looks up its UdsListBullet once, in the holder. Binding sets the body text style, the
 * 1-based number and that position's string.
 */
package com.dorridex.ekyc.ui.screens.myKad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.core_design.uds.list.UdsListBullet
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StyleIds

class CaptureListAdapter: RecyclerView.Adapter<CaptureListAdapter.CaptureItemViewHolder>() {
    class CaptureItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val bullet: UdsListBullet = itemView.findViewById(NavDestinations.itemListBullet)
    }

    /**
     * Starts empty, so getItemCount returns 0 and no rows are drawn until setItems is called.
     */
    private var items: List<String> = listOf()


    override fun onBindViewHolder(holder: CaptureItemViewHolder, position: Int) {
        with(holder.bullet){
            setTextAppearance(StyleIds.TextAppearance_UdsComponents_Body)
            // Positions are 0-based, so the first row (position 0) is shown as bullet 1.
            bullet = UdsListBullet.Bullet.NumberBullet(position + 1)
            text = items[position]
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CaptureItemViewHolder {
        return CaptureItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ekyc_my_kad_capture_list_item,
                parent,
                false
            )
        )
    }

    /**
     * Only swaps the list reference and does not notify observers, so the caller must call a
     * notify method afterwards or the list on screen stays stale.
     */
    fun setItems(items: List<String>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
