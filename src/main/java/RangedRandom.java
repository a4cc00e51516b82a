import java.util.Random;

class RangedRandom extends Random {

	public RangedRandom() {
		super();
	}

	/**
	 * next(15) yields 0 to 32767, so min and max must overlap that range or the loop never ends;
	 * values are redrawn until one lands inside it.
	 */
	public int nextInRange(int min, int max) {
		int x = super.next(15);

		// Draw again until the value falls inside [min, max]
		while (x < min || x > max) {
			x = super.next(15);
		}

		return x;
	}

}
