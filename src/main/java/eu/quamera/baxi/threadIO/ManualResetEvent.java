package eu.quamera.baxi.threadIO;

public class ManualResetEvent {
    private final Object _monitor = new Object();
    private volatile boolean _signalled = false;

    public ManualResetEvent(boolean signalled) {
        _signalled = signalled;
    }

    /**
     * Returns true only if already signalled on entry; any real or interrupted wait returns false,
     * whether set or the timeout ended it. A timeout of 0 waits without limit.
     */
    public boolean waitOne( int millisecondsTimeout ) {
        try {
            synchronized( _monitor ) {
                if( !_signalled ) {
                    _monitor.wait( millisecondsTimeout );
                    return false;
                }
                return true;
            }
        } catch( InterruptedException e ) {
            // An interrupted wait keeps the thread's interrupt status and does not count as signalled
            Thread.currentThread().interrupt();
        }
        return false;
    }

    public void set() {
        synchronized( _monitor ) {
            _signalled = true;
            // The signal stays set until reset, and notify wakes only one waiter.
            _monitor.notify();
        }
    }

    public void reset() {
        _signalled = false;
    }
}
