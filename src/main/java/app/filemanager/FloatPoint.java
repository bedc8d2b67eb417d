package app.filemanager;

public final class FloatPoint {
	public float posX = 0.0f;
	public float posY = 0.0f;
	@Override
	public final String toString() {
		// Renders x and y separated by a space, for example "1.5 2.0".
		return posX + " " + posY;
	}
}
