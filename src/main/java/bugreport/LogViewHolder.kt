/*
 * Holds one log row's view and looks up its name TextView once, when the holder is created.
 */
package bugreport

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.bugreport.R

class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val logNameView: TextView = itemView.findViewById(R.id.tv_log_name)
}
