/*
 * Frees an object according to its runtime type: an AutoCloseable is closed, an ExecutorService is
 * shut down and waited on, and a TypedArray is recycled. Any other object is rejected with
 * IllegalArgumentException. The checks run in that order, so an object that is both AutoCloseable
 * and an ExecutorService is only closed.
 */
package com.peldaria.qummute.controller;

import android.content.res.TypedArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceUtils {
    public static void releaseResource(Object resource) {
        if (resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Throwable t) {
                // Rethrows whatever close threw, checked exceptions included, without wrapping
                // them.
                throw sneakyThrow(t);
            }
            return;
        }
        if (resource instanceof ExecutorService) {
            shutdownAndAwait((ExecutorService) resource);
            return;
        }
        if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
            return;
        }
        rejectUnsupported(resource);
    }

    public static void shutdownAndAwait(ExecutorService es) {
        // The common pool is skipped because shutting it down has no effect.
        if (es == ForkJoinPool.commonPool())
            return;
        boolean done = es.isTerminated();
        if (!done) {
            es.shutdown();
            boolean interrupted = false;
            while (!done) {
                try {
                    // Waits in day-long steps until termination. The first interrupt forces
                    // shutdownNow, and the interrupt status is restored after the loop.
                    done = es.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException ie) {
                    if (!interrupted) {
                        es.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    public static void rejectUnsupported(Object o) {
        throw new IllegalArgumentException();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
