/*
 * Holds the push-message permission name as a string constant for use in code.
 */
package com.bridemex.daishuxueche;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bridemex.daishuxueche.permission.JPUSH_MESSAGE";
    }
}
