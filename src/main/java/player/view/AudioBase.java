/*
 * An abstract subclass of BaseModel that declares no members.
 */
package player.view;

import mvp.BaseModel;

public abstract class AudioBase extends BaseModel {
}
