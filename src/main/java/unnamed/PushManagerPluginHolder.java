package unnamed;

public interface PushManagerPluginHolder {
     /**
      * Implicitly static final, so all implementers share PushManagerPluginCodec.instance.
      */
     PushManagerPluginCodec pushManagerPluginInterface =
          PushManagerPluginCodec.instance;
}
