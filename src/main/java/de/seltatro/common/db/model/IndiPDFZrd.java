package de.seltatro.common.db.model;

/**
 * n-m-beziehung zw.
 * IndiPDF und IndiPDFVorlage
 *
 */
public class IndiPDFZrd {

	private IndiPDF pdf;
	private IndiPDFVorlage vorlage;
	private String seiten;
	/**
	 * @return the pdf
	 */
	public IndiPDF getPdf() {
		return pdf;
	}
	/**
	 * @param pdf the pdf to set
	 */
	public void setPdf(IndiPDF pdf) {
		this.pdf = pdf;
	}
	/**
	 * @return the vorlage
	 */
	public IndiPDFVorlage getVorlage() {
		return vorlage;
	}
	/**
	 * @param vorlage the vorlage to set
	 */
	public void setVorlage(IndiPDFVorlage vorlage) {
		this.vorlage = vorlage;
	}
	/**
	 * @return the seiten
	 */
	public String getSeiten() {
		return seiten;
	}
	/**
	 * @param seiten the seiten to set
	 */
	public void setSeiten(String seiten) {
		this.seiten = seiten;
	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// pdf, vorlage and seiten must all be set, or hashCode throws a NullPointerException; the
		// three hashes are combined with multiplier 29.
		int result = pdf.hashCode();
		result = 29 * result + vorlage.hashCode();
		result = 29 * result + seiten.hashCode();
		return result;
	}
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if(other == null) return false;
		if( ! (other instanceof IndiPDFZrd)) return false;
		IndiPDFZrd that = (IndiPDFZrd)other;
		// Two links are equal when pdf id, vorlage id and seiten match; seiten is compared
		// case-sensitively with compareTo.
		if(this.pdf.getId() == that.pdf.getId() &&
		   this.vorlage.getId() == that.vorlage.getId() &&
		   this.seiten.compareTo(that.seiten) == 0)
			return true;
		return false;
	}
	

}
