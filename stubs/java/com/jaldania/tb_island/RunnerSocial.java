// Stand-in for the game runner's extension base class: the runner calls these on the extensions.
package com.jaldania.tb_island;

public class RunnerSocial {
	public void Init() {}

	public void onResume() {}

	public void onPause() {}
}
