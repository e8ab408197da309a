// The start: runs MainActivity on the device stand-in and, after each tap or drag given in the
// system property "taps" (screen pixels of the 800x480 view, y downwards: "x,y" taps, "x,y-x,y"
// drags, "back" presses the back key), prints what the game shows.
package com.selbetra.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		GameHost host = new GameHost();
		host.seconds(1);
		System.out.println("start\n" + host.report());
		for (String action : System.getProperty("taps", "").trim().split("\\s+")) {
			if (action.isEmpty()) {
				continue;
			}
			if (action.equals("back")) {
				host.back();
			} else {
				String[] points = action.split("-");
				String[] from = points[0].split(","), to = points[points.length - 1].split(",");
				if (points.length == 1) {
					host.tap(Float.parseFloat(from[0]), Float.parseFloat(from[1]));
				} else {
					host.drag(Float.parseFloat(from[0]), Float.parseFloat(from[1]),
							Float.parseFloat(to[0]), Float.parseFloat(to[1]));
				}
			}
			host.seconds(5);
			System.out.println("\n" + action + "\n" + host.report());
		}
	}
}
