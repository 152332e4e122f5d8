/*
 * Enumerates three model types, one of them UNKNOWN.
 */
package com.dorsadex.vds.sdk.api.hypermodel;

public enum ModelType {
    IE, CLASSIFICATION, UNKNOWN
}
