/*
 * Exposes a POST endpoint under the configured base path that runs a model on a JSON request and
 * wraps the service's string result in an ExecutionResponse. The path variable and the body are
 * validated before the service is called. The controller only maps HTTP to and from
 * ExecutionService, and the bean exists only under the RestExecutionLocalProfile condition.
 */
package com.dorsadex.vds.local.service.endpoint.api;

import com.dorsadex.spa.automl.dto.ExecutionRequest;
import com.dorsadex.spa.automl.model.response.ExecutionResponse;
import com.dorsadex.vds.local.service.service.ExecutionService;
import com.dorsadex.vds.util.RestExecutionLocalProfile;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestExecutionLocalProfile
@Validated
@RestController
@RequestMapping("${automl.service.base-path}")
public class ExecutionController {

    @Autowired
    private ExecutionService executionService;

    @PostMapping(value = "/models/{modelId}/execute", consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
    public ResponseEntity<ExecutionResponse> execute(@Pattern(regexp = "[a-z0-9._-]+")
                                                     @PathVariable("modelId") String modelId,
                                                     @Valid @RequestBody ExecutionRequest executionRequest) {

        // Any exception from the service propagates, so the 200 status below is returned only when
        // execute completes.
        String result = executionService.execute(modelId, executionRequest);

        // setResult returns the response itself, which lets creation and assignment chain.
        ExecutionResponse executionResponse = new ExecutionResponse().setResult(result);
        return ResponseEntity.status(HttpStatus.OK).body(executionResponse);
    }
}
