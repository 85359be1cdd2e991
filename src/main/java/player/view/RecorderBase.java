/*
 * An abstract BaseModel extension that declares nothing further.
 */
package player.view;

import mvp.BaseModel;

public abstract class RecorderBase extends BaseModel {
}
