/*
 * Holds one API command controller and one stream command controller, created eagerly.
 */
package com.sdk.deviceaccess.control;

public final class ControllerContainer {

    public final ApiTaskCmdController cmdController = new ApiTaskCmdController();

    public final StreamTaskCmdController streamController = new StreamTaskCmdController();

}
