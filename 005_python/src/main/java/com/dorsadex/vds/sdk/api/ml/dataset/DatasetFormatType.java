package com.dorsadex.vds.sdk.api.ml.dataset;

/**
 * The format of a dataset handed to a pipeline.
 */
public enum DatasetFormatType {
}
