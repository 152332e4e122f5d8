package com.dorsadex.mlbridge.ml.liblinear;

import com.dorsadex.mlbridge.ml.codec.features.FeaturesEncoder;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;

import de.bwaldvogel.liblinear.FeatureNode;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Encodes features named by their liblinear index into feature nodes sorted by index, with the
 * bias feature 1:1 that every training line holds.
 */
public class LiblinearFeaturesEncoder implements FeaturesEncoder<de.bwaldvogel.liblinear.Feature[]> {

    private static final long serialVersionUID = 1L;

    @Override
    public de.bwaldvogel.liblinear.Feature[] encodeAll(List<Feature> features) {
        return Stream.concat(Stream.of(new FeatureNode(1, 1)),
                        features.stream().map(f -> new FeatureNode(Integer.parseInt(f.getName()), ((Number) f.getValue()).doubleValue())))
                .sorted(Comparator.comparingInt(FeatureNode::getIndex))
                .toArray(de.bwaldvogel.liblinear.Feature[]::new);
    }
}
