package trackconfig

import android.content.Context
import com.beldevo.eventtracksdk.impl.dataresolver.EventReportListener
import trackdata.DataProvider

/**
 * What EventTracker works with once the startup task has set it: the app context, the user data and
 * the resolvers that each event is handed to.
 */
class TrackerConfig(
    val context: Context,
    val userInfo: DataProvider,
    val resolvers: List<EventReportListener>
)
