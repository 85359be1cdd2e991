package unnamed;

public interface CameraApiHolder {
     /**
      * Implicitly static final: all implementers see the same face pick codec.
      */
     PassthroughMessageCodec2 cameraApi =
          PassthroughMessageCodec2.instance;
}
