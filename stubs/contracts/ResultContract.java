/* Stand-in for androidx's ActivityResultContracts: kind 9 starts an activity for its result (Intent in,
 * LaunchResult out), kind 10 requests one permission (String in, Boolean out), kind 11 requests several
 * (String[] in, Map of permission to Boolean out). */
package contracts;

public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }
}
