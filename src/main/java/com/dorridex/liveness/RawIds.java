/*
 * Binds nine names to int compile-time constants, each one above the last in name order, from
 * 2131886081 (livenessmodel) to 2131886089 (model).
 */
package com.dorridex.liveness;

public final class RawIds {
    public static final int livenessmodel = 2131886081;

    /**
     * The meglive_ names fill 2131886082 to 2131886088.
     */
    public static final int meglive_eye_blink = 2131886082;
    public static final int meglive_failed = 2131886083;
    public static final int meglive_mouth_open = 2131886084;
    public static final int meglive_pitch_down = 2131886085;
    public static final int meglive_success = 2131886086;
    public static final int meglive_well_done = 2131886087;
    public static final int meglive_yaw = 2131886088;

    public static final int model = 2131886089;
}
