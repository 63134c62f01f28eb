// The start: runs RunnerActivity under Robolectric, then carries out the calls of the file that the
// system property "calls" names, one a line: "<class> <method> <args...>", "wait <seconds>",
// "resume", "pause". An argument that parses as a number goes to a double parameter; "..." quotes.
// With -Dcdn=<folder> the CDN stand-in (cdn.CdnServer) serves that folder during the run.
package com.jaldania.tb_island;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		if (!System.getProperty("cdn", "").isEmpty()) cdn.CdnServer.serve(Paths.get(System.getProperty("cdn")));
		ActivityController<RunnerActivity> runner = Robolectric.buildActivity(RunnerActivity.class).setup();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			List<String> words = new ArrayList<>();
			Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
			while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
			if (words.isEmpty() || words.get(0).startsWith("#")) continue;
			System.out.println("> " + line.trim());
			switch (words.get(0)) {
			case "wait":
				idle((long) (Double.parseDouble(words.get(1)) * 1000));
				break;
			case "resume":
				runner.pause().resume();
				break;
			case "pause":
				runner.pause();
				break;
			default:
				System.out.println("= " + call(runner.get(), words.get(0), words.get(1), words.subList(2, words.size())));
			}
		}
	}

	/** Runs the main looper for the given time, in steps, so that other threads' posts run too. */
	public static void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object call(RunnerActivity runner, String name, String method, List<String> args) throws Exception {
		Object target = runner.extensions.get(name);
		for (Method candidate : target.getClass().getMethods()) {
			if (!candidate.getName().equals(method) || candidate.getParameterCount() != args.size()) continue;
			Object[] values = new Object[args.size()];
			Class<?>[] types = candidate.getParameterTypes();
			for (int i = 0; i < values.length; i++) {
				values[i] = types[i] == double.class ? Double.valueOf(args.get(i)) : args.get(i);
			}
			return candidate.invoke(target, values);
		}
		throw new NoSuchMethodException(name + "." + method + Arrays.toString(args.toArray()));
	}
}
