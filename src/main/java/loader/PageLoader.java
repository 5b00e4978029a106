package loader;

/**
 * Pages through a list. VideoPlayerActivityV5 takes its callback type; no caller uses a member of either.
 */
public class PageLoader {

    /** Told of loaded pages. */
    public interface LoadCallback {
    }
}
