/*
 * Supplies a single-thread executor, so background tasks run one at a time, in the order they were
 * submitted.
 */
package com.prirolia.vpn;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    public final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
}
