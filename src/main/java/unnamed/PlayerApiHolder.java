/*
 * Gives implementers of the player interface its singleton as a constant.
 */
package unnamed;

public interface PlayerApiHolder extends WysPlayerInterface {
    PlayerInterface instance = PlayerInterface.INSTANCE;
}
