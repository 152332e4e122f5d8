/*
 * Builds AutoMlApiClient proxies bound to one base URL. create sets up Jackson to encode request
 * bodies and decode replies, using a decoder that routes DocumentStatisticsDto through a custom
 * deserializer. It also sets long timeouts and a retry policy, then adds the caller's interceptors
 * followed by a fixed JSON header interceptor.
 */
package com.dorsadex.spa.automl;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.dorsadex.spa.automl.configuration.deserializer.CustomBeanDeserializerModifier;

import feign.Feign;
import feign.Request;
import feign.RequestInterceptor;
import feign.RequestTemplate;
import feign.Retryer;
import feign.auth.BasicAuthRequestInterceptor;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

import java.util.Arrays;
import java.util.Collections;

public class AutoMlApiClientFactory {

    /**
     * These feed Feign's default retryer. The first wait is RETRY_PERIOD ms, and each later wait
     * grows by half, capped at RETRY_PERIOD_MAX ms: 5000, 7500, 11250, 16875. There are at most
     * RETRY_ATTEMPT_MAX attempts in total.
     */
    private static final int RETRY_ATTEMPT_MAX = 5;
    private static final int RETRY_PERIOD_MAX = 20000;
    private static final int RETRY_PERIOD = 5000;
    /**
     * Both timeouts are in milliseconds, so 900_000 ms gives 15 minutes for connecting and for
     * each read.
     */
    private static final int CONNECT_TIMEOUT = 900_000;
    private static final int READ_TIMEOUT = 900_000;
    private static final String JSON_MEDIA_TYPE = "application/json";

    private AutoMlApiClientFactory() {
    }

    public static AutoMlApiClient create(final String endpointUrl, final RequestInterceptor... requestInterceptors) {
        Feign.Builder builder =
            Feign.builder()
                .encoder(new JacksonEncoder())
                .decoder(createDecoder())
                .options(new Request.Options(CONNECT_TIMEOUT, READ_TIMEOUT))
                .retryer(new Retryer.Default(RETRY_PERIOD, RETRY_PERIOD_MAX, RETRY_ATTEMPT_MAX));

        // A varargs array is null only when a caller passes an explicit null; in that case only
        // the header interceptor is added.
        if (requestInterceptors != null){
            builder.requestInterceptors(Arrays.asList(requestInterceptors));
        }
        builder.requestInterceptor(new AutoMlApiClientHeadersInterceptor());

        return builder.target(AutoMlApiClient.class, endpointUrl);
    }

    public static AutoMlApiClient createWithBasicAuth(final String endpointUrl, final String username,
                                                         final String password) {
        return create(endpointUrl, new BasicAuthRequestInterceptor(username, password));
    }

    private static JacksonDecoder createDecoder() {
        SimpleModule simpleModule = new SimpleModule();
        simpleModule.setDeserializerModifier(new CustomBeanDeserializerModifier());
        return new JacksonDecoder(Collections.singletonList(simpleModule));
    }

    static class AutoMlApiClientHeadersInterceptor implements RequestInterceptor {
        @Override
        public void apply(final RequestTemplate template) {
            template.header("Accept", JSON_MEDIA_TYPE);
            template.header("Content-Type", JSON_MEDIA_TYPE);
        }
    }
}
