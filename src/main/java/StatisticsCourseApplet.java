import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Do all the GUI construction in a separate thread, so that the applet loads quickly.
 */
public class StatisticsCourseApplet extends JApplet {
	/// Build the GUI
	public void init() {
		// Show the user that something's happening
		displayMessage().setText("Loading...");
		
		// Load the application
		new Thread(new Runnable() {
			// Building runs off the calling thread, because loading the data and creating the
			// charts can take a while; the finished content is shown on the event thread.
			public void run() {
				try {
					final Container content = CreateStatisticsCourseComponent.call();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() { StatisticsCourseApplet.this.display(content); }
						});
					}
				catch (final Exception thrown) {
					// Display the error
					thrown.printStackTrace();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JLabel label = displayMessage();
							label.setForeground(Color.RED);
							label.setText("Error: " + thrown);
							}
						});
					}
				}
			}).start();
		}
	/// Display the given component as the only content of the applet
	protected void display(final Container content) {
		setContentPane(content);
		// After the content pane is swapped, the new content must be laid out again before it
		// appears.
		validate();
		}
	/** Display a text message centered in the applet.
	 * @return A reference to the {@link JLabel} component that the message
	 * is displayed in. This can be used to modify the text and coloring later.
	 */
	protected JLabel displayMessage() {
		final JLabel label = new JLabel();
		label.setVerticalAlignment(JLabel.CENTER);
		label.setHorizontalAlignment(JLabel.CENTER);
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		// Each call installs a new panel as the whole content, replacing whatever was shown
		// before.
		display(panel);
		return label;
		}
	}
