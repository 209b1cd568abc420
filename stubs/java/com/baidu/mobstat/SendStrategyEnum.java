/* Stand-in for the Baidu mobile statistics SDK (no Maven artifact): called members only. */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
