package app.eating;

// Maps Priority constants to switch case numbers
class PriorityOrdinals {
	static final int[] $SwitchMap$app$eating$Priority;
	private static int[] ints;

	static {
		initIntConstants();
		$SwitchMap$app$eating$Priority = new int[Priority.values().length];
		try {
			$SwitchMap$app$eating$Priority[Priority.VERY_HIGH.ordinal()] = ints[0];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$app$eating$Priority[Priority.HIGH.ordinal()] = ints[1];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$app$eating$Priority[Priority.MEDIUM.ordinal()] = ints[2];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$app$eating$Priority[Priority.LOW.ordinal()] = ints[3];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$app$eating$Priority[Priority.VERY_LOW.ordinal()] = ints[4];
		} catch (NoSuchFieldError e) {
		}
	}

	private static void initIntConstants() {
		ints = new int[5];
		ints[0] = " ".length();
		ints[1] = "  ".length();
		ints[2] = "   ".length();
		ints[3] = 3 ^ 7;
		ints[4] = 0xef ^ 0x8f ^ (0xa0 ^ 0xc5);
	}
}
