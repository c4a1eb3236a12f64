/*
 * Bundles one web request: the MethodRequest to call, a TypeLoadData label and a map of string
 * parameters, all set and read through plain accessors. getParamst returns the same HashMap that
 * was passed to setParamst, so any change the caller makes to that map later shows through.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;

public class DataRequest {
    private MethodRequest methodName;
    private String TypeLoadData;
    private HashMap<String, String> paramst;

    public String getTypeLoadData() {
        return TypeLoadData;
    }

    public void setTypeLoadData(String typeLoadData) {
        TypeLoadData = typeLoadData;
    }

    public MethodRequest getMethodName() {
        return methodName;
    }

    public void setMethodName(MethodRequest methodName) {
        this.methodName = methodName;
    }

    public HashMap<String, String> getParamst() {
        return paramst;
    }

    public void setParamst(HashMap<String, String> paramst) {
        this.paramst = paramst;
    }

}
