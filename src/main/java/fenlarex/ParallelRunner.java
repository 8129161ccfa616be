/*
 * Runs one asynchronous task per input at the same time and gathers their results into a shared
 * list. Each task reports through its own ResultCollector, and all the collectors share the list
 * and a latch sized to the input count. A separate waiter thread blocks on the latch and then
 * calls the final onSuccess. A failing task also calls the final onError, so one run can produce
 * several onError calls followed by onSuccess with only the successful results, in completion
 * order. Every task must call back exactly once, or the waiter stays blocked.
 */
package fenlarex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 并行任务运行器，用于同时执行多个任务并收集结果
 */
public class ParallelRunner {
    /**
     * 任务处理接口
     * @param <T> 输入参数类型
     * @param <R> 结果类型
     */
    public interface Task<T, R> {
        /**
         * 处理任务
         * @param param 输入参数
         * @param callback 结果回调
         */
        void process(T param, Callback<R> callback);
    }

    /**
     * 结果回调接口
     * @param <T> 结果类型
     */
    public interface Callback<T> {
        /**
         * 成功回调
         * @param result 处理结果
         */
        void onSuccess(T result);
        /**
         * 错误回调
         * @param ex 异常信息
         */
        void onError(Exception ex);
    }

    /**
     * 并行执行任务
     * @param params 输入参数列表
     * @param task 任务处理逻辑
     * @param finalCallback 最终回调
     * @param <T> 输入参数类型
     * @param <R> 结果类型
     */
    public static <T, R> void runParallel(
        List<T> params,
        Task<T, R> task,
        Callback<List<R>> finalCallback
    ) {
        // 创建固定大小的线程池
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, params.size()));
        // 结果列表，添加时加锁
        List<R> results = new ArrayList<>();
        // 计数器，用于等待所有任务完成
        CountDownLatch latch = new CountDownLatch(params.size());

        // 提交所有任务到线程池
        for (T param : params) {
            // The pool has one thread per input, at least 1, so an empty list still creates a
            // valid pool. Its latch starts at 0, and onSuccess fires at once with an empty list.
            executor.submit(() -> {
                // A fresh collector per task, all sharing the same list, latch and final callback.
                ResultCollector<R> collector = new ResultCollector<>(results, latch, finalCallback);
                // Only RuntimeException is caught. A task that throws after already calling back
                // counts down twice.
                try {
                    // 处理每个任务
                    task.process(param, collector);
                } catch (RuntimeException e) {
                    // 任务未回调就抛出异常时，按失败计数，避免一直等待
                    collector.onError(e);
                }
            });
        }

        // 在单独的线程中等待所有任务完成
        new Thread(() -> {
            // Waits off the caller's thread, so runParallel returns right away. The final
            // callbacks run on this waiter thread, or on a task thread for errors.
            try {
                // 等待所有任务完成
                latch.await();
                // 所有任务完成后，调用成功回调
                finalCallback.onSuccess(results);
            } catch (InterruptedException e) {
                // 等待过程中出现异常，调用错误回调
                finalCallback.onError(e);
            } finally {
                // 关闭线程池
                executor.shutdown();
            }
        }).start();
    }
}
