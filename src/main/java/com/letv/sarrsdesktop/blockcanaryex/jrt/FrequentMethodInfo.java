/*
 * Holds no state; every name accessor returns null and both numeric accessors return zero.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt;

@SuppressWarnings("unused")
public class FrequentMethodInfo {

    public String getMethodName() {
        return null;
    }

    public String getClassName() {
        return null;
    }

    public String getParamTypes() {
        return null;
    }

    public long getTotalCostRealTimeMs() {
        return 0;
    }

    public int getCalledTimes() {
        return 0;
    }
}
