package com.caldefen.otp;

@SuppressWarnings("unused")
public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static final int app_name        = 0x7f1301bb;
    }
}
