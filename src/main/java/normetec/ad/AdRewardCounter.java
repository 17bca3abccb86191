/*
 * Session-wide counters that ad callbacks bump and event logging reads. All access goes through
 * the instance lock, so increments from different threads are not lost. The counts start at zero
 * in each process and are never reset here.
 */
package normetec.ad;

/**
 * Counts of this session's ad moments (rewarded video will show / did show / completed, native will
 * show / did show) that go with every logged event.
 */
public class AdRewardCounter {
    private static final AdRewardCounter INSTANCE = new AdRewardCounter();

    private int willCount;
    private int didCount;
    private int completeCount;
    private int nativeWillCount;
    private int nativeDidCount;

    public static AdRewardCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void recordWillShow() {
        willCount++;
    }

    public synchronized void recordShow() {
        didCount++;
    }

    public synchronized void recordComplete() {
        completeCount++;
    }

    public synchronized void recordNativeWillShow() {
        nativeWillCount++;
    }

    public synchronized void recordNativeShow() {
        nativeDidCount++;
    }

    public synchronized int getWillCount() {
        return willCount;
    }

    public synchronized int getDidCount() {
        return didCount;
    }

    public synchronized int getCompleteCount() {
        return completeCount;
    }

    public synchronized int getNativeWillCount() {
        return nativeWillCount;
    }

    public synchronized int getNativeDidCount() {
        return nativeDidCount;
    }
}
