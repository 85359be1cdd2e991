/*
 * Extends BaseModel abstractly without adding any members of its own.
 */
package player.view;

import mvp.BaseModel;

public abstract class OverlayBase extends BaseModel {
}
