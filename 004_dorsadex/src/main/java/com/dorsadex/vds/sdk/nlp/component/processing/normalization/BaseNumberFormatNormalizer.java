package com.dorsadex.vds.sdk.nlp.component.processing.normalization;

import com.dorsadex.vds.sdk.api.nlp.normalization.NumberNormalizer;

/**
 * Base of the normalizers that read a number written in a given format.
 */
public abstract class BaseNumberFormatNormalizer implements NumberNormalizer {
}
