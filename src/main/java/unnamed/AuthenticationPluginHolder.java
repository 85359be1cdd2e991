package unnamed;

public interface AuthenticationPluginHolder
{
    /**
     * Implicitly static final, so all implementers share AuthenticationPluginCodec.instance.
     */
    AuthenticationPluginCodec authenticationPluginInterface =
      AuthenticationPluginCodec.instance;
}
