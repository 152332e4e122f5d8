/*
 * Has no fields or methods; only the type itself is declared.
 */
package com.dorsadex.vds.nlp.component;

public class ResultMetaInfo {
}
