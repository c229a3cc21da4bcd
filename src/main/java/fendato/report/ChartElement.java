package fendato.report;

/**
 * A chart drawn from the data of a ChartLens.
 */
public interface ChartElement extends ReportElement {
}
