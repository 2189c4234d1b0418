/*
 * Starts a 300 ms timer and a 100 ms timer that is cleaned right away, then checks that the first
 * fires no earlier than its delay and the second not at all.
 */
package solsavo.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** A timer notifies its listener once its delay in milliseconds has passed, and not once cleaned. */
class OneShotTimerTest {

    @Test
    void aTimerFiresOnceAfterItsDelayAndACleanedOneNever() throws Exception {
        CountDownLatch fired = new CountDownLatch(1);
        long[] firedAt = new long[1];
        OneShotTimer timer = new OneShotTimer(300, e -> {
            firedAt[0] = System.nanoTime();
            fired.countDown();
        });
        AtomicInteger cleanedFired = new AtomicInteger();
        OneShotTimer cleaned = new OneShotTimer(100, e -> cleanedFired.incrementAndGet());

        long start = System.nanoTime();
        timer.start();
        cleaned.start();
        assertTrue(timer.isRunning());
        cleaned.clean();

        assertTrue(fired.await(5, TimeUnit.SECONDS));
        // start is read before timer.start(), so the measured span includes the time of that call
        // too.
        assertTrue(firedAt[0] - start >= TimeUnit.MILLISECONDS.toNanos(300));
        // By now at least 500 ms have passed, well beyond the cleaned timer's 100 ms, so a zero
        // count shows it never fired.
        Thread.sleep(200);
        assertEquals(0, cleanedFired.get());
    }
}
