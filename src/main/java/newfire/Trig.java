/*
 * Fixed-point trigonometry from a table of sines of whole degrees 0 to 90, scaled by 10000 and
 * folded to cover 0 to 359 degrees.
 */
package newfire;

public final class Trig {


	private static int sineTable[] = {
		0, 174, 348, 523, 697, 871, 1045, 1218, 1391, 1564, 1736, 1908, 2079, 2249,
		2419, 2588, 2756, 2923, 3090, 3255, 3420, 3583, 3746, 3907, 4067, 4226,
		4383, 4539, 4694, 4848, 5000, 5150, 5299, 5446, 5591, 5735, 5877, 6018, 
		6156, 6293, 6427, 6560, 6691, 6819, 6946, 7071, 7193, 7313, 7431, 7547, 
		7660, 7771, 7880, 7986, 8090, 8191, 8290, 8386, 8480, 8571, 8660, 8746, 
		8829, 8910, 8987, 9063, 9135, 9205, 9271, 9335, 9396, 9455, 9510, 9563, 9612,
		9659, 9702, 9743, 9781, 9816, 9848, 9876, 9902, 9925, 9945, 9961, 9975, 9986,
		9993, 9998, 10000 
	};

	Trig() {
	}

	/**
	 * Returns x minus length times cos(angle), truncated to short; angle 120, for example, folds
	 * to index 30 with sign -1, giving x + length/2.
	 */
	static int projectX(int x, int length, int angle) {
		if (angle >= 360) angle %= 360;
		int index = angle >= 180 ? angle % 180 : angle;
		int sign = index <= 90 ? 1 : -1;
		index = index > 90 ? index - 90 : 90 - index;
		return (short) (x - ((length * ((angle >= 180 ? -1 : 1) * (sign == 1 ? sineTable[index] : -sineTable[index]))) / 10000));
	}

	/**
	 * Returns y minus length times sin(angle); angles of 180 or more flip the sign, so 270 gives y
	 * + length.
	 */
	static int projectY(int y, int length, int angle) {
		if (angle >= 360) angle %= 360;
		int index = angle >= 180 ? angle % 180 : angle;
		index = index > 90 ? 180 - index : index;
		return (short)(y - ((length * ((angle >= 180 ? -1 : 1) * sineTable[index])) / 10000));
	}

}
