/* Stand-in for androidx's Consumer (androidx is not on Maven Central): takes one value. */
package y0;

public interface a_2 {
    void accept(Object value);
}
