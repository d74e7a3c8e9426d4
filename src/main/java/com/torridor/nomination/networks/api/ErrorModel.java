/*
 * Pairs an error key with a readable description; both are set once in the constructor and only
 * read afterwards.
 */
package com.torridor.nomination.networks.api;

public class ErrorModel {

    private String errorKey;
    private String errorDescription;

    public ErrorModel(String errorKey, String errorDescription) {
        this.errorKey = errorKey;
        this.errorDescription = errorDescription;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
