/*
 * Turns a ConstraintViolationException from any controller into a 400 response whose body is the
 * exception's message, instead of a default server error.
 */
package com.dorsadex.vds.config;

import javax.validation.ConstraintViolationException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a request whose path variables break their constraints with 400 Bad Request.
 */
@RestControllerAdvice
public class ValidationExceptionHandler {

    /**
     * This handles only this exception type; other exceptions keep their default handling.
     */
    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<String> handle(ConstraintViolationException e) {
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(e.getMessage());
    }
}
