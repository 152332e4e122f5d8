/*
 * Nothing is cached: each call to getDescription, including the one inside getModelClassName,
 * reads the parameters file again, so changes to it apply on the next call.
 */
package com.dorsadex.vds.local.service.service;

import com.dorsadex.nlp.uima.pipeline.constants.PipelineConstants;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.util.PathConfiguration;
import com.dorsadex.vds.util.RestExecutionLocalProfile;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads the description of the local model, the parameters file in the model directory.
 */
@RestExecutionLocalProfile
@Service
public class ModelDescriptionService {

    public static final String HYPER_MODEL_CLASS = "hyperModelClass";

    @Autowired
    private PathConfiguration pathConfiguration;

    public Map<String, Object> getDescription() {
        try {
            // It reads into a raw Map, so JSON numbers come back as Integer or Double, which is
            // why callers cast to Number.
            return new ObjectMapper().readValue(
                    pathConfiguration.getModelDir().resolve(PipelineConstants.PARAMETERS_FILE_NAME).toFile(), Map.class);
        } catch (IOException e) {
            // A missing file or bad JSON both end here, with the cause kept.
            throw new SdkException("Cannot read the model description", e);
        }
    }

    public String getModelClassName() {
        // Returns null if the key is absent; a non-string value fails the cast.
        return (String) getDescription().get(HYPER_MODEL_CLASS);
    }
}
