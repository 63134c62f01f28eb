// Stand-in for an InMobi SDK class that takes an int callback: it keeps the value it is given.
package com.inmobi.media;

public class Ca {
	public int value;

	public static void a(Ca target, int value) {
		target.value = value;
	}
}
