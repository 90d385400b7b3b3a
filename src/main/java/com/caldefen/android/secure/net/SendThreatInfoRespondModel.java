package com.caldefen.android.secure.net;

import android.os.Parcel;

/**
 * The tracking server's answer to a threat report: its result code as text.
 */
public class SendThreatInfoRespondModel {
    public String code;

    public SendThreatInfoRespondModel(Parcel in) {
        code = in.readString();
    }
}
