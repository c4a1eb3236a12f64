/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.belvalio.app.livescore;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.belvalio.app.livescorepermission.C2D_MESSAGE";
    }
}
