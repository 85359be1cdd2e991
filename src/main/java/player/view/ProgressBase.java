/*
 * An abstract BaseModel subclass with no members of its own.
 */
package player.view;

import mvp.BaseModel;

public abstract class ProgressBase extends BaseModel {
}
