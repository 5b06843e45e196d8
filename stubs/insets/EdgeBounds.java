// STAND-IN for an unidentified library's bounds (an R8-merged internal with no public counterpart).
package insets;

public class EdgeBounds {
}
