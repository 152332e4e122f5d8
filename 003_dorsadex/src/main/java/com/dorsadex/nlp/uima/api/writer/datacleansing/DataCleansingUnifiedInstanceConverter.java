/*
 * Parses one JSON line in the unified instance format into a document-tagged instance for data
 * cleansing. It returns an empty Optional when the input is blank or the record is flagged to skip
 * on training.
 */
package com.dorsadex.nlp.uima.api.writer.datacleansing;

import com.dorsadex.nlp.uima.api.UnifiedConstants;
import com.dorsadex.nlp.uima.api.writer.InstanceWithText;
import com.dorsadex.nlp.uima.api.writer.UnifiedFeature;
import com.dorsadex.nlp.uima.api.writer.UnifiedFeatureGsonFieldNamePolicy;
import com.dorsadex.nlp.uima.api.writer.UnifiedInstance;
import com.dorsadex.nlp.uima.api.writer.UnifiedInstanceConverter;

import java.util.ArrayList;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class DataCleansingUnifiedInstanceConverter implements UnifiedInstanceConverter<DataCleansingInstanceWithText> {
    @Override
    public Optional<DataCleansingInstanceWithText> convert(final String unifiedInstanceFmt, final String documentId) {
        // Null, empty or whitespace-only input returns empty before any JSON parsing is attempted.
        if (StringUtils.isNotBlank(unifiedInstanceFmt)) {
            UnifiedInstance unifiedInstance = UnifiedFeatureGsonFieldNamePolicy.GSON.fromJson(unifiedInstanceFmt, UnifiedConstants.TYPE_UNIFIED_INSTANCE);
            // Boolean.TRUE.equals treats a missing (null) skip flag as false, so such records are
            // kept.
            if (Boolean.TRUE.equals(unifiedInstance.getSkipOnTrain())) {
                return Optional.empty();
            }
            else {
                String outcome = unifiedInstance.getOutcome();
                // The ArrayList copy constructor gives the new instance its own feature list,
                // separate from the parsed object's list.
                ArrayList<UnifiedFeature> features = new ArrayList<>(unifiedInstance.getFeatures());

                // The three-argument constructor takes only outcome, features and text, so the
                // span and data value are set right after it.
                InstanceWithText<String> instanceWithText = new InstanceWithText<>(outcome, features, unifiedInstance.text);
                instanceWithText.setBegin(unifiedInstance.begin);
                instanceWithText.setEnd(unifiedInstance.end);
                instanceWithText.setDataValue(unifiedInstance.dataValue);

                // The wrapper copies the fields just set, so they must be set before this line;
                // the document id is attached afterwards.
                DataCleansingInstanceWithText dataCleansingInstance = new DataCleansingInstanceWithText(instanceWithText);
                dataCleansingInstance.setDocumentId(documentId);

                return Optional.of(dataCleansingInstance);
            }
        }
        else {
            return Optional.empty();
        }
    }
}
