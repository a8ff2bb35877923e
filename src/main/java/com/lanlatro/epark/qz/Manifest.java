/*
 * Holds the app's own permission name string for protecting push messages, as a nested constant.
 */
package com.lanlatro.epark.qz;

/** Manifest 常量类**/
public final class Manifest {
    public static final class permission {
        /** 添加推送，权限保护  */
        public static final String JPUSH_MESSAGE ="com.lanlatro.epark.qz.permission.JPUSH_MESSAGE";
    }
}
