/*
 * Shows each stored log as a row labelled with its formatted creation time, and reports row taps
 * through an optional callback.
 */
package bugreport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.bugreport.R
import com.sdk.bugreport.db.LogInfo
import app.util4.ImageUtils.formatDateTime

class UserLogAdapter(private val userLogList: List<LogInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at click time, so a listener set after binding still fires; while it is null, taps do
     * nothing.
     */
    var listener: ((LogInfo) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bugreport_item_user_log, parent, false)
        return LogViewHolder(view)
    }

    override fun getItemCount(): Int = userLogList.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder returns a LogViewHolder for every view type.
        val vh = holder as LogViewHolder
        val item = userLogList[position]

        val createTime = formatDateTime(item.createTime)
        vh.logNameView.text = createTime

        vh.itemView.setOnClickListener {
            listener?.invoke(item)
        }
    }
}
