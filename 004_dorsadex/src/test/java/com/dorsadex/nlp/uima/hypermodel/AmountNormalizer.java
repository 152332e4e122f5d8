/*
 * Test normalizer that the definition scan reports by its annotation name, Amount, under field
 * type TEXT.
 */
package com.dorsadex.nlp.uima.hypermodel;

import com.dorsadex.automl.model.annotation.NormalizerDefinition;
import com.dorsadex.automl.model.annotation.NormalizerParamDefinition;
import com.dorsadex.vds.sdk.api.nlp.configuration.FieldType;
import com.dorsadex.vds.sdk.nlp.component.processing.normalization.BaseNumberFormatNormalizer;

@NormalizerDefinition(name = "Amount", description = "Reads amounts", fieldTypes = FieldType.TEXT)
public class AmountNormalizer extends BaseNumberFormatNormalizer {

    @NormalizerParamDefinition(name = "separator", type = "String", description = "Decimal separator")
    private String decimalSeparator = ".";

    /**
     * display = "false" marks this parameter hidden in the generated definition. Its default 2
     * appears in the default configuration.
     */
    @NormalizerParamDefinition(name = "scale", type = "Integer", display = "false")
    private int scale = 2;
}
