// Stand-in for Play Core's review and install exceptions: an ApiException carrying the error code.
package m3;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class a_2 extends ApiException {
	public a_2(Status status) {
		super(status);
	}

	public a_2(int errorCode, int unused) {
		super(new Status(errorCode, "Install Error(" + errorCode + ")"));
	}
}
