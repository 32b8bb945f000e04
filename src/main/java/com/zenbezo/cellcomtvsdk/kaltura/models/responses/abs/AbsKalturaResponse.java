/*
 * Wraps a typed result and an optional execution time from an API call, and reports API-level
 * errors carried inside that result. Subclasses fix the result type. Call hasError before
 * getErrorMessage, as toString does.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs;

public abstract class AbsKalturaResponse<T extends AbsKalturaResult> {
    private T result;
    private Float executionTime;

    public T getResult() {
        return result;
    }

    /**
     * @return true if api returned error
     */
    public boolean hasError(){
        // Reads the package-private error field directly. It returns false when there is no result
        // at all.
        return result != null && result.error != null;
    }

    /**
     *
     * @return a message representing the error returned by the API
     */
    public String getErrorMessage() {
        // Precondition: hasError() is true, so both result and its error are present.
        return result.error.getMessage();
    }

    public Float getExecutionTime() {
        return executionTime;
    }

    @Override
    public String toString() {
        return "AbsKalturaResponse " +
                "hasError = " + hasError() + (hasError() ? " error : " + getErrorMessage() : "") +
                " {" +
                "result=" + result +
                '}';
    }
}
