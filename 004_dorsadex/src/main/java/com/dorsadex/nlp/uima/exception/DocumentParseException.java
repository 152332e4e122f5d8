/*
 * Signals a document parsing failure, passing a message and underlying cause to SdkException.
 */
package com.dorsadex.nlp.uima.exception;

import com.dorsadex.vds.sdk.api.exception.SdkException;

public class DocumentParseException extends SdkException {

    public DocumentParseException(String message, Throwable cause) {
        super(message, cause);
    }

}
