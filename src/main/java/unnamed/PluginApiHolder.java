/*
 * Exposes the local manager host API codec singleton as an interface constant.
 */
package unnamed;

public interface PluginApiHolder {
  LocalManagerHostApiCodec instance = LocalManagerHostApiCodec.instance;
}
