/* Stand-in for androidx's EdgeToEdge below API 26 (androidx is not on Maven Central): bar colours only. */
package a;

public class n_2 extends E2.a_2 {
}
