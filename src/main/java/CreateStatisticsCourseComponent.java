/*
 * Builds the course's Swing panel: a header with a title, a sample-size field and a Randomize
 * button, above two tabbed chart areas. One area holds a bar chart of the true fraction of every
 * boolean column. The other holds one histogram tab per continuous column. Data is loaded once
 * through GetData. The shared row list is split into an actual group (all rows), a control group
 * and a treatment group by the displayData routine. That routine runs once before the panel is
 * returned and again after each Randomize press, which shuffles the rows in place first.
 */
import data.Column;
import data.IndexedColumn;
import data.Spreadsheet;
import data.SpreadsheetUtils;
import data.Statistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;

import util.Text;

/** Contains an initialization procedure here that returns a GUI component used both by
 * {@link StatisticsCourseApplet} and {@link StatisticsCourse} (the latter in a tiny shim
 * to mimic an applet).
 */
public final class CreateStatisticsCourseComponent {
	/**
	 * The separator size feeds the header's vertical strut and the paragraphSeparator field; the
	 * two gaps are passed to every FlowLayout in the header.
	 */
	public static final int paragraphSeparatorSize = 5, componentGapHorizontal = 5,
	 componentGapVertical = 1;
	/**
	 * Multiplies the default label font size, so a 12-point font becomes 21.6 points.
	 */
	public static final float titleFontScale = 1.8f;
	public static final int sampleSizeTextFieldColumns = 4, sampleSizeInitial = 100;
	/**
	 * This and preferredBinsCount are passed unchanged to Statistics.configureHistogram, together
	 * with the actual group's values.
	 */
	public static final double binSizeResolution = 5;
	public static final int preferredBinsCount = 10;
	/**
	 * Histograms with at least this many bins get their bin labels turned 45 degrees.
	 */
	public static final int diagonalLabelsBinsCountThreshold = 5;
	
		// The categories each of the sample pieces of data can be from
	public static enum DataGroup {
		ACTUAL("Actual"),
		CONTROL("Control"),
		TREATMENT("Treatment");
	
		/**
		 * Returned by toString, so this text is what appears for the group in chart legends where
		 * the enum is used as a series key.
		 */
		protected String text;
		public String toString() {return text; }
	
		DataGroup(String text) { this.text = text; }
		}
	
	/// Main routine.
	public static Container call() throws IOException {
	
		// Get the data from the CSV file
		Spreadsheet dataSource = GetData.call();
		// Randomize shuffles this list in place, and each redraw takes fresh subList views of it,
		// so the groups follow the new order.
		final List rows = dataSource.rows();
		final int rowsCount = rows.size();
		final List booleanColumns = dataSource.columnsByType(Boolean.class),
		 continuousColumns = dataSource.columnsByType(Double.class);
		
		// Header
		
		final JLabel titleText = new JLabel(
		 "Get Out the Vote and the Law of Large Numbers");
		Font titleFont = titleText.getFont();
		titleText.setFont(
		 titleFont.deriveFont(Font.BOLD, titleFont.getSize2D() * titleFontScale));
		final JPanel titlePanel = new JPanel(); titlePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT,
		 componentGapHorizontal, componentGapVertical));
		titlePanel.add(titleText);
		
		// The rest of the header: description and controls
		
		final JLabel sampleSizeDescription = new JLabel(
		 "Select the sample size and observe the distribution of characteristics"
		  + " in your treatment and control groups:");
		final JPanel sampleSizeDescriptionPanel = new JPanel();
		 sampleSizeDescriptionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		sampleSizeDescriptionPanel.setLayout(new FlowLayout(FlowLayout.LEFT,
		 componentGapHorizontal, componentGapVertical));
		sampleSizeDescriptionPanel.add(sampleSizeDescription);
		
		final JTextField sampleSizeTextField = new JTextField(String.valueOf(sampleSizeInitial),
		 sampleSizeTextFieldColumns);
		final JLabel sampleSizeLabel = new JLabel("Sample Size:");
		 sampleSizeLabel.setLabelFor(sampleSizeTextField);
		final JButton randomizeButton = new JButton("Randomize");
		
		final JPanel sampleSizePanel = new JPanel(); sampleSizePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		sampleSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT,
		 componentGapHorizontal, componentGapVertical));
		sampleSizePanel.add(sampleSizeLabel);
		sampleSizePanel.add(sampleSizeTextField);
		sampleSizePanel.add(randomizeButton);
		
		// The whole header together
		
		final Box header = new Box(BoxLayout.Y_AXIS);
		header.add(titlePanel);
		header.add(Box.createVerticalStrut(paragraphSeparatorSize));
		header.add(sampleSizeDescriptionPanel);
		header.add(sampleSizePanel);
		
		// Charts
		
		// The chart for showing binary variables
		final JFreeChart binaryVarsChart = ChartFactory.createBarChart(
		 "Binary variables",
		 null, null, null, PlotOrientation.VERTICAL, true, true, false);
		// Transparent backgrounds let the enclosing panel show through the chart and its legend.
		binaryVarsChart.setBackgroundPaint(transparent);
		binaryVarsChart.getLegend().setBackgroundPaint(transparent);
		final CategoryPlot binaryVarsPlot = (CategoryPlot) binaryVarsChart.getPlot();
		
		final CategoryAxis binaryVarsAxisX = binaryVarsPlot.getDomainAxis();
		binaryVarsAxisX.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		binaryVarsAxisX.setMaximumCategoryLabelLines(Integer.MAX_VALUE);
		ValueAxis binaryVarsAxisY = binaryVarsPlot.getRangeAxis();
		// Fixed to 0..1 because every bar is a fraction of true values.
		binaryVarsAxisY.setRange(axisMaxRange);
		
		final ChartPanel binaryVarsChartPanel = new ChartPanel(binaryVarsChart);
		final JTabbedPane chartsTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		chartsTabbedPane.add("all", binaryVarsChartPanel);
		
		// The charts for the continuous variables
		final Map/* <Column, JFreeChart> */ continuousVarCharts = new HashMap();
		// The tabbed pane contains chart panes
		final JTabbedPane continuousVarsTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		
		for (Iterator i = continuousColumns.iterator(); i.hasNext(); ) {
			final Column column = (Column) i.next();
			final String varName = column.name();
			final JFreeChart varChart = ChartFactory.createBarChart(
			 "Continuous variables: " + varName,
			 column.fullName(), null, null, PlotOrientation.VERTICAL, true, true, false);
			varChart.setBackgroundPaint(transparent);
			varChart.getLegend().setBackgroundPaint(transparent);
			CategoryPlot plot = (CategoryPlot) varChart.getPlot();
			
			final CategoryAxis axisX = plot.getDomainAxis();
			axisX.setMaximumCategoryLabelLines(Integer.MAX_VALUE);
			ValueAxis axisY = plot.getRangeAxis();
			// Starts at the zero-width range 0..0, so the first autoExpandAxisRange call sizes the
			// axis from the data alone.
			axisY.setRange(axisMinRange);
			
			// The map links each column to its chart so that displayData can reach every histogram
			// without going back through the tabs.
			continuousVarCharts.put(column, varChart);
			final ChartPanel panel = new ChartPanel(varChart);
			continuousVarsTabbedPane.add(varName, panel);
			}
		
		final JPanel chartsPanel = new JPanel();
		// One row with two cells: binary charts on the left, continuous charts on the right, each
		// taking half the width.
		chartsPanel.setLayout(new GridLayout(1, 2));
		chartsPanel.add(chartsTabbedPane);
		chartsPanel.add(continuousVarsTabbedPane);
		
		// Main panel
		// components
		
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(header, BorderLayout.NORTH);
		mainPanel.add(chartsPanel, BorderLayout.CENTER);
		
		////////
		// Load the data and populate the charts with it.
		final PerformActionFunctor displayData = new PerformActionFunctor() {
			public void call() {
				// Get sample size from the text field, check the validity
				int sampleSize = rowsCount;
				try {
					sampleSize = Integer.parseInt(sampleSizeTextField.getText());
					// Values out of range are handled the same way as non-numbers; the minimum of
					// 2 gives control and treatment at least one row each (2 / 2 = 1).
					if ((sampleSize < 2) || (sampleSize > rowsCount))
						throw new NumberFormatException();
					}
				catch (NumberFormatException unused) {
					JOptionPane.showMessageDialog(
					 mainPanel, "Sample size must be an integer between 2 and "
					 + rowsCount + ".", "Invalid Input", JOptionPane.ERROR_MESSAGE);
					// Leaves every chart showing its previous data.
					return;
					}
				
				// An EnumMap iterates in declaration order, so series always come in the order
				// actual, control, treatment.
				final Map subsets = new EnumMap(DataGroup.class);
				subsets.put(DataGroup.ACTUAL, rows.subList(0, rowsCount));
				// With sampleSize 101, control gets rows 0 to 49 (50 rows) and treatment gets rows
				// 50 to 100 (51 rows); an odd extra row goes to treatment.
				subsets.put(DataGroup.CONTROL, rows.subList(0, sampleSize / 2));
				subsets.put(DataGroup.TREATMENT, rows.subList(sampleSize / 2, sampleSize));
				
				final DefaultCategoryDataset combinedBinaryData = new DefaultCategoryDataset();
				
				// load binary data
				for (Iterator i = booleanColumns.iterator(); i.hasNext(); ) {
					final Column column = (Column) i.next();
					for (Iterator j = subsets.entrySet().iterator(); j.hasNext(); ) {
						final Map.Entry subsetEntry = (Map.Entry) j.next();
						final List rows = (List) subsetEntry.getValue();
						final double trueFraction = SpreadsheetUtils.columnTrueFraction(rows,
						 column);
						// Row key is the group, column key is the column, so each column shows one
						// bar per group.
						combinedBinaryData.setValue(trueFraction, (Comparable) subsetEntry.getKey(),
						 column);
						}
					}
				binaryVarsPlot.setDataset(combinedBinaryData);
				
				// load continuous quantities
				for (Iterator i = continuousVarCharts.entrySet().iterator(); i.hasNext(); ) {
					final Map.Entry varChartEntry = (Map.Entry) i.next();
					final Column column = (Column) varChartEntry.getKey();
					// Use actual data to configure the histogram's parameters
					final Statistics.HistogramParameters parameters =
					 Statistics.configureHistogram(
					 SpreadsheetUtils.columnToArray((List) subsets.get(DataGroup.ACTUAL), column),
					 preferredBinsCount, binSizeResolution);
					
					// create the histogram
					final HistogramDataset rawHistogramData = new HistogramDataset();
					// Relative frequency divides each bin's count by the series size, so groups of
					// different sizes are comparable.
					rawHistogramData.setType(HistogramType.RELATIVE_FREQUENCY);
					for (Iterator j = subsets.entrySet().iterator(); j.hasNext(); ) {
						final Map.Entry subsetEntry = (Map.Entry) j.next();
						rawHistogramData.addSeries((Comparable) subsetEntry.getKey(),
						 SpreadsheetUtils.columnToArray((List) subsetEntry.getValue(), column),
						 parameters.binsCount, parameters.min, parameters.max);
						}
					
					// convert the histogram to a DefaultCategoryDataset dataset
					final DefaultCategoryDataset chartData = new DefaultCategoryDataset();
					for (int j = 0, seriesCount = rawHistogramData.getSeriesCount();
					 j < seriesCount; ++j) {
						final Comparable seriesKey = rawHistogramData.getSeriesKey(j);
						for (int k = 0, itemsCount = rawHistogramData.getItemCount(j);
						 k < itemsCount; ++k) {
							// Continuous bins read as start, a dash and end; discrete bins show
							// the start value only.
							final String binLabel =
							 Text.format(rawHistogramData.getStartX(j, k).doubleValue())
							 + (parameters.isDiscrete? "" : ("-"
							 + Text.format(rawHistogramData.getEndX(j, k).doubleValue())));
							// The category key combines the bin index k with its label; because
							// every series shares the bin parameters, the same bin of each group
							// falls in the same category.
							chartData.setValue(rawHistogramData.getY(j, k), seriesKey,
							 new IndexedColumn(k, binLabel));
							}
						}
					
					final CategoryPlot histogramPlot =
					 ((JFreeChart) varChartEntry.getValue()).getCategoryPlot();
					histogramPlot.setDataset(chartData);
					
					// adjust the histogram's configuration
					if (parameters.binsCount >= diagonalLabelsBinsCountThreshold) {
						CategoryAxis axisX = histogramPlot.getDomainAxis();
						axisX.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
						}
					// Lets the y-axis grow to fit the new bars while keeping the earlier upper
					// bound.
					CreateStatisticsCourseComponent.autoExpandAxisRange(histogramPlot.getRangeAxis());
					}
				}
			};
		// Fills the charts before the panel is returned. If the data has fewer rows than
		// sampleSizeInitial, this first call shows the error dialog and the charts stay empty.
		displayData.call(); // initial data
		// the Randomize button reshuffles the rows and reloads the chart data
		randomizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Randomize the entire data set and run the display routine
				Collections.shuffle(rows);
				displayData.call();
				}
			});
		
		return mainPanel;
		}
	
	/* internal routines and colors */
	
	protected static void autoExpandAxisRange(ValueAxis axis) {
		// Records the current upper bound, lets the axis compute an automatic range, then widens
		// that range to include the old bound. The axis therefore never shrinks below the largest
		// maximum it has shown; for example, an old top of 0.4 with new data reaching 0.3 keeps
		// 0.4.
		final double originalMax = axis.getUpperBound();
		axis.setAutoRange(true);
		axis.setRange(Range.expandToInclude(axis.getRange(), originalMax));
		}
	/**
	 * A packed ARGB value of 0 with alpha honoured gives a colour whose alpha is zero, so it
	 * paints nothing.
	 */
	protected static final Color transparent = new Color(0, true);
	protected static final Component paragraphSeparator = Box.createVerticalStrut(paragraphSeparatorSize);
	/**
	 * axisMinRange seeds the histogram y-axes, and axisMaxRange fixes the binary chart at
	 * fractions 0 to 1.
	 */
	protected static final Range axisMinRange = new Range(0, 0), axisMaxRange = new Range(0, 1);
	}
