package connect

import com.sdk.deviceaccess.cons.CMDState

/**
 * A command sent through StreamTaskCmdController.
 */
interface StreamCmd {
    var state: CMDState
}
