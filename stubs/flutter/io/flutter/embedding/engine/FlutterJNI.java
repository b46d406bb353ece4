// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterJNI (the engine can't be had): attached once the
// host attaches it to a native engine; texture calls act on that native engine, so they do nothing here.
package io.flutter.embedding.engine;

public class FlutterJNI {
    private Long nativeShellHolderId;

    public void attachToNative() {
        nativeShellHolderId = 1L;
    }

    public boolean isAttached() {
        return nativeShellHolderId != null;
    }

    public void unregisterTexture(long textureId) {
    }
}
