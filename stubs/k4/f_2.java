// Stand-in for AndPermission's RequestExecutor (com.yanzhenjie:permission, not served by any registry) under the
// obfuscated name the app imports (k4.f_2): a rationale dialog goes on with execute() or stops with cancel().
package k4;

public interface f_2 {
    void execute();

    void cancel();
}
