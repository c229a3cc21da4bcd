package fendato.report;

/**
 * A piece of text whose content comes from a TextLens.
 */
public interface TextElement extends ReportElement {
}
