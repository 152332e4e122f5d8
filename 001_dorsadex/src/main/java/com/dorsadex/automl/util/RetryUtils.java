/*
 * Builds Spring Retry templates that run a callback up to a fixed number of attempts with a
 * constant pause between attempts, and log every failed attempt at warn level.
 * getDefaultRetryTemplate builds one with fixed values, and getRetryTemplate one with values from
 * the caller. Each call returns a new template with one listener.
 */
package com.dorsadex.automl.util;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.backoff.FixedBackOffPolicy;
import org.springframework.retry.listener.RetryListenerSupport;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

public class RetryUtils {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private RetryUtils() {
    }

    public static RetryTemplate getDefaultRetryTemplate() {
        // The count includes the first call. This allows at most three calls with two pauses of
        // 5000 ms, about ten seconds of waiting, before the last exception is thrown to the
        // caller.
        return getRetryTemplate(3, 5000L);
    }

    /**
     * maxAttempts counts the first call, and backOffPeriod is in milliseconds. For example, (4,
     * 1000) gives up to four calls with three 1-second pauses.
     */
    public static RetryTemplate getRetryTemplate(int maxAttempts, long backOffPeriod) {
        final RetryTemplate customRetryTemplate = new RetryTemplate();
        final SimpleRetryPolicy resultRetryPolicy = new SimpleRetryPolicy(maxAttempts);
        final FixedBackOffPolicy backOffPolicy = new FixedBackOffPolicy();
        backOffPolicy.setBackOffPeriod(backOffPeriod);
        customRetryTemplate.setRetryPolicy(resultRetryPolicy);
        customRetryTemplate.setBackOffPolicy(backOffPolicy);

        customRetryTemplate.registerListener(new RetryListenerSupport() {
            @Override
            public <T, E extends Throwable> void onError(RetryContext context, RetryCallback<T, E> callback, Throwable throwable) {
                // SLF4J treats a trailing Throwable beyond the placeholders as the exception to
                // log. The class fills the placeholder, and the full stack trace is written too.
                logger.warn("Retryable method threw exception: {}", throwable.getClass(), throwable);
            }
        });
        return customRetryTemplate;
    }
}
