/*
 * An empty abstract BaseModel subclass that adds no fields or methods.
 */
package player.view;

import mvp.BaseModel;

public abstract class MatrixBase extends BaseModel {
}
