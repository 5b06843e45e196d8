package app.anchor

/**
 * Where a default text-photo style puts its texts on the photo ([x], [y] relative to its size:
 * 0.0 is the left or top edge, 1.0 the right or bottom edge).
 */
enum class TextAnchor(val x: Double, val y: Double) {
    Center(0.5, 0.5),
    TopCenter(0.5, 0.0),
    BottomCenter(0.5, 1.0),
    RightCenter(1.0, 0.5),
    LeftCenter(0.0, 0.5),
    RightTop(1.0, 0.0),
    RightBottom(1.0, 1.0),
    LeftTop(0.0, 0.0),
    LeftBottom(0.0, 1.0),
}
