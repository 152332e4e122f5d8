/*
 * Declares the HTTP calls made to the AutoML service as a Feign interface. Each method maps to one
 * REST endpoint: Feign fills path placeholders from @Param arguments, encodes the one unannotated
 * argument as the JSON body, and decodes the JSON reply into the return type. Every method takes a
 * correlation UUID that fills the X-Correlation-ID header declared on the interface. Trainings,
 * retrainings and testings are started with a POST, and a matching GET endpoint reads each one
 * back by its id.
 */
package com.dorsadex.spa.automl;

import com.dorsadex.spa.automl.dto.ExecutionRequest;
import com.dorsadex.spa.automl.model.request.StartRetrainingRequest;
import com.dorsadex.spa.automl.model.request.TrainingRequest;
import com.dorsadex.spa.automl.model.response.AutomationRateStatistic;
import com.dorsadex.spa.automl.model.response.DocumentStatisticsDto;
import com.dorsadex.spa.automl.model.response.ExecutionResponse;
import com.dorsadex.spa.automl.model.response.Model;
import com.dorsadex.spa.automl.model.response.ModelTestStatistics;
import com.dorsadex.spa.automl.model.response.Page;
import com.dorsadex.spa.automl.model.response.RetrainingState;
import com.dorsadex.spa.automl.model.response.StartRetrainingResponse;
import com.dorsadex.spa.automl.model.response.StartTestingRequest;
import com.dorsadex.spa.automl.model.response.StartTestingResponse;
import com.dorsadex.spa.automl.model.response.TestingDto;
import com.dorsadex.spa.automl.model.response.TrainingDetails;
import com.dorsadex.spa.automl.model.response.TrainingResponse;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.UUID;

@Headers({
        "X-Correlation-ID: {correlationId}",
        "Accept: application/json",
        "Content-Type: application/json;charset=UTF-8"
})
public interface AutoMlApiClient {

    // Fetches one model. The same /v1/models/{modelId} path also prefixes the execute, statistics
    // and document-statistics endpoints below.
    @RequestLine("GET /v1/models/{modelId}")
    Model getModelById(@Param("modelId") String modelId, @Param("correlationId") UUID correlationId);

    // ExecutionRequest carries no @Param, so Feign encodes it as the JSON request body.
    @RequestLine("POST /v1/models/{modelId}/execute")
    ExecutionResponse executeModel(@Param("modelId") String modelId, ExecutionRequest executionRequest,
                                       @Param("correlationId") UUID correlationId);

    // The statisticType string is inserted into the path as given; nothing here restricts it to
    // known values.
    @RequestLine("GET /v1/models/{modelId}/statistics/{statisticType}")
    AutomationRateStatistic getStatistics(@Param("modelId") String modelId,
                                              @Param("statisticType") String type,
                                              @Param("correlationId") UUID correlationId);

    // Posts the TrainingRequest as the body; getTrainingStatus below reads a training by its id.
    @RequestLine("POST /v1/trainings")
    TrainingResponse startTraining(TrainingRequest trainRequest, @Param("correlationId") UUID correlationId);

    @RequestLine("GET /v1/trainings/{trainingId}")
    TrainingDetails getTrainingStatus(@Param("trainingId") String trainingId,
                                                 @Param("correlationId") UUID correlationId);

    /**
     * Start model re-training in Automl Platform
     */
    @RequestLine("POST /v1/retrainings")
    StartRetrainingResponse startRetraining(@Param("correlationId") UUID correlationId,
                                                    StartRetrainingRequest request);

    /**
     * Get status of re-training in Automl Platform
     */
    @RequestLine("GET /v1/retrainings/{retrainingId}")
    RetrainingState getRetrainingStatus(@Param("correlationId") UUID correlationId,
                                                 @Param("retrainingId") String retrainingId);

    /**
     * Gets model test/evaluation statistics
     */
    @RequestLine("GET /v1/models/{modelId}/statistics/tests/{testSetId}")
    ModelTestStatistics getTestStatistics(@Param("correlationId") UUID correlationId,
                                                    @Param("modelId") String modelId,
                                                    @Param("testSetId") String testSetId);

    /**
     * Gets model document statistics.
     *
     * @param modelId        model id
     * @param correlationId correlation id
     * @return model document statistics
     */
    @RequestLine("GET /v1/models/{modelId}/document-statistics")
    Page<DocumentStatisticsDto> getModelDocumentStatistics(@Param("modelId") String modelId,
                                                           @Param("correlationId") UUID correlationId);

    /**
     * Gets test document statistics.
     *
     * @param testId        test id
     * @param correlationId correlation id
     * @return test document statistics
     */
    @RequestLine("GET /v1/testings/{testingId}/document-statistics")
    Page<DocumentStatisticsDto> getTestDocumentStatistics(@Param("testingId") String testId,
                                                          @Param("correlationId") UUID correlationId);

    // Unlike the retraining and test-statistics methods, the training and testing calls take the
    // id or body first and the correlation id last, so argument order is not uniform across the
    // interface.
    @RequestLine("POST /v1/testings")
    StartTestingResponse startTest(StartTestingRequest startTestRequest,
                                         @Param("correlationId") UUID correlationId);

    @RequestLine("GET /v1/testings/{testingId}")
    TestingDto getTest(@Param("testingId") String testId, @Param("correlationId") UUID correlationId);
}
