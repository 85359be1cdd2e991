/*
 * Adds the shared PushManagerPluginCodec instance to WysPushManagerPluginInterface.
 */
package unnamed;

public interface PushManagerPluginHolder extends WysPushManagerPluginInterface {
     PushManagerPluginCodec pushManagerPluginInterface =
          PushManagerPluginCodec.instance;
}
