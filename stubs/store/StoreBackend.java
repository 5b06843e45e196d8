// STAND-IN for an unidentified library's store backend (an R8-merged internal with no public counterpart).
package store;

public class StoreBackend {
}
