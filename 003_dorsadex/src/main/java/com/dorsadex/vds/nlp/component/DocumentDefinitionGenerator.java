/*
 * Builds DocumentDefinition objects from strings, files or model meta info, optionally attaching
 * ensemble sub-model results read from disk. Set inputDir and ensembleSubModelsIds through the
 * chaining setters, then call initialize, which maps each sub-model id to a directory under
 * inputDir. Without initialize the map stays empty and no sub-model results are read. For a given
 * lookup key, each sub-model's result is the UTF-8 file "<key>.json" in that sub-model's
 * directory.
 */
package com.dorsadex.vds.nlp.component;

import com.dorsadex.UrlUtils;
import com.dorsadex.spa.automl.dto.MetaInfo;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDefinitionGenerator {
    private static final Logger logger = LoggerFactory.getLogger(DocumentDefinitionGenerator.class);
    public static final String SUB_MODEL_RESULT_FILE_NAME_TEMPLATE = "%s.json";
    private String inputDir;
    private Collection<String> ensembleSubModelsIds;
    /**
     * Starts empty, so every lookup yields an empty map until initialize fills it.
     */
    private Map<String, Path> localEnsembleSubModelsPaths = Collections.emptyMap();

    public void initialize() {
        // A null or empty id collection leaves the map empty, and inputDir is then not needed.
        // Otherwise inputDir must be set, and duplicate ids make toMap throw
        // IllegalStateException. For example, inputDir "/data" and id "m1" map to "/data/m1".
        if (CollectionUtils.isNotEmpty(ensembleSubModelsIds)) {
            Path inputDirPath = Paths.get(inputDir);
            localEnsembleSubModelsPaths = ensembleSubModelsIds.stream()
                    .collect(Collectors.toMap(Function.identity(), inputDirPath::resolve));
        }
    }

    public DocumentDefinitionGenerator inputDir(final String inputDir) {
        this.inputDir = inputDir;
        return this;
    }

    public DocumentDefinitionGenerator ensembleSubModelsIds(final Collection<String> ensembleSubModelsIds) {
        this.ensembleSubModelsIds = ensembleSubModelsIds;
        return this;
    }

    /**
     * Attaches an empty sub-model result map without reading any files.
     */
    public DocumentDefinition prepareDocumentDefinition(String data, String documentId) {
        return prepareDocumentDefinition(data, documentId, Collections.emptyMap());
    }

    public DocumentDefinition prepareDocumentDefinition(String data, String documentId, Map<String, String> subModelResults) {
        return new DocumentDefinition.Builder()
                .documentContent(data)
                .documentId(documentId)
                .subModelResults(subModelResults)
                .build();
    }

    /**
     * Downloads the OCR XML and uses the text after the last '/' of its URL as the id, so
     * ".../files/doc7.xml" gives "doc7.xml". A URL without a slash is used whole, because
     * lastIndexOf returns -1. subModelResults is left null here.
     */
    public DocumentDefinition prepareDocumentDefinition(MetaInfo modelMetaInfo) throws Exception {
        if (Objects.isNull(modelMetaInfo) || Objects.isNull(modelMetaInfo.getOcrXmlUrl())) {
            throw new SdkException("Metainfo and ocr xml url can't be null");
        }

        String modelXmlUrl = modelMetaInfo.getOcrXmlUrl();
        String xmlContent = new UrlUtils().downloadContentFromUrl(modelXmlUrl);
        logger.debug("Getting Model XML document from: '{}'", modelXmlUrl);

        String documentId = modelXmlUrl.substring(modelXmlUrl.lastIndexOf('/') + 1);
        return new DocumentDefinition.Builder()
                .documentContent(xmlContent)
                .documentId(documentId)
                .metaInfo(modelMetaInfo)
                .build();
    }

    /**
     * Reads the sub-model results keyed by documentId and also attaches the given meta info.
     */
    public DocumentDefinition prepareDocumentDefinition(String data, String documentId, MetaInfo modelMetaInfo) {
        return new DocumentDefinition.Builder()
                .documentId(documentId)
                .documentContent(data)
                .subModelResults(getEnsembleSubModelsResults(documentId))
                .metaInfo(modelMetaInfo)
                .build();
    }

    /**
     * The content is read as UTF-8, and the id is only the file name, so the same name in two
     * folders gives the same id.
     */
    public DocumentDefinition prepareDocumentDefinition(Path filePath) throws IOException {
        String data = FileUtils.readFileToString(filePath.toFile(), StandardCharsets.UTF_8);

        String documentId = filePath.getFileName().toString();
        return prepareDocumentDefinition(data, documentId, getEnsembleSubModelsResults(documentId));
    }

    /**
     * subModelId, not documentId, is the lookup key, so every sub-model directory is searched for
     * "<subModelId>.json". documentId is only stored in the result.
     */
    public DocumentDefinition prepareDocumentDefinition(String data, String documentId, final String subModelId) {
        return prepareDocumentDefinition(data, documentId, getEnsembleSubModelsResults(subModelId));
    }

    /**
     * Reads one file per configured sub-model. A sub-model whose file fails to read is logged and
     * left out. If sub-models are configured but none could be read, SdkException is thrown; with
     * none configured, the result is an empty map. For example, with two sub-models and one file
     * missing, the map holds one entry.
     */
    protected Map<String, String> getEnsembleSubModelsResults(String documentId) {
        Map<String, String> subModelsResults = new HashMap<>(localEnsembleSubModelsPaths.size());
        localEnsembleSubModelsPaths.forEach((subModelId, subModelPath) -> {
            try {
                subModelsResults.put(subModelId, readSubModelResult(subModelPath, documentId));
            } catch (IOException e) {
                logger.warn("Can't load results for sub-model with id = {}", subModelId);
            }
        });
        if (!localEnsembleSubModelsPaths.isEmpty() && subModelsResults.isEmpty()) {
            throw new SdkException("No sub-model results found");
        }
        return subModelsResults;
    }

    private static String readSubModelResult(Path subModelPath, String documentId) throws IOException {
        // For example, directory "/data/m1" with id "doc1.txt" resolves to
        // "/data/m1/doc1.txt.json".
        Path subModelFilePath = subModelPath.resolve(String.format(SUB_MODEL_RESULT_FILE_NAME_TEMPLATE, documentId));
        return new String(Files.readAllBytes(subModelFilePath), StandardCharsets.UTF_8);
    }
}
