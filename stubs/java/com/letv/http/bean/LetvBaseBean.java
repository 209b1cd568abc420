package com.letv.http.bean;

import java.io.Serializable;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * the marker type of every bean that a request hands back.
 */
public interface LetvBaseBean extends Serializable {
}
