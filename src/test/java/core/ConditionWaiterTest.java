/*
 * Checks that ConditionWaiter.await tests a condition that already holds exactly once. It also
 * checks that an interrupt pending before the wait ends it with an unchecked exception that wraps
 * InterruptedException.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ConditionWaiterTest {

	@Test(timeout = 2000)
	public void returnsAtOnceWhenTheConditionHolds() {
		AtomicInteger checks = new AtomicInteger();
		new ConditionWaiter("ready", () -> checks.incrementAndGet() > 0).await();
		assertEquals(1, checks.get());
	}

	@Test(timeout = 2000)
	public void interruptionEndsTheWaitWithAnUncheckedException() {
		// The flag is raised before await, so no second thread is needed to interrupt the wait.
		Thread.currentThread().interrupt();
		try {
			new ConditionWaiter("never", () -> false).await(false);
			fail("await returned although the condition never held");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof InterruptedException);
		} finally {
			// Thread.interrupted also clears the flag, so this test cannot leave the thread
			// interrupted.
			assertFalse(Thread.interrupted());
		}
	}
}
