// Stand-in for an InMobi SDK class that takes an int callback: it keeps the value it is given.
package com.inmobi.media;

public class e2_2 {
	public int value;

	public static void a(e2_2 target, int value) {
		target.value = value;
	}
}
