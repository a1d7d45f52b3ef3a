/*
 * Plain mutable holder for a response: a map from type keys to lists of result strings, an errors
 * string, and a request type.
 */
package com.talvomex.hoenickf.doppelreim.model;

import java.util.List;
import java.util.Map;

public class ResponseModel {

    private Map<String, List<String>> typeToResultMap;
    private String errors;
    private String requestType;

    /**
     * Leaves all three fields null.
     */
    public ResponseModel() {
    }

    /**
     * requestType is not set here and stays null; the map is stored as passed, not copied.
     */
    public ResponseModel(Map<String, List<String>> resultMap, String errors) {
        this.typeToResultMap = resultMap;
        this.errors = errors;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public Map<String, List<String>> getTypeToResultMap() {
        return typeToResultMap;
    }

    public void setTypeToResultMap(Map<String, List<String>> typeToResultMap) {
        this.typeToResultMap = typeToResultMap;
    }
}
