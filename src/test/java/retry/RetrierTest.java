/*
 * Checks that Retrier reruns a failing task until it succeeds. It also checks that, once the retry
 * limit is used up, Retrier stops without throwing, reports failure and keeps the last exception.
 * The 1 ms delay keeps the runs fast.
 */
package retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.Duration;
import org.junit.Test;

public class RetrierTest {

	@Test
	public void retriesUntilTheTaskSucceeds() {
		AtomicInteger runs = new AtomicInteger();
		Retrier retrier = Retrier.create(3).setDelay(Duration.millis(1));
		retrier.runWithRetry(() -> {
			if (runs.incrementAndGet() < 3) {
				throw new IllegalStateException("not yet");
			}
		});
		assertEquals(3, runs.get());
		assertTrue(retrier.succeeded());
	}

	@Test
	public void givesUpAfterTheLimitAndKeepsTheLastExceptionWithoutRethrowing() {
		AtomicInteger runs = new AtomicInteger();
		Exception failure = new IllegalStateException("down");
		Retrier retrier = Retrier.create(2).setDelay(Duration.millis(1));
		retrier.runWithRetry(() -> {
			runs.incrementAndGet();
			throw failure;
		});
		// A limit of 2 means three runs: the first try plus two retries.
		assertEquals(3, runs.get());
		assertFalse(retrier.succeeded());
		assertSame(failure, retrier.getLastException());
	}
}
