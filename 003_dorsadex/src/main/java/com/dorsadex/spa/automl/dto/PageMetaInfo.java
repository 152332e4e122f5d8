/*
 * Declares no fields or methods; only its type name exists.
 */
package com.dorsadex.spa.automl.dto;

public class PageMetaInfo {
}
