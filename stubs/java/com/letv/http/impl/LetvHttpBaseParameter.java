package com.letv.http.impl;

import com.letv.http.parse.LetvMainParser;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * one request, its parameters (P) and the parser of its answer.
 */
public abstract class LetvHttpBaseParameter<T, D, P> {
    protected final P params;
    private final LetvMainParser<T, D> parser;
    private final int requestCode;

    protected LetvHttpBaseParameter(P params, LetvMainParser<T, D> parser, int requestCode) {
        this.params = params;
        this.parser = parser;
        this.requestCode = requestCode;
    }

    /** The full URL to GET. */
    public abstract String buildUrl();

    public LetvMainParser<T, D> getParser() {
        return parser;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
