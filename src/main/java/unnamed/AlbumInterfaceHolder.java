/*
 * Exposes the shared AlbumInterfaceCodec as an implicitly static constant.
 */
package unnamed;

public interface AlbumInterfaceHolder
{
        AlbumInterfaceCodec albumInterface =
            AlbumInterfaceCodec.instance;
}
