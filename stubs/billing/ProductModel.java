// STAND-IN for Play Billing's product (billing is an outside service not among this build's libraries).
package billing;

public class ProductModel {
    public final Object source;

    public ProductModel(Object source) {
        this.source = source;
    }
}
