package unnamed;

public interface CameraApiHolder {
     /**
      * Implicitly static final: all implementers see the same CameraApiCodec.instance.
      */
     CameraApiCodec cameraApi =
          CameraApiCodec.instance;
}
