/*
 * Supplies the model-specific parts a pipeline needs: the sequence data writer class, the classify
 * processor, a feature converter built from n-gram settings, and boolean switches for evaluation,
 * case, punctuation, rebalancing and score normalization.
 */
package com.dorsadex.nlp.uima.api.wrapper;

import com.dorsadex.mlbridge.ml.SequenceDataWriter;
import com.dorsadex.nlp.uima.api.FeatureConverter;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;

public interface IMlConfig {

    Class<? extends SequenceDataWriter<?>> getFeatureDataWriter();

	AutoMLProcessor getClassifyProcessor(String classifyType);

	FeatureConverter getFeatureConverter(
			String valuePairsField,
			String classifyType,
			String nGram,
			String ngramUnder,
			String ngramOver);

	boolean isSingleValueBased();

    boolean isValueBasedEvaluation();

	boolean isCaseSensitive();
	
	boolean isPuncCharPrefixSuffixIncluded();
	
	boolean isRebalancingNeeded();
	
	boolean isNormalizeScore();
}
