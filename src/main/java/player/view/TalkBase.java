package player.view;

import mvp.BaseModel;

/**
 * Adds nothing to BaseModel; it only gives talk models a common type.
 */
public abstract class TalkBase extends BaseModel {
}
