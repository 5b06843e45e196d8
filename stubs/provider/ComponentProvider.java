// STAND-IN for an unidentified library's component provider (an R8-merged internal with no public counterpart).
package provider;

public class ComponentProvider {
}
