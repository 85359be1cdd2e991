package app.util5;

public final class AlbumAdapterHolder {
    /**
     * One shared helper, created once when this class first loads.
     */
    public static final AlbumAdapterHelper adapter;

    static {
        adapter = new AlbumAdapterHelper();
    }
}
