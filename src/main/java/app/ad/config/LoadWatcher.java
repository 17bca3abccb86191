/*
 * Throttles ad loading by the process's own CPU load: ads queue in a shared static list, and a
 * periodic task started when the first ad is queued moves them one at a time into the loaded list
 * and calls load. Each tick derives a CPU percentage from the clock-tick counters in /proc/self's
 * stat file and the wall time since the previous tick. It then loads the head ad only if few loads
 * are running, the load is under the limit and enough time has passed since the last load.
 * Sustained overload raises the gap between loads, and the task cancels itself and resets the
 * counters once the queue is empty.
 */
package app.ad.config;

import android.os.Process;

import sdk.core.ads.common.task.DelayedTask;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LoadWatcher {
    //10ms per tick default
    public static long msPerTick = 10;
    /**
     * Waiting ads, kept sorted by addPendingAd so that the tick always takes the best candidate
     * from index 0.
     */
    public static final ArrayList<AdLoader> pendingAds;
    public static final ArrayList<AdLoader> loadedAds;
    /**
     * Process CPU time in clock ticks at the previous tick, despite the float type; the next tick
     * subtracts it from the new reading.
     */
    public static float startCpuLoad;
    /**
     * Last positive load percentage measured; a tick that measures zero or less leaves the old
     * value in place.
     */
    public static float cpuUsage;
    /**
     * Rebuilt each tick as the whole-number ratio of usage to limit when over the limit, and three
     * or more blocks the next load.
     */
    public static int recentOverLoadTimes;
    /**
     * Holds the wall-clock millis of the last ad load, not a CPU time; 0 means no load since the
     * monitor was reset.
     */
    public static long lastProcessCpuTime;
    public static int adLoadInterval;
    /**
     * Counts ticks with more than twice the CPU limit within 5 s of a load; the third one
     * stretches the load interval.
     */
    public static int overLoadWithLoadIntervals;
    public static long lastCheckTime;
    public static int adLoadLimit;
    public static int cpuLoadLimit;

    static {
        adLoadLimit = 2;
        cpuLoadLimit = 60;


        // 获得 USER_HZ 的值，即 sysconf(_SC_CLK_TCK) 的返回值
        try {
            Class<?> osConstantsClass = Class.forName("android.system.OsConstants");
            int clockTck = osConstantsClass.getField("_SC_CLK_TCK").getInt(null);
            Class<?> osClass = Class.forName("libcore.io.Libcore");
            Field osfield = osClass.getField("os");
            Object osField = osfield.get(null);
            Method method = osField.getClass().getMethod("sysconf",int.class);
            Long tmp = (Long)method.invoke(osField,clockTck);
            // The sysconf value is clock ticks per second, so USER_HZ 100 gives 1000 / 100 = 10 ms
            // per tick; if reflection fails the default stays.
            msPerTick = 1000 / tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingAds = new ArrayList();
        loadedAds = new ArrayList();
        cpuUsage = 0.0f;
        recentOverLoadTimes = 0;
        lastProcessCpuTime = 0L;
        adLoadInterval = 1000;
        overLoadWithLoadIntervals = 0;
    }
    public static float setStartCpuLoad(float value) {
        startCpuLoad = value;

        return value;
    }

    public static int setRecentOverLoadTimes(int value) {
        recentOverLoadTimes = value;

        return value;
    }

    public static long setLastProcessCpuTime(long value) {
        lastProcessCpuTime = value;

        return value;
    }

    public static ArrayList getPendingAds() {


        return pendingAds;
    }

    public synchronized static void removeLoadedAd(AdLoader ad) {
        loadedAds.remove(ad);
    }

    /**
     * Calling the monitor before adding matters, because it only starts while the queue is still
     * empty, so only the first ad of a batch schedules a task.
     */
    public synchronized static void addPendingAd(AdLoader ad) {
        startLoadMonitor();
        if(!pendingAds.contains(ad)){
            pendingAds.add(ad);
        }

        Collections.sort(pendingAds, new Comparator<AdLoader>() {
            @Override
            public int compare(AdLoader o1, AdLoader o2) {
                // Float.compare yields -1, 0 or 1, so doubling the priority term lets it outweigh
                // the index term: higher priority sorts first, and lower index only breaks ties.
                return Float.compare(o2.getPriority(), o1.getPriority()) * 2 + Float.compare(o1.getIndex(), o2.getIndex()) ;
            }
        });
    }

    public static float setCpuUsage(float value) {
        cpuUsage = value;
        return value;
    }

    public static int getRecentOverLoadTimes() {


        return recentOverLoadTimes;
    }

    public static int setAdLoadInterval(int value) {
        adLoadInterval = value;

        return value;
    }

    public static long setLastCheckTime(long value) {
        lastCheckTime = value;

        return value;
    }

    public synchronized static void removePendingAd(AdLoader ad) {
        pendingAds.remove(ad);

    }

    public static int getAdLoadLimit() {
        return adLoadLimit;
    }

    public static int setOverLoadWithLoadIntervals(int value) {
        overLoadWithLoadIntervals = value;

        return value;
    }

    public static int getCpuLoadLimit() {


        return cpuLoadLimit;
    }

    public static ArrayList getLoadedAds() {


        return loadedAds;
    }

    public static int getAdLoadInterval() {

        return adLoadInterval;
    }

    public static int getOverLoadWithLoadIntervals() {
        return overLoadWithLoadIntervals;
    }

    public static int incrementOverLoadWithLoadIntervals() {
        // Post-increment, so the value returned is the count before the increment.
        return overLoadWithLoadIntervals++;
    }

    public static long getLastProcessCpuTime() {


        return lastProcessCpuTime;
    }

    public static long getProcessCpuTime() {
        return readProcessCpuTime();
    }

    public static float getStartCpuLoad() {
        return startCpuLoad;
    }

    public static long getMsPerTick() {


        return msPerTick;
    }

    public static long getLastCheckTime() {
        return lastCheckTime;
    }


    public static float getCpuUsage() {
        return cpuUsage;
    }


    /**
     * Returns the sum of utime, stime, cutime and cstime read from this process's stat line, or 0
     * when the file can't be read.
     */
    public static long readProcessCpuTime() {


        FileInputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String[] toks=null;
        try
        {
            int pid=Process.myPid();

            in = new FileInputStream("/proc/" + pid + "/stat");

            isr = new InputStreamReader(in);

            br = new BufferedReader(isr, 1000);

            String cpuinfo = br.readLine();
            toks = cpuinfo.split(" ");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (br != null)
                {
                    br.close();
                }
                if (isr != null)
                {
                    isr.close();
                }
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e2)
            {

            }
        }
        // Unreadable stat file: no CPU time to report.
        if (toks == null) {
            return 0;
        }
        //time=utime+stime+cutime+cstime, in clock ticks
        return Long.parseLong(toks[13])+Long.parseLong(toks[14])+Long.parseLong(toks[15])+Long.parseLong(toks[16]);
    }


    /**
     * Does nothing while ads are queued, since a task is then taken to be running; otherwise it
     * records a baseline tick count and time and schedules the periodic check on the ThreadManager
     * handler.
     */
    public static void startLoadMonitor() {
        if (!pendingAds.isEmpty()) {
            return;
        }
        startCpuLoad=readProcessCpuTime();
        lastCheckTime = System.currentTimeMillis();
        final DelayedTask task = new DelayedTask();
        task.schedule(1000, new Runnable() {
            @Override
            public void run() {


                // The queue can drain between ticks through removePendingAd, so the task stops and
                // restores the default interval before measuring anything.
                if (getPendingAds().isEmpty()) {
                    task.cancel();
                    setRecentOverLoadTimes(0);
                    setAdLoadInterval(1000);
                    setOverLoadWithLoadIntervals(0);
                    setLastProcessCpuTime(0);
                    return;
                }

                boolean newAdLoaded = false;
                float endCpuTime = getProcessCpuTime();

                long thisTime = System.currentTimeMillis();
                // Elapsed ticks times ms per tick gives CPU ms, and dividing by wall ms times 100
                // gives a percentage of one core: 50 ticks at 10 ms over 1000 ms gives 50 * 10 *
                // 100 / 1000 = 50.
                float currentLoad =(endCpuTime-getStartCpuLoad())*getMsPerTick()*100/(thisTime-getLastCheckTime());
                setLastCheckTime(thisTime);
                setStartCpuLoad(endCpuTime);
                if(currentLoad > 0){
                    setCpuUsage(currentLoad);
                }

                Logger.log("LoadWatcher","currentCPULoad"+getCpuUsage()+",recent OverLoad Times:"+getRecentOverLoadTimes()+",CurrentAdsLoadIntervals:"+getAdLoadInterval()+",OverLoadWithLoadIntervals:"+getOverLoadWithLoadIntervals());
                // All four gates must pass: loadingCount at most the limit of 2, usage under 60,
                // fewer than three recent overloads, and more than adLoadInterval ms since the
                // last load, which on the first tick after a reset is measured from 0 and so
                // always passes.
                if (AdLoader.loadingCount<=getAdLoadLimit()
                        &&getCpuUsage() < getCpuLoadLimit()
                        && getRecentOverLoadTimes() < 3
                        && thisTime - getLastProcessCpuTime() > ((getAdLoadInterval()))) {

                    Logger.log("LoadWatcher","load ads,recent OverLoad Times:"+getRecentOverLoadTimes());
                    AdLoader ad = (AdLoader) getPendingAds().get(0);
                    getPendingAds().remove(0);
                    getLoadedAds().add(ad);
                    ad.load();
                    newAdLoaded = true;
                }
                // Once 5 s pass with no load, earlier heavy ticks no longer count toward
                // stretching the interval.
                if(thisTime - getLastProcessCpuTime()>5000){
                    setOverLoadWithLoadIntervals(0);
                }
                setRecentOverLoadTimes(0);
                if (getCpuUsage() > getCpuLoadLimit()) {
                    try {
                        // Integer division of the ratio: usage 190 against limit 60 adds 3, which
                        // blocks loading on the next tick.
                        setRecentOverLoadTimes(getRecentOverLoadTimes() + (int) (getCpuUsage() / getCpuLoadLimit()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only heavy load (over 120 with the default limit) soon after a load counts;
                    // the third such tick sets a 3000 ms gap, which stays until the queue empties.
                    if(thisTime - getLastProcessCpuTime()<=5000&&getCpuUsage() > getCpuLoadLimit()*2){
                        incrementOverLoadWithLoadIntervals();
                        if(getOverLoadWithLoadIntervals()>2){
                            setAdLoadInterval(3000);
                            setOverLoadWithLoadIntervals(0);
                        }
                    }
                }
                if (newAdLoaded) {
                    // Recorded after the overload checks so they still measure from the previous
                    // load.
                    setLastProcessCpuTime(thisTime);
                }
                if (getPendingAds().isEmpty()) {
                    task.cancel();
                    setRecentOverLoadTimes(0);
                    setAdLoadInterval(1000);
                    setOverLoadWithLoadIntervals(0);
                    setLastProcessCpuTime(0);
                    return;
                }
            }
        }, ThreadManager.getInstance().getHandler(), 1000);
    }
}
