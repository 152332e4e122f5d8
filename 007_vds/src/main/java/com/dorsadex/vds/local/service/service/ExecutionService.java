/*
 * Runs a model pipeline for one request. It adds the hyper model class name from
 * ModelDescriptionService to the request parameters, resolves an output directory from modelId,
 * and passes both to LocalModelExecutionService. The pipeline's string result is returned
 * unchanged.
 */
package com.dorsadex.vds.local.service.service;

import com.dorsadex.nlp.uima.workflow.async.worker.execution.LocalModelExecutionService;
import com.dorsadex.spa.automl.dto.ExecutionRequest;
import com.dorsadex.vds.util.PathConfiguration;
import com.dorsadex.vds.util.RestExecutionLocalProfile;

import java.lang.invoke.MethodHandles;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@RestExecutionLocalProfile
@Service
public class ExecutionService {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    @Autowired
    private LocalModelExecutionService localModelExecutionService;

    @Autowired
    private ModelDescriptionService modelDescriptionService;

    @Autowired
    private PathConfiguration pathConfiguration;

    public String execute(String modelId, ExecutionRequest executionRequest) {

        logger.info("Handle new execution request for model id {}", modelId);

        String hyperModelClassName = modelDescriptionService.getModelClassName();
        // The class name is written into the caller's request object, so the pipeline receives it
        // with the client's parameters. It does not depend on modelId, and getParameters() must
        // return a non-null, writable map.
        executionRequest.getParameters().put("hyperModelClass", hyperModelClassName);

        // The output directory is derived from modelId.
        Path outputDir = pathConfiguration.getOutputDir(modelId);

        return localModelExecutionService.executePipeline(executionRequest, outputDir.toString());
    }
}
