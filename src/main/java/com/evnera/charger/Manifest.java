/*
 * Holds one custom permission name as a constant for code to reference.
 */
package com.evnera.charger;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evnera.charger.permission.JPUSH_MESSAGE";
    }
}
