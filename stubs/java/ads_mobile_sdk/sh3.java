// Stand-in for a class of Google's ads mobile SDK that takes an int callback: it keeps the value it is given.
package ads_mobile_sdk;

public class sh3 {
	public int value;

	public void a(int value) {
		this.value = value;
	}
}
