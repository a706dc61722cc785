/*
 * Plain parameter bean for a daily report run, with a getter and setter per field and no derived
 * values. startDate and endDate are not computed from reportDate here.
 */
package spectra.ee.commons.talk.model.form;

/**
 * Daily report parameter: reportDate (yyyyMMdd), its time range, reportType (C or E).
 */
public class TalkReportForm {
	private String reportDate;
	private String startDate;
	private String endDate;
	private String createdDate;
	/**
	 * reportType is a free String; the setter does not restrict it to C or E.
	 */
	private String reportType;

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
}
