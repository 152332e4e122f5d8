/*
 * Unchecked exception for SDK failures, built from a message, a cause, or both.
 */
package com.dorsadex.vds.sdk.api.exception;

public class SdkException extends RuntimeException {

  public SdkException(String message) {
    super(message);
  }

  public SdkException(Throwable cause) {
    super(cause);
  }

  public SdkException(String message, Throwable cause) {
    super(message, cause);
  }
}
