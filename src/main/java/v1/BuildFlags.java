package v1;

/**
 * Build flags of this build: a release build against the production servers.
 */
public class BuildFlags {

    /** Debug build (logs, debug app ids, test pages). */
    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG;
    public static final boolean isDebug = DEBUG;

    /** Test servers instead of the production hosts. */
    public static final boolean isTest = false;
    public static final boolean isTestEnv = isTest;
    public static final boolean TEST_SERVER = isTest;

    /** Utility.formatWelfareUrl returns the welfare URL with its query already begun (more parameters join with '&'). */
    public static final boolean WELFARE_URL_HAS_QUERY = true;
}
