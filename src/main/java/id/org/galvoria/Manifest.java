/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package id.org.galvoria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "id.org.galvoria.permission.C2D_MESSAGE";
    }
}
