/*
 * Declares a BridgeHandler built from a BridgeProcessor, which is not kept as a property.
 */
package app.h5.bridge

import bridge.BridgeHandler
import processor.BridgeProcessor

class CloseHandler(processor: BridgeProcessor) : BridgeHandler
