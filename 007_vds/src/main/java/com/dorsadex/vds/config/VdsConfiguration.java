package com.dorsadex.vds.config;

import com.dorsadex.nlp.uima.workflow.async.worker.execution.LocalModelExecutionService;
import com.dorsadex.vds.local.service.endpoint.api.ExecutionController;
import com.dorsadex.vds.local.service.service.ExecutionService;
import com.dorsadex.vds.local.service.service.ModelDescriptionService;
import com.dorsadex.vds.util.PathConfiguration;
import com.dorsadex.vds.util.spring.SpringContext;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The beans of the VDS service, with Spring Boot's auto-configuration (web server, validation).
 */
@Configuration
@EnableAutoConfiguration
@Import({SpringContext.class, PathConfiguration.class, ModelDescriptionService.class,
        LocalModelExecutionService.class, ExecutionService.class, ExecutionController.class})
public class VdsConfiguration {
}
