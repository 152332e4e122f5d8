/*
 * Annotated IE processor that the post-processor scan reports under the name Totals.
 */
package com.dorsadex.nlp.uima.hypermodel;

import com.dorsadex.automl.model.annotation.PostProcessorDefinition;
import com.dorsadex.automl.model.annotation.PostProcessorParamDefinition;
import com.dorsadex.vds.sdk.api.nlp.model.IeDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.Processor;

@PostProcessorDefinition(name = "Totals", description = "Checks totals")
public class TotalsProcessor implements Processor<IeDocument> {

    /**
     * display = "false" makes this the hidden first parameter that DefinitionGeneratorsTest
     * checks.
     */
    @PostProcessorParamDefinition(name = "tolerance", type = "Double", display = "false")
    private double tolerance;
}
