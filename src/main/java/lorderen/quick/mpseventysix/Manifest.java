/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package lorderen.quick.mpseventysix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="lorderen.quick.mpseventysix.permission.C2D_MESSAGE";
    }
}
