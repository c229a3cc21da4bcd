package fendato.report.design;

import fendato.report.SectionBand;
import fendato.report.SectionLens;
import fendato.util.Catalog;

/**
 * SectionBandWrapper represents a section band in section area.
 */
class SectionBandWrapper {
	/**
	 * Bands are addressed by one flat index: headers first, then content slots, then footers.
	 */
	String id = null;
	Object obj;

	/**
	 * Create a section band for an index.
	 * @param section the SectionLens object of the section wrapper.
	 * @param index 0 for the base section, 1 for the second nested
	 * section, etc.
	 */
	public SectionBandWrapper(SectionLens section, int index, int idx) {
		int headerCount = 0, contentCount = 0;

		// Example: 2 headers, a content array of 3 and 1 footer give idx 0-1 for headers, 2-4 for
		// content and 5 for the footer.
		headerCount = getHeaderBandCount(section);
		contentCount = getContentBandCount(section);
		
		// header?
		if(idx < headerCount) {
			obj = section.getSectionHeader()[idx];

			if(obj != null) {
				// Only nested sections get a "#index" suffix. The id stays null when the slot
				// holds null.
				id = Catalog.getString("Header") +
					(index > 0 ? ("#" + index) : "");
			}
		}
		// content?
		else if((idx = idx - headerCount) < contentCount) {
			// The condition above has already reduced idx by the header count, so here idx is
			// relative to content.
			obj = section.getSectionContent();

			if(obj instanceof SectionLens) {
				// A nested SectionLens fills the single content slot and is kept whole.
				obj = (SectionLens) obj;
			}
			else if(obj instanceof SectionBand[]) {
				obj = ((SectionBand[]) obj)[idx];
			}

			// obj may be SectionBand and SectionLens now.
			if(obj != null) {
				id = Catalog.getString("Content") +
					(index > 0 ? ("#" + index) : "");
			}
		}
		// footer?
		else {
			// idx is already reduced by the header count. Example: 5 - 2 = 3, then 3 - 3 = footer
			// 0.
			obj = section.getSectionFooter()[idx - contentCount];

			if(obj != null) {
				id = Catalog.getString("Footer") +
					(index > 0 ? ("#" + index) : "");
			}
		}
	}

	/**
	 * Get the type of the section band.
	 */
	public String getType() {
		return "SectionBand";
	}

	/**
	 * Get object string.
	 */
	public String toString() {
		return getID();
	}

	/**
	 * Get object id.
	 */
	public String getID() {
		return id;
	}

	/**
	 * Get object SectionBand or SectionLens.
	 */
	public Object getObject() {
		return obj;
	}

	/**
	 * Get the header band count of a section.
	 */
	public static int getHeaderBandCount(SectionLens section) {
		SectionBand[] header = section.getSectionHeader();
		return header == null ? 0 : header.length;
	}

	/**
	 * Get the content band count of a section.
	 */
	public static int getContentBandCount(SectionLens section) {
		Object content = section.getSectionContent();
		// Content that is not a band array, a nested lens or null, counts as one slot.
		int count = 1;

		if(content instanceof SectionBand[]) {
			count = ((SectionBand[]) content).length;
		}

		return count;
	}

	/**
	 * Get the footer band count of a section.
	 */
	public static int getFooterBandCount(SectionLens section) {
		SectionBand[] footer = section.getSectionFooter();
		return footer == null ? 0 : footer.length;
	}

	/**
	 * Get band index.
	 */
	public static int getBandIndex(SectionLens section, Object band) {
		// This uses the constructor's flat order and matches by reference. It returns -1 when the
		// band is not found.
		int idx = 0;

		SectionBand[] header = section.getSectionHeader();

		for(int i = 0; header != null && i < header.length; i++) {
			if(header[i] == band) {
				return idx;
			}

			idx++;
		}

		Object content = section.getSectionContent();

		if(content == band) {
			return idx;
		}

		if(content instanceof SectionBand[]) {
			SectionBand[] list = (SectionBand[]) content;

			for(int i = 0; i < list.length; i++) {
				if(list[i] == band) {
					return idx;
				}

				idx++;
			}
		}
		else {
			// Non-array content still takes one slot, so footer indexes start after it.
			idx++;
		}

		SectionBand[] footer = section.getSectionFooter();

		for(int i = 0; footer != null && i < footer.length; i++) {
			if(footer[i] == band) {
				return idx;
			}

			idx++;
		}

		return -1;
	}
}
