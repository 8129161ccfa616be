/*
 * Adapts one task's callback to the shared run state: a success adds to the shared list, and an
 * error forwards to the final callback. Either way it counts the latch down once.
 */
package fenlarex;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 结果收集器，用于并行执行时收集任务结果
 * @param <T> 结果类型
 */
public class ResultCollector<T> implements ParallelRunner.Callback<T> {
    // 结果列表，添加时加锁
    private final List<T> results;
    // 计数器，用于并行执行时同步
    private final CountDownLatch latch;
    // 用于通知最终结果的回调
    private final ParallelRunner.Callback<List<T>> callback;

    /**
     * Every collector in one run must share the same list and latch, or results and completion
     * counting split apart.
     */
    public ResultCollector(List<T> results,
                          CountDownLatch latch,
                          ParallelRunner.Callback<List<T>> callback) {
        this.results = results;
        this.latch = latch;
        this.callback = callback;
    }

    /**
     * 任务成功完成时的回调
     * @param result 任务结果
     */
    @Override
    public void onSuccess(T result) {
        // 线程安全地添加结果到列表
        synchronized(results) {
            // Locks on the shared list itself, since all collectors of a run add to it from
            // different threads.
            results.add(result);
        }
        // 计数器减1，表示一个任务完成
        latch.countDown();
    }

    /**
     * 任务失败时的回调
     * @param ex 异常信息
     */
    @Override
    public void onError(Exception ex) {
        // 通知最终回调错误
        callback.onError(ex);
        // 计数器减1，表示一个任务完成
        latch.countDown();
    }
}
