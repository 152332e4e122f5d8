/*
 * Gathers two kinds of fixed strings for the pipeline: parameter keys, named with PARAM_, and the
 * names of files, folders and file suffixes. Most folder names end with a slash and file names
 * carry their extension. A path can therefore be built by plain concatenation, for example
 * RESOURCES_DIR + DICTIONARIES_DIR gives resources/dictionaries/. As compile-time constants, the
 * values are copied into each class that uses them.
 */
package com.dorsadex.nlp.uima.pipeline.constants;

/**
 * Final with a private constructor, so the class is used only through its static fields.
 */
public final class PipelineConstants {

    public static final String PARAM_FEATURE_SOURCE = "featureSource";

    public static final String PARAM_L2_NORM_FILE = "l2NormFile";

    public static final String PARAM_CHECKER_MODEL_FOLDER = "checkerModelFolder";

    public static final String PARAM_COMPONENT_REGISTER_PATH = "componentRegister";

    public static final String PARAM_FIELD_NAME = "fieldName";

    public static final String PARAM_FIELDS = "fields";

    public static final String PARAM_KEEP_ONLY_ANSWERS = "keepOnlyAnswers";

    public static final String PARAM_PREPROCESSOR_CONFIGURATIONS = "preprocessorConfigurations";

    public static final String PARAM_TOKENIZER_IDS_FILE = "tokenizerIdsFile";

    public static final String PARAM_TOKENIZER_STATISTICS_FOLDER = "tokenizerStatisticsFolder";

    public static final String PARAM_AGGREGATED_TOKENIZER_STATISTICS_FILE = "aggregatedTokenizerStatistics";

    public static final String AGGREGATED_TOKENIZER_STATISTICS_FILE_NAME = "aggregated-tokenizer-statistics.csv";

    /**
     * Same text as ConfigurationConstants.SEQUENCE_OF_OUTCOME_PROCESSOR_CLASS_NAME; both name one
     * key.
     */
    public static final String PARAM_SEQUENCE_OF_OUTCOME_PROCESSOR_CLASS_NAME = "sequenceOfOutcomeProcessorClassName";

    public static final String TOKENIZER_IDS_FILE_NAME = "tokenizer-ids.txt";

    public static final String BEST_EXPERIMENT_FILE_NAME = "best-experiment.txt";

    public static final String EVALUATION_RESULTS_FILE_NAME = "evaluation-results.txt";

    public static final String AVG_EVALUATION_RESULTS_FILE_NAME = "avg-evaluation-results.txt";

    public static final String NUMBER_OF_DOCUMENTS_BY_FIELD_FILENAME = "_number_of_documents_by_field";

    public static final String NUMBER_OF_DOCUMENTS_BY_CLASS_FILENAME = "_number_of_documents_by_class";

    public static final String PARAMETERS_FILE_NAME = "parameters.json";

    public static final String POSTPROCESSORS_CONFIG_FILE_NAME = "postprocessors.json";

    public static final String NORMALIZERS_CONFIG_FILE_NAME = "normalizers.json";

    public static final String EXTRACTOR_IDS_FILE_NAME = "extractor-ids.txt";

    /**
     * Unlike most folder constants here, heuristic has no trailing slash, so joining it to a file
     * name such as HEURISTIC_RESULTS_FILE_NAME needs a separator added.
     */
    public static final String HEURISTIC_RESULTS_FOLDER = "heuristic";

    public static final String HEURISTIC_RESULTS_FILE_NAME = "heuristic-results.csv";

    public static final String PARAM_LANGUAGE_MODEL_FOLDER = "languageModelFolder";

    public static final String SET_BY_CATEGORY_FILE_NAME = "setByCategory.txt";

    /**
     * Duplicates ConfigurationConstants.PARAM_WORKING_DIR with the same workingDir text.
     */
    public static final String PARAM_WORKING_DIR = "workingDir";

    // SPLIT SECTION

    public static final String PARAM_TRAIN_SET_DIR = "trainSetDir";

    /**
     * The SPLIT_ and SET_DIR constants here are setting keys, not folder names; compare
     * TEST_SET_DIR below.
     */
    public static final String PARAM_TEST_SET_DIR = "testSetDir";

    public static final String PARAM_SPLIT_PRE_DIR = "splitPreDir";

    public static final String PARAM_SPLIT_DIR = "splitDir";

    /**
     * Both suffixes start with a dot and are appended to a base name, so doc1 gives
     * doc1.results.json and doc1.documentResult.json.
     */
    public static final String EVALUATION_RESULTS_FILE_SUFFIX = ".results.json";

    public static final String EVALUATION_DOCUMENT_RESULT_FILE_SUFFIX = ".documentResult.json";

    /**
     * The text repeats the value of RESOURCES_DIR rather than being built from it, so a change to
     * RESOURCES_DIR does not carry over here.
     */
    public static final String HISTORICAL_LOOKUP_DIR = "resources/lookup/";

    public static final String CORRECTIONS_DIR = "corrections/";

    public static final String RESOURCES_DIR = "resources/";

    public static final String REF_DATA_DIR = "ref-data/";

    public static final String DICTIONARIES_DIR = "dictionaries/";

    /**
     * Folder name test-set/, distinct from the key testSetDir held by PARAM_TEST_SET_DIR.
     */
    public static final String TEST_SET_DIR = "test-set/";

    public static final String TAGS_META_INFO_DIR = "tags_meta_info/";

    public static final String OCR_META_INFO_DIR = "ocr_meta_info/";

    public static final String REPLACER_DIR = "Replacer/";

    public static final String DEFAULT_FIELD_NAME = "default";

    public static final String MODEL_RESULTS_ZIP_FILE = "model-results.zip";

    public static final String SPLIT_ALL_DOCUMENTS = "_all";

    public static final String FE_BENCHMARK_RESULTS_FILE = "fe-benchmark-result.csv";

    public static final String ANNOTATOR_BENCHMARK_RESULTS_FILE = "annotator-benchmark-result.csv";

    public static final String EXPERIMENT_COMBINED_RESULTS = "combined-results";

    public static final String SCORE_ACCURACY_MODEL_FILE_NAME = "score-accuracy-model";

    public static final String SCORE_ACCURACY_CHART_FILE_NAME = "score-accuracy-chart.png";

    public static final String BEST_FEATURES_NORMS_FILE_NAME = "best-features-norms.csv";

    public static final String FILTERED_FEATURES_FILE_NAME = "filtered-features.txt";

    public static final String BEST_EXTRACTORS_IDS_FILE_NAME = "extractors-id-best.txt";

    /**
     * No trailing slash, unlike the _DIR constants that follow, so concatenation with a file name
     * needs a separator.
     */
    public static final String CHECKER_MODEL_DIR = "checker-model";

    /**
     * STATISTICS, RAW_DIR, FINAL_DIR and the folders after it end with a slash and can be chained,
     * for example statistics/ + raw/ gives statistics/raw/.
     */
    public static final String STATISTICS = "statistics/";

    public static final String RAW_DIR = "raw/";

    public static final String FINAL_DIR = "final/";

    public static final String FEATURES_DIR = "features/";

    public static final String FEATURES_IMPORTANCE_DIR = "features-importance/";

    public static final String SCORE_ACCURACY_DIR = "score-accuracy/";

    public static final String MODEL_HPO_PARAMS_FILE = "model.hpo.params";

    public static final String MODEL_BEST_ALGORITHM_FILE = "best.algorithm.config";

    public static final String HPO_ALGORITHM_STATISTICS_FILE = "hpo-algorithm-statistics.csv";

    public static final String BEST_ALGORITHM_STATISTICS_FILE = "best-algorithm-statistics.csv";

    public static final String FEATURE_IMPORTANCE_HEURISTIC_STATISTICS_FILE = "top-important-heuristic-features-statistics.csv";

    public static final String FEATURE_IMPORTANCE_LIBLINEAR_STATISTICS_FILE = "top-important-liblinear-features-statistics.csv";

    public static final String BEST_FEATURES_HASHES_FILE = "best-features-hashes.txt";

    public static final String OCR_CONFIG_FILE_NAME = "ocr-configuration.json";

    public static final String CLASSIFICATION_INDEX_CONFIG_FILE_NAME = "index_config.json";
    
    /**
     * Never called; it only blocks instantiation.
     */
    private PipelineConstants() {
        //not called
    }
}
