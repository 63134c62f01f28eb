// Stand-in for a gms Handler callback (play-services-base, not used here): it handles no message itself.
package com.google.android.gms.common.internal;

import android.os.Handler;
import android.os.Message;

public class k_2 implements Handler.Callback {
    public k_2(Object owner) {
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
