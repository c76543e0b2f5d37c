/* Stand-in for the Kotlin runtime's Function1: a function of one argument. */
package functions;

public interface UnaryFunction {
    Object invoke(Object argument);
}
