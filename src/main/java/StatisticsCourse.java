import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/** Run the course as a regular application.
 */
public class StatisticsCourse {
	public static void main(String args[]) {
	
		// Create a window to contain the applet
		final JFrame window = new JFrame("Statistics Course");

		// Create the applet, and place it in the window
		final StatisticsCourseApplet applet = new StatisticsCourseApplet();
		// Without a browser the applet needs a stub. Parameters come from system properties (set
		// with -D), and the applet counts as active while the window is visible.
		applet.setStub(new AppletStub() {
			// appletResize() implementation updates the window's size
			public void appletResize(int width, int height) {
				window.setSize(width, height);
				}
			// No context or base URLs exist here, so applet code must not rely on them.
			public AppletContext getAppletContext() { return null; }
			public URL getCodeBase() { return null; }
			public URL getDocumentBase() { return null; }
			public String getParameter(String name) { return System.getProperty(name); }
			public boolean isActive() { return window.isVisible(); }
			});
		// Returns at once; the GUI is built on a background thread and replaces the "Loading..."
		// message when done.
		applet.init();
		
		// Show the window
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The size is set before the window is shown, so it opens at 1000x500.
		window.setSize(1000, 500);
		window.setContentPane(applet);
		window.setVisible(true);
		applet.start();

		}
	}
