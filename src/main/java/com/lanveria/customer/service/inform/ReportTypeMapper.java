package com.lanveria.customer.service.inform;

/**
 * The report types: the number the server takes and the name the type wheel shows
 * (lanveria_kefu_picker_dialog_inform_type1 to 5).
 */
enum ReportTypeMapper {
	CHEATING(1, "Cheating"), ABUSE(2, "Abusive chat"), FRAUD(3, "Fraud"), BAD_NAME(4, "Offensive name or picture"), OTHER(5, "Other");

	private final int type;
	private final String name;

	ReportTypeMapper(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return name;
	}

	static ReportTypeMapper fromType(int type) {
		for (ReportTypeMapper value : values()) {
			if (value.type == type) {
				return value;
			}
		}
		return OTHER;
	}

	static ReportTypeMapper fromName(String name) {
		for (ReportTypeMapper value : values()) {
			if (value.name.equals(name)) {
				return value;
			}
		}
		return OTHER;
	}
}
