package com.lanlatro.epark.qz.function;

public interface RequestCallback {
    /** success: obj is the ArrayList of models; else obj is the message and msg the code. */
    void onResult(boolean success, Object obj, String msg);
}
