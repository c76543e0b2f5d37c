/* Stand-in for the Kotlin runtime's Lambda: the base class of the app's lambda classes, with their arity. */
package lambdas;

public abstract class BaseLambda {
    public final int arity;

    protected BaseLambda(int arity) {
        this.arity = arity;
    }
}
