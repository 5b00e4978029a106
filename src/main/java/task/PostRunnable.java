package task;

/**
 * Work handed to TaskDispatcher to run on the main thread; an error in it is logged, not thrown.
 */
public class PostRunnable implements Runnable {

    private final Runnable work;

    public PostRunnable(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        try {
            work.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
