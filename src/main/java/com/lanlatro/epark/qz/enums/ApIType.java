/*
 * Two constants, 正式 and 测试, with no fields or behavior.
 */
package com.lanlatro.epark.qz.enums;

public enum ApIType {
    正式, 测试
}
