package unnamed;

public interface CameraApiHolder {
     /**
      * Implicitly static final: all implementers see the same face pick codec.
      */
     PlatformViewMessageCodec codec =
          PlatformViewMessageCodec.instance;
}
