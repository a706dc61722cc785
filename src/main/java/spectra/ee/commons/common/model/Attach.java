/*
 * Plain mutable bean for one attachment row: it only stores the values given to its setters and
 * hands them back unchanged, with no checks or conversions.
 */
package spectra.ee.commons.common.model;

/**
 * Attachment row: the file of a talk (kbId = talk id) at a process and attachment sequence.
 */
public class Attach {
	private String kbId;
	/**
	 * The int fields read 0 until set, so an unset sequence cannot be told apart from sequence 0;
	 * the String fields read null instead.
	 */
	private int processSeq;
	private int attachSeq;
	private String attachName;
	private String attachPath;
	/**
	 * Held as an int, so the largest size it can carry is 2147483647.
	 */
	private int attachSize;
	/**
	 * Kept as given; nothing here adds or strips a leading dot.
	 */
	private String attachExt;
	private String createdBy;
	private String createdDate;

	public String getKbId() {
		return kbId;
	}

	public void setKbId(String kbId) {
		this.kbId = kbId;
	}

	public int getProcessSeq() {
		return processSeq;
	}

	public void setProcessSeq(int processSeq) {
		this.processSeq = processSeq;
	}

	public int getAttachSeq() {
		return attachSeq;
	}

	public void setAttachSeq(int attachSeq) {
		this.attachSeq = attachSeq;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	public String getAttachPath() {
		return attachPath;
	}

	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}

	public int getAttachSize() {
		return attachSize;
	}

	public void setAttachSize(int attachSize) {
		this.attachSize = attachSize;
	}

	public String getAttachExt() {
		return attachExt;
	}

	public void setAttachExt(String attachExt) {
		this.attachExt = attachExt;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
