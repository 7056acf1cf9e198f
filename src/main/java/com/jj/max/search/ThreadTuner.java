/*
 * Chooses a thread count by timing one fixed workload, summing 1 up to a platform-dependent limit,
 * split over 1, 2, 4 and then 6 threads. Each run starts its SumThreads, blocks on a CountLatch
 * until all have counted down, and takes the elapsed wall time in milliseconds. tune raises the
 * count while each run is clearly faster than the best so far and returns the last count that was.
 */
package com.jj.max.search;

import com.jj.max.ui.UiUtil;

public class ThreadTuner
{

    class SumThread extends Thread
    {

        int start;
        long limit;
        int step;
        long result;
        CountLatch latch;

        public SumThread(int start, long limit, int step, CountLatch latch)
        {
            this.start = start;
            this.limit = limit;
            this.step = step;
            this.latch = latch;
        }

        @Override
        public void run()
        {
            long s = 0L;
            // With threadCount threads, start i and step threadCount, every value from 1 to limit
            // is summed exactly once; e.g. with 2 threads, thread 0 sums 1, 3, 5, and so on, and
            // thread 1 sums 2, 4, 6, and so on.
            for (long i = start + 1; i <= limit; i += step)
                s += i;
            result = s;
            latch.countDown();
        }
    }

    class CountLatch
    {

        private int count;

        public CountLatch(int c)
        {
            count = c;
        }

        public synchronized void countDown()
        {
            count--;
            notify();
        }

        public synchronized void await()
        {
            try
            {
                // The loop keeps waiting after a wake-up until every thread has counted down; an
                // interrupt ends the wait early.
                while (count > 0)
                    wait();
            }
            catch (InterruptedException e)
            {
            }
            count = 0;
        }
    }

    private long nowMillis()
    {
        return System.currentTimeMillis() ;
    }

    private long timeSumRun(long limit, int threadCount)
    {
        long startTime = nowMillis();
        CountLatch l = new CountLatch(threadCount);
        SumThread[] threads = new SumThread[threadCount];
        for (int i = 0; i < threadCount; i++)
        {
            threads[i] = new SumThread(i, limit, threadCount, l);
            threads[i].start();
        }
        l.await();
        long sum = 0L;
        for (int i = 0; i < threadCount; i++)
            sum += threads[i].result;
        long endTime = nowMillis();
        return endTime - startTime;
    }

    public int tune()
    {
        long limit = 100000000L;
        // Desktops use 1e9, iOS 2e8 and other platforms 1e8.
        if (com.codename1.ui.CN.isDesktop())
            limit = 1000000000L;
        else if (UiUtil.isIos())
            limit = 200000000L;
        long startTime = nowMillis();
        int bestThreadCount = 1;
        int threadCount = 1;
        long time = timeSumRun(limit, threadCount);
        long bestTime = time;
        // More threads are taken only while a run needs at most 90% of the best time so far.
        do
        {
            threadCount = nextThreadCount(threadCount);
            if (threadCount < 0)
                break;
            time = timeSumRun(limit, threadCount);
            // Example: best 1000 ms, then 2 threads take 600 ms, 60%, so they are kept; 4 threads
            // take 580 ms, 96% of 600, so the loop stops with 2.
            if ((int) ((100L * time) / bestTime) > 90)
                break;
            bestThreadCount = threadCount;
            bestTime = time;
        } while (true);
        com.codename1.ui.CN.log("tune: best number of threads is " + bestThreadCount);
        long endTime = nowMillis();
        return bestThreadCount;
    }

    /**
     * Gives the sequence 1, 2, 4, 6; any other value returns -1, which ends the tuning loop.
     */
    private int nextThreadCount(int currentThreadCount)
    {
        switch (currentThreadCount)
        {
            case 1:
                return 2;

            case 2:
                return 4;

            case 4:
                return 6;
        }
        return -1;
    }

}
