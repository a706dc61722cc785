/*
 * Mutable bean holding a talk id and thirty free-text option slots, option01 to option30, each
 * with a plain getter and setter and no checks. Because the slots are reached by name, the field
 * and accessor names form the contract. Renaming or re-padding one breaks the lookup without a
 * compile error.
 */
package spectra.ee.commons.talk.model;

/**
 * Option values option01..option30 of a talk (set by name through reflection).
 */
public class TalkOption {
	/**
	 * talkId links the options to one Talk row, and it is the only field outside the numbered
	 * slots.
	 */
	private String talkId;
	/**
	 * Slot numbers are zero-padded to two digits, so slot 7 is option07 with setOption07, and a
	 * name built as option7 matches nothing. Slots run from 01 to 30 only, so an index of 0 or 31
	 * has no field.
	 */
	private String option01;
	private String option02;
	private String option03;
	private String option04;
	private String option05;
	private String option06;
	private String option07;
	private String option08;
	private String option09;
	private String option10;
	private String option11;
	private String option12;
	private String option13;
	private String option14;
	/**
	 * Slots are independent. Setting option15 leaves the other twenty-nine unchanged, and nothing
	 * requires slots to be filled in order.
	 */
	private String option15;
	private String option16;
	private String option17;
	private String option18;
	private String option19;
	private String option20;
	private String option21;
	private String option22;
	private String option23;
	private String option24;
	private String option25;
	private String option26;
	private String option27;
	private String option28;
	private String option29;
	/**
	 * option30 is the last slot. Adding option31 needs a new field, getter and setter named in the
	 * same pattern, or a name-based lookup will not find it.
	 */
	private String option30;

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	/**
	 * Every getter returns its field directly with no default, so an unset slot reads as null.
	 */
	public String getOption01() {
		return option01;
	}

	/**
	 * Each setter stores the value as given, including null or an empty String, so an empty option
	 * and a missing option both reach the caller unchanged.
	 */
	public void setOption01(String option01) {
		this.option01 = option01;
	}

	public String getOption02() {
		return option02;
	}

	public void setOption02(String option02) {
		this.option02 = option02;
	}

	public String getOption03() {
		return option03;
	}

	public void setOption03(String option03) {
		this.option03 = option03;
	}

	public String getOption04() {
		return option04;
	}

	public void setOption04(String option04) {
		this.option04 = option04;
	}

	public String getOption05() {
		return option05;
	}

	public void setOption05(String option05) {
		this.option05 = option05;
	}

	public String getOption06() {
		return option06;
	}

	public void setOption06(String option06) {
		this.option06 = option06;
	}

	public String getOption07() {
		return option07;
	}

	public void setOption07(String option07) {
		this.option07 = option07;
	}

	public String getOption08() {
		return option08;
	}

	public void setOption08(String option08) {
		this.option08 = option08;
	}

	public String getOption09() {
		return option09;
	}

	public void setOption09(String option09) {
		this.option09 = option09;
	}

	public String getOption10() {
		return option10;
	}

	public void setOption10(String option10) {
		this.option10 = option10;
	}

	public String getOption11() {
		return option11;
	}

	public void setOption11(String option11) {
		this.option11 = option11;
	}

	public String getOption12() {
		return option12;
	}

	public void setOption12(String option12) {
		this.option12 = option12;
	}

	public String getOption13() {
		return option13;
	}

	public void setOption13(String option13) {
		this.option13 = option13;
	}

	public String getOption14() {
		return option14;
	}

	public void setOption14(String option14) {
		this.option14 = option14;
	}

	public String getOption15() {
		return option15;
	}

	public void setOption15(String option15) {
		this.option15 = option15;
	}

	public String getOption16() {
		return option16;
	}

	public void setOption16(String option16) {
		this.option16 = option16;
	}

	public String getOption17() {
		return option17;
	}

	public void setOption17(String option17) {
		this.option17 = option17;
	}

	public String getOption18() {
		return option18;
	}

	public void setOption18(String option18) {
		this.option18 = option18;
	}

	public String getOption19() {
		return option19;
	}

	public void setOption19(String option19) {
		this.option19 = option19;
	}

	public String getOption20() {
		return option20;
	}

	public void setOption20(String option20) {
		this.option20 = option20;
	}

	public String getOption21() {
		return option21;
	}

	public void setOption21(String option21) {
		this.option21 = option21;
	}

	public String getOption22() {
		return option22;
	}

	public void setOption22(String option22) {
		this.option22 = option22;
	}

	public String getOption23() {
		return option23;
	}

	public void setOption23(String option23) {
		this.option23 = option23;
	}

	public String getOption24() {
		return option24;
	}

	public void setOption24(String option24) {
		this.option24 = option24;
	}

	public String getOption25() {
		return option25;
	}

	public void setOption25(String option25) {
		this.option25 = option25;
	}

	public String getOption26() {
		return option26;
	}

	public void setOption26(String option26) {
		this.option26 = option26;
	}

	public String getOption27() {
		return option27;
	}

	public void setOption27(String option27) {
		this.option27 = option27;
	}

	public String getOption28() {
		return option28;
	}

	public void setOption28(String option28) {
		this.option28 = option28;
	}

	public String getOption29() {
		return option29;
	}

	public void setOption29(String option29) {
		this.option29 = option29;
	}

	public String getOption30() {
		return option30;
	}

	/**
	 * Any setter added for a new slot must take one String, like this one, so that name-based
	 * calls work the same way for every slot.
	 */
	public void setOption30(String option30) {
		this.option30 = option30;
	}
}
