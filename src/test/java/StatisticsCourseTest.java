/*
 * Exercises the course program end to end through its Swing components: the applet's two-step
 * display, CSV loading into a typed spreadsheet, the binary-fraction chart, the per-column
 * histograms, and the randomize button's handling of valid and invalid sample sizes. Components
 * are located by walking the component tree and taking them by position, so the tests depend on
 * the order in which the course adds its panes, fields and buttons. Each test builds a fresh
 * course with CreateStatisticsCourseComponent.call(). Datasets are always read back through their
 * plots, so a replaced dataset shows up as a different instance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import data.Column;
import data.Spreadsheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;

import org.junit.Test;

/** The program's jobs, through its own classes; needs a display (xvfb-run). */
public class StatisticsCourseTest {
	static final CreateStatisticsCourseComponent.DataGroup ACTUAL =
	 CreateStatisticsCourseComponent.DataGroup.ACTUAL,
	 CONTROL = CreateStatisticsCourseComponent.DataGroup.CONTROL,
	 TREATMENT = CreateStatisticsCourseComponent.DataGroup.TREATMENT;

	/**
	 * Depth-first pre-order walk: the root is checked before its children, and children are
	 * visited in getComponents order, so index 0 is the first match met in that walk.
	 */
	static List find(Component root, Class type) {
		final List found = new ArrayList();
		if (type.isInstance(root)) found.add(root);
		if (root instanceof Container) {
			Component[] children = ((Container) root).getComponents();
			for (int i = 0; i < children.length; ++i) found.addAll(find(children[i], type));
			}
		return found;
		}
	/**
	 * The tests treat index 0 as the pane holding the "all" binary chart and index 1 as the pane
	 * of histograms.
	 */
	static JTabbedPane tabs(Container course, int index) {
		return (JTabbedPane) find(course, JTabbedPane.class).get(index);
		}
	/**
	 * indexOfTab returns -1 for an unknown title, and getComponentAt then throws, so a renamed tab
	 * fails loudly rather than yielding a wrong plot.
	 */
	static CategoryPlot plot(JTabbedPane tabs, String title) {
		return ((ChartPanel) tabs.getComponentAt(tabs.indexOfTab(title))).getChart().getCategoryPlot();
		}
	/**
	 * Rows of the dataset are keyed by data group and columns by the spreadsheet Column itself.
	 */
	static double fraction(CategoryDataset dataset, Object group, Column column) {
		return dataset.getValue((Comparable) group, column).doubleValue();
		}

	/**
	 * The override records each container passed to display and whether that call ran on the event
	 * dispatch thread, then wakes the waiting test; two calls are expected, the loading label
	 * first and the finished course second.
	 */
	@Test public void appletShowsLoadingThenTheCourse() throws Exception {
		final List shown = new ArrayList(), onEventThread = new ArrayList();
		StatisticsCourseApplet applet = new StatisticsCourseApplet() {
			protected void display(Container content) {
				super.display(content);
				synchronized (shown) {
					onEventThread.add(Boolean.valueOf(SwingUtilities.isEventDispatchThread()));
					shown.add(content); shown.notifyAll();
					}
				}
			};
		applet.init();
		// The monitor is held around the size check, so a notifyAll cannot slip in between the
		// check and the wait.
		synchronized (shown) { while (shown.size() < 2) shown.wait(30000); }
		assertEquals("Loading...", ((JLabel) find((Component) shown.get(0), JLabel.class).get(0)).getText());
		assertSame(shown.get(1), applet.getContentPane());
		// Only the second display, the finished course, is required to run on the event dispatch
		// thread.
		assertEquals(Boolean.TRUE, onEventThread.get(1));
		assertEquals(3, find(applet.getContentPane(), ChartPanel.class).size());
		}

	@Test public void dataLoadTypesColumnsAndParsesEveryRow() throws Exception {
		Spreadsheet data = GetData.call();
		assertEquals("[Voted in 2002, Voted in 2004, Female, Married]", data.columnsByType(Boolean.class).toString());
		assertEquals("[Age, Household size]", data.columnsByType(Double.class).toString());
		BufferedReader file = new BufferedReader(new InputStreamReader(GetData.class.getResourceAsStream("data.csv")));
		// Starts at -1 so the header line is not counted; for a header plus 3 data lines the count
		// ends at 3.
		int records = -1;
		while (file.readLine() != null) ++records;
		assertEquals(records, data.rows().size());
		Map row = (Map) data.rows().get(records - 1);
		assertTrue(row.get(data.columnsByType(Boolean.class).get(3)) instanceof Boolean);
		assertTrue(row.get(data.columnsByType(Double.class).get(1)) instanceof Double);
		}

	/**
	 * Recounts each boolean column's true values straight from the rows and compares them with the
	 * ACTUAL series, e.g. 3 trues in 12 rows gives 0.25. The control and treatment values are
	 * random, so they are only checked for presence.
	 */
	@Test public void binaryChartHoldsEachGroupsTrueFraction() throws Exception {
		Spreadsheet data = GetData.call();
		CategoryDataset binary = plot(tabs(CreateStatisticsCourseComponent.call(), 0), "all").getDataset();
		for (Iterator i = data.columnsByType(Boolean.class).iterator(); i.hasNext(); ) {
			Column column = (Column) i.next();
			int trues = 0;
			for (Iterator j = data.rows().iterator(); j.hasNext(); )
				if (((Boolean) ((Map) j.next()).get(column)).booleanValue()) ++trues;
			assertEquals((double) trues / data.rows().size(), fraction(binary, ACTUAL, column), 1e-12);
			assertNotNull(binary.getValue(CONTROL, column));
			assertNotNull(binary.getValue(TREATMENT, column));
			}
		assertEquals(data.columnsByType(Boolean.class).size(), binary.getColumnCount());
		}

	/**
	 * Each series in each histogram is a set of bin fractions, so its bins must add up to 1 within
	 * rounding.
	 */
	@Test public void histogramPerContinuousColumnSumsToOne() throws Exception {
		JTabbedPane histograms = tabs(CreateStatisticsCourseComponent.call(), 1);
		assertEquals(2, histograms.getTabCount());
		for (int tab = 0; tab < histograms.getTabCount(); ++tab) {
			CategoryDataset dataset = plot(histograms, histograms.getTitleAt(tab)).getDataset();
			assertEquals(3, dataset.getRowCount());
			for (int series = 0; series < dataset.getRowCount(); ++series) {
				double sum = 0;
				for (int bin = 0; bin < dataset.getColumnCount(); ++bin)
					sum += dataset.getValue(series, bin).doubleValue();
				assertEquals(1, sum, 1e-9);
				}
			}
		}

	/**
	 * A typed size of 101 is split 50/51, so every control fraction times 50 and every treatment
	 * fraction times 51 must be a whole count (0.34 × 50 = 17). The ACTUAL fractions must come
	 * through unchanged.
	 */
	@Test public void randomizeSplitsTheTypedSampleSize() throws Exception {
		Container course = CreateStatisticsCourseComponent.call();
		CategoryPlot binaryPlot = plot(tabs(course, 0), "all");
		CategoryDataset before = binaryPlot.getDataset();
		((JTextField) find(course, JTextField.class).get(0)).setText("101");
		((JButton) find(course, JButton.class).get(0)).doClick();
		CategoryDataset after = binaryPlot.getDataset();
		for (int i = 0; i < after.getColumnCount(); ++i) {
			Column column = (Column) after.getColumnKey(i);
			assertEquals(fraction(before, ACTUAL, column), fraction(after, ACTUAL, column), 0);
			double control = fraction(after, CONTROL, column) * 50, treatment = fraction(after, TREATMENT, column) * 51;
			assertEquals(Math.rint(control), control, 1e-9);
			assertEquals(Math.rint(treatment), treatment, 1e-9);
			}
		}

	/**
	 * Covers three rejected inputs: text that is not an integer, a value below 2, and a value
	 * above 500.
	 */
	@Test public void invalidSampleSizeShowsDialogAndKeepsCharts() throws Exception {
		Container course = CreateStatisticsCourseComponent.call();
		CategoryPlot binaryPlot = plot(tabs(course, 0), "all"), histogramPlot = plot(tabs(course, 1), "Age");
		CategoryDataset binary = binaryPlot.getDataset(), histogram = histogramPlot.getDataset();
		JTextField size = (JTextField) find(course, JTextField.class).get(0);
		final JButton randomize = (JButton) find(course, JButton.class).get(0);
		String[] invalid = {"ten", "1", "501"};
		for (int i = 0; i < invalid.length; ++i) {
			size.setText(invalid[i]);
			// The click runs on its own thread because the modal dialog blocks doClick's caller
			// until the dialog is closed.
			Thread click = new Thread(new Runnable() { public void run() { randomize.doClick(); } });
			click.start();
			JDialog dialog = null;
			// Polls every 50 ms for up to 10 s for a showing JDialog, because the dialog appears
			// asynchronously on the other thread.
			for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				Window[] windows = Window.getWindows();
				for (int j = 0; j < windows.length; ++j)
					if (windows[j] instanceof JDialog && windows[j].isShowing()) dialog = (JDialog) windows[j];
				}
			assertNotNull(invalid[i], dialog);
			assertEquals("Invalid Input", dialog.getTitle());
			assertEquals("Sample size must be an integer between 2 and 500.",
			 ((JOptionPane) find(dialog, JOptionPane.class).get(0)).getMessage());
			// Closing the dialog releases the blocked click thread, which the join then waits for.
			dialog.dispose();
			click.join(10000);
			// Same-instance checks prove that a rejected size leaves both charts' datasets
			// untouched.
			assertSame(binary, binaryPlot.getDataset());
			assertSame(histogram, histogramPlot.getDataset());
			}
		}
	}
