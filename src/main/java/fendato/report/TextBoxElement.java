package fendato.report;

/**
 * Text inside a box with a border.
 */
public interface TextBoxElement extends ReportElement {
}
