/*
 * Holds the string keys by which pipeline settings are named, plus a few fixed values such as two
 * ML library names and a gold class label. Every member is a public static final String, so
 * callers read them statically and the compiler copies each value into the classes that use it. A
 * changed value therefore only reaches a dependent class once that class is recompiled. Keys match
 * only as exact, case-sensitive text.
 */
package com.dorsadex.nlp.uima.pipeline.constants;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated; it serves purely as a namespace for the constants.
 */
public final class ConfigurationConstants {

    public static final String ANNOTATORS = "annotators";

    public static final String PARAM_FE_CONFIG_FOLDER = "feConfigFolder";

    /**
     * Same text as PipelineConstants.PARAM_SEQUENCE_OF_OUTCOME_PROCESSOR_CLASS_NAME, so both
     * constants name one setting; editing only one of them would split it into two keys.
     */
    public static final String SEQUENCE_OF_OUTCOME_PROCESSOR_CLASS_NAME = "sequenceOfOutcomeProcessorClassName";

    /**
     * The key is the short uppercase text FE, unlike the camel-case keys around it, and lookups
     * must use exactly that spelling.
     */
    public static final String FEATURE_EXTRACTORS = "FE";

    public static final String NORMALIZERS = "normalizers";

    public static final String GOLD_DATA_ANALYZERS = "goldDataAnalyzers";

    public static final String ML_CONFIG = "mlConfig";

    public static final String UNIQUE_FEATURE_NAMES = "uniqueFeatureNames";

    public static final String TRAINING_ARGUMENTS = "trainingArguments";

    public static final String BALANCED_TRAINING_ARGUMENTS = "balancedTrainingArguments";

    public static final String PREFERRED_OUTCOMES_ORDER = "preferredOutcomesOrder";

    public static final String PARAM_APPLY_CHECKER_MODEL_ON_EXECUTION = "applyCheckerModelOnExecution";

    public static final String PARAM_AUTO_ML_DOCUMENT_PARSER = "autoMLDocumentParser";

    public static final String PARAM_PREPROCESSORS = "preprocessors";

    public static final String DATA_WRITER_CLASS_NAME = "dataWriterClassName";

    public static final String CLASSIFIER_JAR_PATH = "classifierJarPath";

    public static final String CONFIGURATION_FILE_PATH = "configurationFilePath";

    public static final String PARAM_LOG_FE_PERFORMANCE_STATISTICS = "logFePerformanceStatistics";

    /**
     * Deprecated, so each use draws a compiler warning, but the constant still holds its value and
     * still names the same key.
     */
    @Deprecated
    public static final String SKIP_PAGES_WITHOUT_GOLDS = "skipPagesWithoutGolds";

    /**
     * Same text as PipelineConstants.PARAM_WORKING_DIR, so both refer to one setting.
     */
    public static final String PARAM_WORKING_DIR = "workingDir";

    public static final String PARAM_CHUNKING_CLASS = "chunkingClass";

    public static final String PARAM_FOLD_NAME = "foldName";

    public static final String PARAM_REBALANCE_TRAINING_SET = "rebalanceTrainingSet";

    public static final String PARAM_COMPRESS_FEATURES = "compressFeatures";

    /**
     * Deprecated like the others; the stored key is the shorter removeDupValueTokens, not a
     * spelled-out form of the constant name.
     */
    @Deprecated
    public static final String PARAM_RM_DUP_NON_TOKENS_WITH_SAME_VALUE_AS_GOLD = "removeDupValueTokens";

    /**
     * The key text, ignoreSameDocument, is shorter than the constant name, so a search by key must
     * use the value.
     */
    public static final String PARAM_IGNORE_DOCUMENT_WITH_SAME_GOLDS = "ignoreSameDocument";

    public static final String PARAM_KEEP_ONLY_HIGHEST_SCORED_CHUNKS = "keepOnlyHighestScoredChunks";

    public static final String PARAM_FEATURE_EXTRACTOR_TIME_LIMIT = "featureExtractorTimeLimit";

    public static final String PARAM_NUMBER_OF_FEATURE_EXTRACTOR_TIMEOUTS_TO_BAN = "numberOfFeatureExtractorTimeoutsToBan";

    public static final String PARAM_ANNOTATOR_TIME_LIMIT = "annotatorTimeLimit";

    public static final String PARAM_NUMBER_OF_ANNOTATOR_TIMEOUTS_TO_BAN = "numberOfAnnotatorTimeoutsToBan";

    /**
     * The values focusTClass and searchTClass differ from their constant names, which end in
     * CLASS_NAME.
     */
    public static final String PARAM_FOCUS_CLASS_NAME = "focusTClass";

    public static final String PARAM_SEARCH_CLASS_NAME = "searchTClass";

    /**
     * The GLOBAL_ prefix belongs to the constant names only; the key texts carry no such prefix.
     */
    public static final String GLOBAL_PARAM_USE_FULL_TRAINING_SET_FOR_PREEVAL = "useFullTrainSetForPreeval";

    public static final String GLOBAL_PARAM_PRE_EVAL_NUM_FOLDS = "preEvalNumFolds";

    public static final String GLOBAL_PARAM_FULL_EVAL_NUM_FOLDS = "fullEvalNumFolds";

    public static final String PARAM_NORMALIZE_SCORE = "normalizeScore";

    public static final String PARAM_HISTORICAL_DATA = "historicalData";

    public static final String PARAM_HISTORICAL_PER_SUBMODEL_DATA = "historicalPerSubmodelData";

    public static final String PARAM_META_DATA_DIR = "metaDataDir";

    public static final String PARAM_POSTPROCESSORS_FILE_PATH = "postprocessorsConfigurationFile";

    /**
     * These two keys are separate entries; nothing here links the cut-off to the order.
     */
    public static final String PARAM_HOLD_OUT_TEST_CUT_OFF = "holdOutTestCutOff";
    public static final String PARAM_HOLD_OUT_DS_ORDER = "holdOutDsOrder";

    @Deprecated
    public static final String PARAM_WINDOW_SIZE_AROUND_GOLD_AND_NER = "windowSizeAroundGoldAndNer";

    @Deprecated
    public static final String PARAM_NER_CANDIDATES = "nerCandidates";

    public static final String PARAM_SKIP_DOCUMENTS_WITHOUT_TAG = "skipDocumentsWithoutTag";

    public static final String PARAM_POSTPROCESSORS = "postProcessors";

    public static final String PARAM_RESOURCES_DIR = "resourcesDir";

    public static final String PARAM_STATISTICS_CALCULATORS = "statisticsCalculators";

    /**
     * The constant name says MAX, but the key text is only fieldsInParallel.
     */
    public static final String PARAM_MAX_FIELDS_IN_PARALLEL = "fieldsInParallel";

    /**
     * Built by joining ML_CONFIG and .type, giving mlConfig.type; both parts are constants, so the
     * result is still a compile-time constant and follows any change to ML_CONFIG.
     */
    public static final String ML_CONFIG_TYPE = ML_CONFIG + ".type";

    /**
     * LibLinear and VW are values rather than keys, and string comparison against them is
     * case-sensitive, so liblinear would not equal LibLinear.
     */
    public static final String ML_CONFIG_LIB_LINEAR = "LibLinear";

    public static final String ML_CONFIG_VW = "VW";

    /**
     * A class label value rather than a setting key, written with underscores on both sides.
     */
    public static final String EMPTY_GOLD_CLASS = "_EMPTY_";

    public static final String PARAM_MAX_EXPERIMENTS_IN_PARALLEL = "maxExperimentsInParallel";

    public static final String PARAM_EXTENDED_CROSS_VALIDATION = "extendedCrossValidation";

    public static final String SEARCH_ENGINE_FE_LIMIT = "searchEngineFeLimit";

    public static final String DATA_CLEANSING_MODE = "dataCleansing";

    public static final String SENSITIVITY_ANALYSIS_TYPE = "sensitivityAnalysisType";

    public static final String CONFIDENCE_INTERVAL = "confidenceInterval";

    public static final String ENABLE_FEATURE_IMPORTANCE_EXPLANATION = "enableFeatureImportanceExplanation";

    public static final String FEATURE_IMPORTANCE_COUNT = "featureImportanceCount";

    public static final String DEFAULT_HYBRID_SUB_MODEL_CLASS = "defaultHybridSubModelClass";

    public static final String DEFAULT_HYBRID_BUCKET_SIZE = "defaultHybridBucketSize";

    public static final String PARAM_TEMPLATE_SHIFT_TYPE = "shiftType";

    /**
     * The four shift-range keys form min/max pairs, one pair for the x axis and one for the y
     * axis; no check among these constants ties each min to its max.
     */
    public static final String PARAM_HORIZONTAL_TEMPLATE_SHIFT_RANGE_X_MIN = "horizontalShiftRangeXMin";

    public static final String PARAM_HORIZONTAL_TEMPLATE_SHIFT_RANGE_X_MAX = "horizontalShiftRangeXMax";

    public static final String PARAM_VERTICAL_TEMPLATE_SHIFT_RANGE_Y_MIN = "verticalShiftRangeYMin";

    public static final String PARAM_VERTICAL_TEMPLATE_SHIFT_RANGE_Y_MAX = "verticalShiftRangeYMax";

    public static final String PARAM_TOKEN_THRESHOLD_OVERLAP = "tokenThresholdOverlap";

    /**
     * The private constructor has no body because the class holds only static members and is never
     * meant to be created.
     */
    private ConfigurationConstants() {
        //not called
    }
}
