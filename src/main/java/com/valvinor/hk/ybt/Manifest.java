/*
 * Holds permission names as string constants, and PAYMENT_BROADCAST_PERMISSION matches the literal
 * used by the payment activity.
 */
package com.valvinor.hk.ybt;

public final class Manifest {
    public static final class permission {
        public static final String PAYMENT_BROADCAST_PERMISSION="com.valvinor.hk.ybt.PAYMENT_BROADCAST_PERMISSION";
        public static final String ybt="getui.permission.GetuiService.com.valvinor.hk.ybt";
    }
}
