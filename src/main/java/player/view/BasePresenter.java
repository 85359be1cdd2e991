package player.view;

import mvp.EventMessageHandler;

/**
 * Presenter of a tile's status layer: answers the icon clicks and size changes of its
 * StatusViewHost.
 */
public abstract class BasePresenter extends EventMessageHandler {

    public BasePresenter(StatusViewHost view) {
        super(view);
    }

    public StatusViewHost getView() {
        return (StatusViewHost) getMView();
    }

    public abstract boolean isStopped();

    public abstract boolean isMultiMode();

    public abstract void onAddIconClick();

    public abstract void onPauseIconClick();

    public abstract void onRefreshIconClick();

    public abstract void updateButtonsSize(int width, int height);
}
