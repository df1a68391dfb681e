/*
 * Declares the MAPS_RECEIVE permission string as a constant inside a nested permission class.
 */
package com.lorvelio.prefabricatero;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.lorvelio.prefabricatero.permission.MAPS_RECEIVE";
    }
}
