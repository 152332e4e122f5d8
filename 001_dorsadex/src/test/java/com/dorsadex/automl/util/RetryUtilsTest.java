/*
 * Checks RetryUtils.getRetryTemplate: a template allowing three attempts reruns a failing callback
 * until its third call returns, one allowing two rethrows the callback's exception after two
 * calls, and building a new template leaves one built earlier with its own attempt count.
 */
package com.dorsadex.automl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class RetryUtilsTest {

  @Test
  void retriesUntilSuccessAndGivesUpAfterMaxAttempts() {
    AtomicInteger calls = new AtomicInteger();
    String result = RetryUtils.getRetryTemplate(3, 1L).execute(ctx -> {
      // Calls one and two throw, so success needs exactly three attempts.
      if (calls.incrementAndGet() < 3) {
        throw new IllegalStateException("not yet");
      }
      return "done";
    });
    assertEquals("done", result);
    assertEquals(3, calls.get());

    AtomicInteger failing = new AtomicInteger();
    assertThrows(IllegalStateException.class, () -> RetryUtils.getRetryTemplate(2, 1L).execute(ctx -> {
      failing.incrementAndGet();
      throw new IllegalStateException("always");
    }));
    assertEquals(2, failing.get());

    AtomicInteger earlier = new AtomicInteger();
    org.springframework.retry.support.RetryTemplate threeAttempts = RetryUtils.getRetryTemplate(3, 1L);
    // Built only for its side effect; threeAttempts must still try three times afterwards.
    RetryUtils.getRetryTemplate(1, 1L);
    assertThrows(IllegalStateException.class, () -> threeAttempts.execute(ctx -> {
      earlier.incrementAndGet();
      throw new IllegalStateException("always");
    }));
    assertEquals(3, earlier.get());
  }
}
