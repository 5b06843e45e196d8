package camera

/**
 * The map screen's camera helper (MapFragment.cameraHelper, an injected field). The map moves its
 * camera through app.map.MapController; no code in the tree reads a member of this helper.
 */
class CameraHelper
